/*
 * Computes bolt-circle figures. validate stores the bolt circle diameter P and the even hole count
 * N in fields, and getResults turns them into the radius and the straight-line spacing between
 * neighbouring holes. P must be validated before N, because the N check derives the radius from
 * the stored diameter. getResults reads every stored field, so both checks must have passed first.
 * The constructor refuses to build an instance unless the TrialLicence instance reports a valid
 * licence, and getParameters hands out one static parameter list shared by all instances.
 */
package app.elbow;

import android.net.ParseException;
import android.util.Log;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class BoltCircleLayout extends BaseCalculator {

    public static String calculatorVersion = "3.5";
    public static List<HashMap<String, String>> parameters = new ArrayList<>();

    private  Double radius;
    private  Double holeSpacing;
    private  Integer holeCount;
    private Double boltCircleDiameter;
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
     * Any failure of the licence check, whether a false result or one of the three caught
     * exceptions, becomes a RuntimeException with the same message, so no instance exists without
     * a valid licence.
     */
    public BoltCircleLayout(FigForm form) {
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

    private String checkBoltCircle(String s) {
        // The parsed value is stored even when it is out of range; text that is not a number
        // throws NumberFormatException from Double.parseDouble.
        boltCircleDiameter = Double.parseDouble(s);
        if(boltCircleDiameter < 31.8 || boltCircleDiameter > 12192 )
            return rangeError + 31.8 + " \u2264 P \u2264 12192";
        else
            return null;
        }

    private String checkHoleCount(String s) {
        // Parsing as a double and then casting truncates, so "6.9" becomes 6 and passes, while "5"
        // fails the even-number rule.
        holeCount = (int) Double.parseDouble(s);

        if(holeCount < 2 || holeCount > 1008 || !(holeCount % 2 == 0 ))
            return rangeError + "2 \u2264 N \u2264 1008 [multiples of 2] ";
        else {
            // The radius is set only once N passes, and it reads boltCircleDiameter, so validating
            // N before P fails with a NullPointerException when the null Double is unboxed.
            radius = boltCircleDiameter / 2.0;
            return null;
        }
    }

    @Override
    public String validate(String id, String s) {
        switch(id) {
            case "P": return checkBoltCircle(s);
            case "N": return checkHoleCount(s);
            // Unknown ids return null, the same answer as a value that passes.
            default: return null;
        }
    }

    @Override
    public List<HashMap<String, String>> getParameters() {
        version = calculatorVersion;
        // The list is static, so the first call fills it and every later call, from any instance,
        // returns the same two entries.
        if(parameters.size() > 0) {
            return parameters;
        }
        else {
            HashMap<String, String> parameter_1 = new HashMap<>();
            parameter_1.put("id", "P");
            parameter_1.put("description", "Bolt circle diameter; P");
            parameter_1.put("position", "2");
            parameters.add(parameter_1);
            HashMap<String, String> parameter_2 = new HashMap<>();
            parameter_2.put("id", "N");
            parameter_2.put("description", "\u2116 of bolt holes; N");
            parameter_2.put("position", "2");
            parameters.add(parameter_2);
            return parameters;
        }
    }

    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> resultCollection = new LinkedHashMap<>();
        // This is the chord between adjacent holes: P times the sine of half the angular pitch,
        // 360/(2N) degrees. For P = 200 and N = 4 the angle is 45 degrees, giving 200 × 0.7071 =
        // 141.4.
        holeSpacing = boltCircleDiameter * MathUtil.sin(MathUtil.toRadians(360.0 / (2 * holeCount)));

        //Logging
        Log.v("P", boltCircleDiameter.toString());
        Log.v("N", holeCount.toString());
        Log.v("e", holeSpacing.toString());

        resultCollection.put("R", formatOneDecimal(radius));
        resultCollection.put("e", formatOneDecimal(holeSpacing));
        // The leading space keeps this key distinct from "e", so the same spacing is also reported
        // to two decimals.
        resultCollection.put(" e", formatTwoDecimals(holeSpacing));
        return resultCollection;
    }
}
