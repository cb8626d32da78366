/*
 * Builds the offset table for an elliptical opening traced across its minor axis. validate stores
 * the minor axis X, the major axis Y and a step S in that required order, each bound reading the
 * value stored before it. getResults reports both semi-axes and, at each multiple of S along the
 * minor semi-axis, the matching half-length along the major axis. The semi-axes are set only once
 * S passes, so getResults depends on all three checks having succeeded. A valid TrialLicence is
 * required to construct, and the parameter list is static and shared by all instances.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class EllipticalHoleLayout extends BaseCalculator {

    public static String calculatorVersion = "3.3";
    public static List<HashMap<String, String>> parameters = new ArrayList<>();
    // not a constants
    private  Double halfMinorAxis;
    private  Double minorAxis;
    private  Double majorAxis;
    private Double halfMajorAxis;
    private  Double step;
    private Integer maxStep;
    private  Integer counter;
    private Double maxMajorAxis;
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
     * A false licence result or any of the caught exceptions surfaces as a RuntimeException, so no
     * instance is returned.
     */
    public EllipticalHoleLayout(FigForm form) {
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

    private String checkMinorAxis(String s) {
        minorAxis = Double.parseDouble(s);
        if(minorAxis < pipeOd21_3 || minorAxis > 12192 )
            return rangeError + pipeOd21_3 + " \u2264 X \u2264 12192";
        else
            return null;
        }

    private String checkMajorAxis(String s) {
        // The bound depends only on the stored minor axis, so X must be validated first; for X =
        // 100, Y may lie in (100, 400].
        maxMajorAxis = minorAxis * 4.0;
        majorAxis = Double.parseDouble(s);

        if(majorAxis <= minorAxis || majorAxis > maxMajorAxis )
            return rangeError + minorAxis + " < Y \u2264 " + maxMajorAxis;
        else
            return null;
    }

    private String checkStep(String s) {
        // Unlike the grid layout, the step bound comes from the minor axis, along which the steps
        // run, and the quotient goes through MathUtil.round before the cast. For X = 100: 100/4/5
        // = 5, giving a maximum step of 25.
        maxStep = ((int) MathUtil.round(minorAxis / 4.0 / 5.0) * 5);
        step = Double.parseDouble(s);

        // The parsed double must be a multiple of 5 between 5 and maxStep, so 12.5 fails while 15
        // passes.
        if(step < 5 || step > maxStep || !(step % 5 == 0) )
            return rangeError + "5 \u2264 S \u2264 " + maxStep + " [multiples of 5]";
        else {
            halfMinorAxis = minorAxis / 2.0;
            halfMajorAxis = majorAxis / 2.0;
            return null;
        }
    }

    @Override
    public String validate(String id, String value) {
        switch(id) {
            case "X": return checkMinorAxis(value);
            case "Y": return checkMajorAxis(value);
            case "S": return checkStep(value);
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
            parameter_1.put("id", "X");
            parameter_1.put("description", "Minor axis; X");
            parameter_1.put("position", "2");
            parameters.add(parameter_1);
            HashMap<String, String> parameter_2 = new HashMap<>();
            parameter_2.put("id", "Y");
            parameter_2.put("description", "Major axis; Y");
            parameter_2.put("position", "2");
            parameters.add(parameter_2);
            HashMap<String, String> parameter_3 = new HashMap<>();
            parameter_3.put("id", "S");
            parameter_3.put("description", "Step value; S");
            parameter_3.put("position", "2");
            parameters.add(parameter_3);
            return parameters;
        }
    }

    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> resultCollection = new LinkedHashMap<>();
        counter = 0;

        resultCollection.put("P", formatOneDecimal(halfMinorAxis));
        resultCollection.put("Q", formatOneDecimal(halfMajorAxis));
        // x stays at most P − 1, strictly inside the minor semi-axis, so the root is real. For X =
        // 100, Y = 200, S = 10: P = 50, Q = 100, and 49/10 truncates to 4 points.
        for(Double i=1.0; i <= (int)((halfMinorAxis - 1)/step); i++) {
            Double x = i * step;
            // The half-length at x is Q·sqrt(P² − x²)/P. In the example, x = 10, 20, 30 and 40
            // give e1 = 98.0, e2 = 91.7, e3 = 80.0 and e4 = 60.0.
            Double y = halfMajorAxis * MathUtil.sqrt(MathUtil.pow(halfMinorAxis,2) - MathUtil.pow(x,2)) / halfMinorAxis;
            ++counter;
            resultCollection.put("e" + counter, formatOneDecimal(y));
        }
        return resultCollection;
    }
}
