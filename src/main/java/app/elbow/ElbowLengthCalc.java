/*
 * Checks a trial licence when it is constructed, then validates the inputs of an elbow-pair layout
 * one key at a time and computes the layout's dimensions. validate sends each key to a check that
 * parses the value into a field and returns an error text or null. applyDiameter sets the radius
 * pair for the pipe diameter, and checkRadius and checkSmallRadius later compare against that
 * pair, so D must be validated before R and r. getResults reads the fields left by validation,
 * derives the angle f, the offsets A and B, the total T and the projections X and Y, and returns
 * them as formatted text in a fixed key order.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Inputs live in instance fields between the validate calls and getResults, so one instance
 * carries the state of one set of inputs; only the parameter list is static.
 */
public class ElbowLengthCalc extends BaseCalculator {

    /**
     * Copied into the inherited version field each time getParameters runs.
     */
    public static String calculatorVersion = "9.14";
    /**
     * Static and filled by the first getParameters call; later calls on any instance of this class
     * return this same list object, so a caller that changes it changes it for all of them.
     */
    public static List<HashMap<String, String>> parameters = new ArrayList<>();
    private Double outsideDiameter;
    /**
     * Allowed bend radii for the current D; only applyDiameter sets them, and they stay null until
     * a listed diameter has been applied once.
     */
    private Double radiusMax;
    private Double radiusMin;
    private Double radiusR;
    private Double radiusSmall;
    private Double totalT;
    /**
     * Angle e in degrees as parsed by checkAngle; like every input field, it is stored even when
     * the check rejects it.
     */
    private Double angleE;
    private Double offsetA;
    private Double offsetB;
    private Double projectionX;
    private Double projectionY;
    /**
     * Angle f = 90 − e, recomputed on each getResults call.
     */
    private Double complementAngle;
    private Double lengthL;
    /**
     * The P* and Q* outputs, each a projection plus the offset on its side.
     */
    private Double sumX;
    private Double sumY;

    //Standard outside diameters of pipe
    Double nominalOd21_3 = 21.3;
    Double nominalOd26_7 = 26.7;
    Double nominalOd33_4 = 33.4;
    Double nominalOd42_2 = 42.2;
    Double nominalOd48_3 = 48.3;
    Double nominalOd60_3 = 60.3;
    Double nominalOd73_0 = 73.0;
    Double nominalOd88_9 = 88.9;
    Double nominalOd101_6 = 101.6;
    Double nominalOd114_3 = 114.3;
    Double nominalOd141_3 = 141.3;
    Double nominalOd168_3 = 168.3;
    Double nominalOd219_1 = 219.1;
    Double nominalOd273_0 = 273.0;
    Double nominalOd323_8 = 323.8;
    Double nominalOd355_6 = 355.6;
    Double nominalOd406_4 = 406.4;
    Double nominalOd457_0 = 457.0;
    Double nominalOd508_0 = 508.0;
    Double nominalOd559_0 = 559.0;
    Double nominalOd610_0 = 610.0;
    Double nominalOd660_0 = 660.0;
    Double nominalOd711_0 = 711.0;
    Double nominalOd762_0 = 762.0;
    Double nominalOd813_0 = 813.0;
    Double nominalOd864_0 = 864.0;
    Double nominalOd914_0 = 914.0;
    Double nominalOd965_0 = 965.0;
    Double nominalOd1016_0 = 1016.0;
    Double nominalOd1067_0 = 1067.0;
    Double nominalOd1118_0 = 1118.0;
    Double nominalOd1168_0 = 1168.0;
    Double nominalOd1219_0 = 1219.0;
    /**
     * form is passed to TrialLicence.getInstance, and activation keeps the instance whose check
     * the constructor runs.
     */
    FigForm form;
    TrialLicence activation;

