/*
 * Produces an offset table for an ellipse. validate stores the minor axis X, the major axis Y
 * bounded by X, and a step S bounded by Y. getResults reports both semi-axes and, at each multiple
 * of S along the major semi-axis, the half-height of the ellipse. The three checks must run in the
 * order X, Y, S, since each bound reads the value stored by the one before. The semi-axes are set
 * only when S passes, so getResults needs all three. Construction requires a valid TrialLicence,
 * and the parameter list is static and shared.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class EllipticalGridLayout extends BaseCalculator {

    public static String calculatorVersion = "3.4";
    public static List<HashMap<String, String>> parameters = new ArrayList<>();

    private Double halfMinorAxis;
    private Double minorAxis;
    private Double majorAxis;
    private Double halfMajorAxis;
    private Double step;
    private Integer maxStep;
    private Integer counter;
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
     * Construction throws a RuntimeException unless the licence check returns true without an
     * exception.
     */
    public EllipticalGridLayout(FigForm form) {
        this.form = form;
        this.activation = TrialLicence.getInstance(this.form);
        try {
            if (!activation.isLicenceValid()) {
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
        majorAxis = Double.parseDouble(s);
        // Y must exceed X and be at most four times X; for X = 100 it may lie in (100, 400].
        maxMajorAxis = minorAxis * 4.0;
        if(majorAxis <= minorAxis || majorAxis > maxMajorAxis )
            return rangeError + minorAxis + " < Y \u2264 " + maxMajorAxis;
        else
            return null;
    }

    private String checkStep(String s) {
        // This is the largest multiple of 5 not above Y/4. Since Y > X ≥ 21.3, Y/4/5 is at least
        // 1.065, so maxStep is at least 5 and some step always fits.
        maxStep = ((int) (majorAxis/ 4.0 / 5 ) * 5);
        step = Double.parseDouble(s);

        // The step is tested as a double, so 12.5 fails the modulo test while 15.0 passes.
        if(step < 5 || step > maxStep || !(step % 5 == 0) )
            return rangeError + "5 \u2264 S \u2264 " + maxStep + " [multiples of 5]";
        else {
            // The semi-axes are derived only after a step is accepted, and getResults reads them.
            halfMinorAxis = minorAxis / 2.0;
            halfMajorAxis = majorAxis / 2.0;
            return null;
        }
    }

    @Override
    public String validate(String id, String value) {
        switch (id) {
            case "X":
                return checkMinorAxis(value);
            case "Y":
                return checkMajorAxis(value);
            case "S":
                return checkStep(value);
            default:
                return null;
        }
    }

    @Override
    public List<HashMap<String, String>> getParameters() {
        version = calculatorVersion;
        // The list is static, so the first call fills it and later calls return the same three
        // entries.
        if(parameters.size() > 0) {
            return parameters;
        }
        else {
            HashMap<String, String> hmap_1 = new HashMap<>();
            hmap_1.put("id", "X");
            hmap_1.put("description", "Minor axis; X");
            hmap_1.put("position", "2");
            parameters.add(hmap_1);
            HashMap<String, String> hmap = new HashMap<>();
            hmap.put("id", "Y");
            hmap.put("description", "Major axis; Y");
            hmap.put("position", "2");
            parameters.add(hmap);
            HashMap<String, String> param = new HashMap<>();
            param.put("id", "S");
            param.put("description", "Step value; S");
            param.put("position", "2");
            parameters.add(param);
            return parameters;
        }
    }

    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> resultCollection = new LinkedHashMap<>();
        counter = 0;

        resultCollection.put("P", formatOneDecimal(halfMinorAxis));
        resultCollection.put("Q", formatOneDecimal(halfMajorAxis));

        // Subtracting 1 keeps every x strictly below the semi-major axis, so the square root stays
        // real. For X = 100, Y = 200, S = 25: P = 50, Q = 100, and 99/25 truncates to 3 points.
        for(Double i=1.0; i <= (int)((halfMajorAxis - 1)/step); i++) {
            Double x = i * step;
            // The ellipse half-height at x is sqrt(Q² − x²) scaled by P/Q. Continuing the example,
            // x = 25, 50 and 75 give f1 = 48.4, f2 = 43.3 and f3 = 33.1.
            Double y = MathUtil.sqrt(MathUtil.pow(halfMajorAxis,2) - MathUtil.pow(x,2)) * halfMinorAxis / halfMajorAxis;
            ++counter;
            resultCollection.put("f" + counter, formatOneDecimal(y));
        }
        return resultCollection;
    }
}
