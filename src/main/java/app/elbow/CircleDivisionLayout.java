/*
 * Divides a pipe circumference into equal arcs for marking. validate stores the outside diameter D
 * and the division count N, whose upper bound is derived from D. getResults then lists the quarter
 * circumference followed by the arc distances from a start mark up to the quarter point. D must be
 * validated before N, and both before getResults, since each step reads fields stored by the
 * previous one. Construction fails unless the TrialLicence check succeeds, and the parameter list
 * is static and shared by all instances.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class CircleDivisionLayout extends BaseCalculator {

    public static String calculatorVersion = "2.5";
    public static List<HashMap<String, String>> parameters = new ArrayList<>();
    // not a constants
    private  Double circumference;
    private  Integer divisions;
    private Integer maxDivisions;
    private  Integer counter;
    private Double diameter;
    // constants
    Double pipeOd21_3 = 21.3d;
    Double pipeOd26_7 = 26.7d;
    Double pipeOd33_4 = 33.4d;
    Double pipeOd42_2 = 42.2d;
    Double pipeOd48_3 = 48.3d;
    Double pipeOd60_3 = 60.3d;
    Double pipeOd73_0 = 73.0d;
    Double pipeOd88_9 = 88.9d;
    Double pipeOd101_6 = 101.6d;
    Double pipeOd114_3 = 114.3d;
    Double pipeOd141_3 = 141.3d;
    Double pipeOd168_3 = 168.3d;
    Double pipeOd219_1 = 219.1d;
    Double pipeOd273_0 = 273.0d;
    Double pipeOd323_8 = 323.8d;
    Double pipeOd355_6 = 355.6d;
    Double pipeOd406_4 = 406.4d;
    Double pipeOd457_0 = 457.0d;
    FigForm form;
    TrialLicence activation;

    /**
     * A false licence result or any of the caught exceptions ends in a RuntimeException, so no
     * instance is created.
     */
    public CircleDivisionLayout(FigForm form) {
        this.form = form;
        this.activation = TrialLicence.getInstance(this.form);
        try {
            if(!activation.isLicenceValid()) {
                throw new RuntimeException("InvalidActivationException");
            }
        } catch (JSONException e) {
            throw new RuntimeException("InvalidActivationException", e);
        } catch (ParseException e) {
            throw new RuntimeException("InvalidActivationException", e);
        } catch (java.text.ParseException e) {
            throw new RuntimeException("InvalidActivationException", e);
        }
    }

    private String checkDiameter(String s) {
        String errorMessage = null;
        // The value is stored even when out of range; non-numeric text throws
        // NumberFormatException.
        diameter = Double.parseDouble(s);
        if(diameter < pipeOd88_9 || diameter > 1219 )
            return rangeError + pipeOd88_9 + " \u2264 D \u2264 1219";
        else
            return errorMessage;
    }

    private String checkDivisions(String s) {
        String errorMessage = null;
        divisions = (int) (Double.parseDouble(s));
        // This is the largest multiple of 4 for which each arc, πD/N, stays at least 5 long. For D
        // = 100: 314.16 / 5 = 62.83, then / 4 = 15.7, truncated to 15, times 4 gives 60.
        maxDivisions = ((int) ((diameter * Math.PI / 5.0) / 4) * 4);
        // N is truncated to an integer first, so "12.5" is checked as 12.
        if(divisions < 8 || divisions > maxDivisions || !(divisions % 4 == 0) )
            return rangeError + "8 \u2264 N \u2264 " + maxDivisions +" [multiples of 4]";
        else
            return errorMessage;
    }

    @Override
    public String validate(String id, String value) {
        switch(id) {
            case "D": return checkDiameter(value);
            case "N": return checkDivisions(value);
            default: return null;
        }
    }

    @Override
    public List<HashMap<String, String>> getParameters() {
        version = calculatorVersion;
        // The list is static, so only the first call fills it.
        if(parameters.size() > 0) {
            return parameters;
        }
        else {
            HashMap<String, String> parameter_1 = new HashMap<>();
            parameter_1.put("id", "D");
            parameter_1.put("description", "OD of pipe; D");
            parameter_1.put("position", "2");
            parameters.add(parameter_1);
            HashMap<String, String> parameter_2 = new HashMap<>();
            parameter_2.put("id", "N");
            parameter_2.put("description", "\u2116 of divisions; N");
            parameter_2.put("position", "2");
            parameters.add(parameter_2);
            return parameters;
        }
    }

    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> resultCollection = new LinkedHashMap<>();
        circumference = diameter * Math.PI;
        counter = 0;
        resultCollection.put("C", formatOneDecimal(circumference/4.0));
        // N is a multiple of 4, so N/4 - 1 is exact, and the loop emits one mark per division
        // inside the first quarter, leaving out the quarter point already reported as C. For D =
        // 100 and N = 8: C = 78.5, and the only mark is f1 = 314.16 / 8 = 39.3.
        for(Double i=1.0; i<=divisions / 4 - 1; i++) {
            Double dimension = i * circumference / divisions;
            ++counter;
            resultCollection.put("f" + counter, formatOneDecimal(dimension));
        }
        return resultCollection;
    }
}