    /**
     * Throws a RuntimeException with the message InvalidActivationException if the licence is
     * reported invalid, or if the check throws a JSONException or either ParseException type; the
     * stack trace is printed and the cause kept, so no instance exists without a passing check.
     */
    public ElbowLengthCalc(FigForm form) {
        this.form = form;
        activation = TrialLicence.getInstance(this.form);
        try {
            //We continue here only if a valid activation is found
            if (!activation.isLicenceValid()) {
                throw new RuntimeException("InvalidActivationException");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("InvalidActivationException", e);
        } catch (ParseException e) {
            e.printStackTrace();
            throw new RuntimeException("InvalidActivationException", e);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
            throw new RuntimeException("InvalidActivationException", e);
        }
    }

    /**
     * Returns null for an accepted value and an error text otherwise; keys other than r, R, e, L
     * and D fall through to null and are accepted without a check. Each check stores the parsed
     * number before testing it, so a rejected value stays in its field and getResults would use
     * it. Non-numeric text makes Double.parseDouble throw NumberFormatException instead of
     * returning an error text.
     */
    @Override
    public String validate(String key, String value) {
        switch (key) {
            case "r":
                return checkSmallRadius(value);
            case "R":
                return checkRadius(value);
            case "e":
                return checkAngle(value);
            case "L":
                return checkLength(value);
            case "D":
                return applyDiameter(value);
        }
        return null;
    }

    /**
     * Both bounds are exclusive: e = 90 and e = 0 are rejected, while e = 89.9 is accepted, which
     * keeps f = 90 − e strictly between 0 and 90 as well.
     */
    private String checkAngle(String value) {
        String errorMessage;
        angleE = Double.parseDouble(value);
        if (angleE <= 0 || angleE >= 90) {
            errorMessage = rangeError + "0 < e < 90";
            return errorMessage;
        } else {
            return null;
        }
    }

    /**
     * Accepts only exact equality with one of the two radii for the current D, compared with
     * Double.equals; for D = 60.3 only 76 and 51 pass, and "76" and "76.0" both parse to the same
     * value. Before any diameter is applied both fields are null, equals returns false, and the
     * message reads "R = null or null".
     */
    private String checkRadius(String value) {
        String errorMessage;
        radiusR = Double.parseDouble(value);
        if (radiusR.equals(radiusMax) || radiusR.equals(radiusMin)) {
            return null;
        } else {
            errorMessage = rangeError + "R = " + radiusMax + " or " + radiusMin;
            return errorMessage;
        }
    }

    /**
     * Same rule as checkRadius, applied to r; R and r are checked independently, so both may take
     * the same value.
     */
    private String checkSmallRadius(String value) {
        String errorMessage;
        radiusSmall = Double.parseDouble(value);
        if (radiusSmall.equals(radiusMax) || radiusSmall.equals(radiusMin)) {
            return null;
        } else {
            errorMessage = rangeError + "r = " + radiusMax + " or " + radiusMin;
            return errorMessage;
        }
    }

    /**
     * L must be positive and at most 12192: 12192 passes, while 0 and 12192.1 fail.
     */
    private String checkLength(String value) {
        String errorMessage;
        lengthL = Double.parseDouble(value);

        if (lengthL <= 0 || lengthL > 12192.0) {
            errorMessage = rangeError + "0 < L ≤ 12192";
            return errorMessage;
        } else {
            return null;
        }
    }

    // Apply the outside diameter D and set the allowed radii R, r and the offset B for it
    private String applyDiameter(String value) {
        // The lookup is by exact equality with the listed values, so 60.3 or "60.30" matches, but
        // 60 or 60.25 returns the error text.
        String errorMessage;
        outsideDiameter = Double.parseDouble(value);

        // Each branch sets radiusMax, radiusMin and offsetB together; the two radii are the only
        // values checkRadius and checkSmallRadius accept for this D.
        if (outsideDiameter.equals(nominalOd33_4)) {
            radiusMax = 38.0;
            radiusMin = 25.0;
            offsetB = 22.0;
        } else if (outsideDiameter.equals(nominalOd42_2)) {
            radiusMax = 48.0;
            radiusMin = 32.0;
            offsetB = 25.0;
        } else if (outsideDiameter.equals(nominalOd48_3)) {
            radiusMax = 57.0;
            radiusMin = 38.0;
            offsetB = 29.0;
        } else if (outsideDiameter.equals(nominalOd60_3)) {
            radiusMax = 76.0;
            radiusMin = 51.0;
            offsetB = 35.0;
        } else if (outsideDiameter.equals(nominalOd73_0)) {
            radiusMax = 95.0;
            radiusMin = 64.0;
            offsetB = 44.0;
        } else if (outsideDiameter.equals(nominalOd88_9)) {
            radiusMax = 114.0;
            radiusMin = 76.0;
            offsetB = 51.0;
        } else if (outsideDiameter.equals(nominalOd101_6)) {
            radiusMax = 133.0;
            radiusMin = 89.0;
            offsetB = 57.0;
        } else if (outsideDiameter.equals(nominalOd114_3)) {
            radiusMax = 152.0;
            radiusMin = 102.0;
            offsetB = 64.0;
        } else if (outsideDiameter.equals(nominalOd141_3)) {
            radiusMax = 191.0;
            radiusMin = 127.0;
            offsetB = 79.0;
        } else if (outsideDiameter.equals(nominalOd168_3)) {
            radiusMax = 229.0;
            radiusMin = 152.0;
            offsetB = 95.0;
        } else if (outsideDiameter.equals(nominalOd219_1)) {
            radiusMax = 305.0;
            radiusMin = 203.0;
            offsetB = 127.0;
        } else if (outsideDiameter.equals(nominalOd273_0)) {
            radiusMax = 381.0;
            radiusMin = 254.0;
            offsetB = 159.0;
        } else if (outsideDiameter.equals(nominalOd323_8)) {
            radiusMax = 457.0;
            radiusMin = 305.0;
            offsetB = 190.0;
        } else if (outsideDiameter.equals(nominalOd355_6)) {
            radiusMax = 533.0;
            radiusMin = 356.0;
            offsetB = 222.0;
        } else if (outsideDiameter.equals(nominalOd406_4)) {
            radiusMax = 610.0;
            radiusMin = 406.0;
            offsetB = 254.0;
        } else if (outsideDiameter.equals(nominalOd457_0)) {
            radiusMax = 686.0;
            radiusMin = 457.0;
            offsetB = 286.0;
        } else if (outsideDiameter.equals(nominalOd508_0)) {
            radiusMax = 762.0;
            radiusMin = 508.0;
            offsetB = 318.0;
        } else if (outsideDiameter.equals(nominalOd559_0)) {
            radiusMax = 838.0;
            radiusMin = 559.0;
            offsetB = 343.0;
        } else if (outsideDiameter.equals(nominalOd610_0)) {
            radiusMax = 914.0;
            radiusMin = 610.0;
            offsetB = 381.0;
        } else if (outsideDiameter.equals(nominalOd660_0)) {
            radiusMax = 991.0;
            radiusMin = 991.0;
            offsetB = 406.0;
        } else if (outsideDiameter.equals(nominalOd711_0)) {
            radiusMax = 1067.0;
            radiusMin = 1067.0;
            offsetB = 438.0;
        } else if (outsideDiameter.equals(nominalOd762_0)) {
            radiusMax = 1143.0;
            radiusMin = 1143.0;
            offsetB = 470.0;
        } else if (outsideDiameter.equals(nominalOd813_0)) {
            radiusMax = 1219.0;
            radiusMin = 1219.0;
            offsetB = 502.0;
        } else if (outsideDiameter.equals(nominalOd864_0)) {
            radiusMax = 1295.0;
            radiusMin = 1295.0;
            offsetB = 533.0;
        } else if (outsideDiameter.equals(nominalOd914_0)) {
            radiusMax = 1372.0;
            radiusMin = 1372.0;
            offsetB = 565.0;
        } else if (outsideDiameter.equals(nominalOd965_0)) {
            radiusMax = 1448.0;
            radiusMin = 1448.0;
            offsetB = 600.0;
        } else if (outsideDiameter.equals(nominalOd1016_0)) {
            radiusMax = 1524.0;
            radiusMin = 1524.0;
            offsetB = 632.0;
        } else if (outsideDiameter.equals(nominalOd1067_0)) {
            radiusMax = 1600.0;
            radiusMin = 1600.0;
            offsetB = 660.0;
        } else if (outsideDiameter.equals(nominalOd1118_0)) {
            radiusMax = 1676.0;
            radiusMin = 1676.0;
            offsetB = 695.0;
        } else if (outsideDiameter.equals(nominalOd1168_0)) {
            radiusMax = 1753.0;
            radiusMin = 1753.0;
            offsetB = 727.0;
        } else if (outsideDiameter.equals(nominalOd1219_0)) {
            radiusMax = 1829.0;
            radiusMin = 1829.0;
            offsetB = 759.0;
        } else {
            errorMessage = rangeError + nominalOd33_4 + " ≤ D ≤ 1219";
            return errorMessage;
        }
        return null;
    }

    /**
     * Builds the input descriptors: each map has an id that matches a validate key, a label and a
     * position string. The list order is D, R, r, e, L.
     */
    @Override
    public List<HashMap<String, String>> getParameters() {
        version = calculatorVersion;
        // A non-empty list means an earlier call, on this instance or another, already filled the
        // shared list, so nothing is added twice.
        if (parameters.size() > 0) {
            return parameters;
        }

        HashMap<String, String> parameter_2 = new HashMap<String, String>();
        parameter_2.put("id", "D");
        parameter_2.put("description", "OD of pipe; D");
        parameter_2.put("position", "1");
        parameters.add(parameter_2);

        HashMap<String, String> parameter_3 = new HashMap<String, String>();
        parameter_3.put("id", "R");
        parameter_3.put("description", "Radius of special elbow № 1; R");
        parameter_3.put("position", "2");
        parameters.add(parameter_3);

        HashMap<String, String> parameter_4 = new HashMap<String, String>();
        parameter_4.put("id", "r");
        parameter_4.put("description", "Radius of special elbow № 2; r");
        parameter_4.put("position", "2");
        parameters.add(parameter_4);

        HashMap<String, String> parameter_6 = new HashMap<String, String>();
        parameter_6.put("id", "e");
        parameter_6.put("description", "Angle; e");
        parameter_6.put("position", "2");
        parameters.add(parameter_6);

        HashMap<String, String> parameter_5 = new HashMap<String, String>();
        parameter_5.put("id", "L");
        parameter_5.put("description", "Dim; L");
        parameter_5.put("position", "1");
        parameters.add(parameter_5);

        return parameters;
    }

    /**
     * Needs angleE, radiusR, radiusSmall and lengthL from earlier validate calls; if any of them
     * is still null, the arithmetic unboxes null and throws NullPointerException.
     */
    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        complementAngle = (90 - angleE);//value of f
        // Example: e = 30 gives f = 60, so A uses half of e (15°) and B uses half of f (30°).
        offsetA = radiusR * MathUtil.tan(MathUtil.toRadians(angleE / 2));
        // offsetB is recomputed here from r and f, which replaces the value applyDiameter stored
        // for the diameter.
        offsetB = radiusSmall * MathUtil.tan(MathUtil.toRadians(complementAngle / 2));
        // T is L extended by both offsets: L = 1000, A = 20 and B = 30 give T = 1050.
        totalT = lengthL + offsetA + offsetB;
        // X and Y split T by the angle f; P* and Q* then add A to X and B to Y.
        projectionX = totalT * MathUtil.sin(MathUtil.toRadians(complementAngle));
        projectionY = totalT * MathUtil.cos(MathUtil.toRadians(complementAngle));
        sumX = projectionX + offsetA;
        sumY = projectionY + offsetB;

        // f keeps five decimals and every length one; the LinkedHashMap insertion order fixes the
        // output as f, T, A, B, X, Y, P*, Q*.
        results.put("f", formatFiveDecimals(complementAngle));
        results.put("T", formatOneDecimal(totalT));
        results.put("A", formatOneDecimal(offsetA));
        results.put("B", formatOneDecimal(offsetB));
        results.put("X", formatOneDecimal(projectionX));
        results.put("Y", formatOneDecimal(projectionY));
        results.put("P*", formatOneDecimal(sumX));
        results.put("Q*", formatOneDecimal(sumY));
        return results;
    }
}
