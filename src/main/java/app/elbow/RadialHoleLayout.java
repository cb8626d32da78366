/*
 * Gives the projected offsets of holes spaced evenly around a circle. validate stores the diameter
 * D and the hole count N, whose bound is derived from D. getResults reports the radius and, for
 * each hole position inside the first quarter, its offset along one axis from the centre. D must
 * be validated before N, and the radius is set only when N passes, so getResults needs both.
 * Construction requires a valid TrialLicence, and the parameter list is static and shared by all
 * instances.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class RadialHoleLayout extends BaseCalculator {

    public static String calculatorVersion = "3.2";
    public static List<HashMap<String, String>> parameters = new ArrayList<>();
    // not a constants
    private  Double radius;
    private  Double circumference;
    private  Integer holeCount;
    private Integer maxCount;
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
     * Any licence failure, returned or thrown, becomes a RuntimeException from the constructor.
     */
    public RadialHoleLayout(FigForm form) {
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

        if(diameter < 101.6 || diameter > 12192 )
            return rangeError + 101.6 + " \u2264 D \u2264 12192";
        else
            return errorMessage;
    }

    private String checkHoleCount(String s) {
        String errorMessage = null;
        holeCount = (int) Double.parseDouble(s);
        // This is the largest multiple of 4 that keeps each arc, πD/N, at least 10 long. For D =
        // 200: 628.3 / 10 = 62.8, then / 4 = 15.7, truncated to 15, times 4 gives 60. The smallest
        // allowed D, 101.6, still yields 28, so N = 16 always fits.
        maxCount = ((int) ((diameter * Math.PI / 10.0) / 4) * 4);

        // N is truncated before the test, and it must be a multiple of 4 so that each quarter
        // holds a whole number of holes.
        if(holeCount < 16 || holeCount > maxCount || !(holeCount % 4 == 0) )
            return rangeError + "16 \u2264 N \u2264 " + maxCount +" [multiples of 4]";
        else {
            radius = diameter / 2;
            return errorMessage;
        }
    }

    @Override
    public String validate(String id, String value) {
        switch(id) {
            case "D": return checkDiameter(value);
            case "N": return checkHoleCount(value);
            default: return null;
        }
    }

    @Override
    public List<HashMap<String, String>> getParameters() {
        version = calculatorVersion;
        if(parameters.size()>0) {
            return parameters;
        }
        else {
            HashMap<String, String> parameter_1 = new HashMap<>();
            parameter_1.put("id", "D");
            parameter_1.put("description", "Diameter of circle; D");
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

        resultCollection.put("R", formatOneDecimal(radius));
        // The loop covers positions 1 to N/4 − 1, leaving out angle 0 and the 90° position.
        for(Double i=1.0; i<=holeCount / 4 - 1; i++) {
            Double angle = i * 360.0 / holeCount;
            // The offset is R·cos of the angular position. For D = 200 and N = 16, the angles
            // 22.5°, 45° and 67.5° give y1 = 92.4, y2 = 70.7 and y3 = 38.3.
            Double y = radius * MathUtil.cos(MathUtil.toRadians(angle));
            ++counter;
            resultCollection.put("y" + counter, formatOneDecimal(y));
        }
        return resultCollection;
    }
}
