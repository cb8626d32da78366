/*
 * Tabulates the half-chord heights of a circle at evenly spaced distances from its centre.
 * validate stores the diameter D and a step S bounded by D. getResults reports the radius followed
 * by one height for each multiple of S that lies inside the circle. D must be validated before S,
 * since the step bound reads the stored diameter; getResults recomputes the radius itself but
 * still needs both stored values. Construction requires a valid TrialLicence, and the parameter
 * list is static and shared by all instances.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class StepRowLayout extends BaseCalculator {

    public static String calculatorVersion = "3.1";
    public static List<HashMap<String, String>> parameters = new ArrayList<>();
    // not a constants
    private  Double radius;
    private  Double step;
    private Integer maxStep;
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
     * A false licence result or any of the caught exceptions ends construction with a
     * RuntimeException.
     */
    public StepRowLayout(FigForm form) {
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

    private String checkStep(String s) {
        String errorMessage = null;
        step = Double.parseDouble(s);
        // This is the largest multiple of 5 not above D/4. The smallest allowed D, 101.6, gives
        // 25.4/5 = 5.08, truncated to 1, so maxStep is at least 5.
        maxStep = ((int) (  (diameter / 4.0) / 5 ) * 5);

        // The parsed double must itself be a multiple of 5, so 12.5 fails while 15 passes.
        if(step < 5 || step > maxStep || !(step % 5 == 0) )
            return rangeError + "5 \u2264 S \u2264 " + maxStep + " [multiples of 5]";
        else {
            radius = diameter / 2;
            return errorMessage;
        }
    }

    @Override
    public String validate(String id, String value) {
        switch(id) {
            case "D": return checkDiameter(value);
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
            parameter_1.put("id", "D");
            parameter_1.put("description", "Diameter of circle; D");
            parameter_1.put("position", "2");
            parameters.add(parameter_1);
            HashMap<String, String> parameter_2 = new HashMap<>();
            parameter_2.put("id", "S");
            parameter_2.put("description", "Step value; S");
            parameter_2.put("position", "2");
            parameters.add(parameter_2);
            return parameters;
        }
    }

    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> resultCollection = new LinkedHashMap<>();
        // The radius is recomputed here, so the results do not rely on checkStep having set it.
        radius = diameter / 2;
        counter = 0;

        resultCollection.put("R", formatOneDecimal(radius));
        // x stays at most R − 1, inside the circle, so the root is real. For D = 200 and S = 25: R
        // = 100, and 99/25 truncates to 3 points.
        for(Double i=1.0; i <= (int)((radius - 1)/step); i++) {
            Double x = i * step;
            // The half-chord at x is sqrt(R² − x²). In the example, x = 25, 50 and 75 give x1 =
            // 96.8, x2 = 86.6 and x3 = 66.1.
            Double y = MathUtil.sqrt(MathUtil.pow(radius,2.0) - MathUtil.pow(x,2.0));
            ++counter;
            resultCollection.put("x" + counter, formatOneDecimal(y));
        }
        return resultCollection;
    }
}
