/*
 * Checks a plate thickness T, inner diameters d and D and a length L for a conical reducer, then
 * computes the slant radii, angles and chord dimensions of its flat development. Each check stores
 * the bounds for the next: T sets the d range, d sets the D range and D sets the L range, so they
 * must run in the order T, d, D, L. getResults picks one of three layouts from the cone angle and
 * returns the dimensions that layout uses.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class ReducerLayoutCalc extends BaseCalculator {
    public String errorMessage = "error";
    private Double inputD;
    private Double inputT;
    Double smallId;
    private Double halfE;
    private Double angleV;
    private Double offsetW;
    private Double largeEnd;
    private Double smallEnd;
    private Double upperPoint;
    private Double lowerPoint;
    private Double fullLength;
    private Double offsetY;
    private Double largeMeanD;
    private Double smallMeanD;

    /**
     * Each limit stays null until the check that sets it has run.
     */
    Double minSmallD, maxSmallD, minD, maxD, minL, maxL;
    Double tValue;
    Double inputL;
    Double angle;
    public static String calculatorVersion = "6.2";
    public static List<HashMap<String, String>> rows = new ArrayList<>();
    TrialLicence activation;
    FigForm form;

    /**
     * Throws a RuntimeException with the message "InvalidActivationException" when the licence is
     * not valid or its check throws.
     */
    public ReducerLayoutCalc(FigForm f) {
        this.form = f;

        activation = TrialLicence.getInstance(this.form);

        try {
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

    private String validateD(String v) {

        inputD = Double.parseDouble(v);

        // minD and maxD come from validateSmallD, so d must be accepted first.
        if (inputD < minD || inputD > maxD) {
            return rangeError + minD + " ≤ D ≤ " + maxD;
        }
        minL = 12.7;

        // L must be at least the larger of 12.7 and 3T, and at most 15 times the outside span D +
        // 2T, each to one decimal; for T = 6 and D = 200 that is 18 to 3180.
        maxL = MathUtil.round((inputD + inputT * 2.0) * 15.0 * 10.0) / 10.0;
        tValue = MathUtil.round(inputT * 3.0 * 10.0) / 10.0;
        if (minL < tValue) minL = tValue;

        return null;
    }

    private String validateT(String v) {
        inputT = Double.parseDouble(v);

        if (inputT < 0.1 || inputT > 63.5) {
            return rangeError + 0.1 + " ≤ T ≤ " + 63.5;
        }

        // The d bounds are 5T and 1219 − 2T − 5, each to one decimal; for T = 6 they are 30 and
        // 1202.
        minSmallD = MathUtil.round(inputT * 5.0 * 10.0) / 10.0;
        maxSmallD = MathUtil.round(((1219 - 2 * inputT - 5)) * 10.0) / 10.0;
        return null;
    }

    private String validateSmallD(String v) {

        smallId = Double.parseDouble(v);
        // The lower limit is 5T, raised to 19.05 where 5T is smaller, so every d under 19.05 is
        // rejected.
        if (minSmallD < 19.05) minSmallD = 19.05;
        if (smallId < minSmallD || smallId > maxSmallD) {
            return rangeError + minSmallD + " ≤ d ≤ " + maxSmallD;
        }
        // D must exceed d by at least 5 and stay within 1219 − 2T; for d = 100 and T = 6 that is
        // 105 to 1207.
        minD = MathUtil.round((smallId + 5) * 10.0) / 10.0;
        maxD = MathUtil.round((1219 - 2 * inputT) * 10.0) / 10.0;
        return null;
    }

    private String validateL(String v) {
        inputL = Double.parseDouble(v);

        // minL and maxL come from the last accepted D.
        if (inputL < minL || inputL > maxL) {
            return rangeError + minL + " ≤ L ≤ " + maxL;
        }

        return null;

    }

    @Override
    public String validate(String id, String value) {
        // Only these four ids are checked; any other id returns null.
        switch (id) {
            case "D":
                return validateD(value);
            case "T":
                return validateT(value);
            case "L":
                return validateL(value);
            case "d":
                return validateSmallD(value);
        }

        return null;
    }

    @Override
    public List<HashMap<String, String>> getParameters() {
        version = calculatorVersion;
        if (rows.size() > 0)
            return rows;
        // Rows are listed in input order; D and L share position "5".
        HashMap<String, String> param = new HashMap<>();
        param.put("id", "T");
        param.put("description", "Plate or sheet thickness; " + "T");
        param.put("position", "2");
        rows.add(param);

        param = new HashMap<>();
        param.put("id", "d");
        param.put("description", "ID at smaller end of reducer; " + "d");
        param.put("position", "3");
        rows.add(param);

        param = new HashMap<>();
        param.put("id", "D");
        param.put("description", "ID at larger end of reducer; " + "D");
        param.put("position", "5");
        rows.add(param);

        param = new HashMap<>();
        param.put("id", "L");
        param.put("description", "Length of reducer; " + "L");
        param.put("position", "5");
        rows.add(param);

        return rows;
    }

    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> results = new LinkedHashMap<>();


        // angle is the cone half-angle atan(((D − d)/2)/L) in degrees; for d = 100, D = 200 and L
        // = 200 it is atan(0.25) ≈ 14.04°.
        angle = MathUtil.atan(((inputD - smallId) / 2) / inputL);
        angle = MathUtil.toDegrees(angle);
        // Each mean diameter adds T·cos(angle) to the inner one, about 205.82 and 105.82 in the
        // example.
        largeMeanD = inputD + inputT * MathUtil.cos(MathUtil.toRadians(angle));
        smallMeanD = smallId + inputT * MathUtil.cos(MathUtil.toRadians(angle));

        // Each slant radius is its mean diameter over 2·sin(angle), about 424.3 for R and 218.2
        // for r in the example.
        largeEnd = largeMeanD / 2.0 / MathUtil.sin(MathUtil.toRadians(angle));
        smallEnd = smallMeanD / 2.0 / MathUtil.sin(MathUtil.toRadians(angle));
        // angleV is half the sweep of the flat sector in degrees: π·largeMeanD over the radius,
        // converted and halved, which comes to 90·largeMeanD/largeEnd.
        angleV = largeMeanD / (largeEnd / 180.0) / 2.0;

        offsetW = largeEnd - smallEnd;

        String info;

        // Since angleV works out to 180·sin(angle), an angle of 30° gives a half-sweep of exactly
        // 90°. The angle is rounded to seven decimals so the equality branch can match; the
        // example gives angleV ≈ 43.66 and Type 1.
        if ((MathUtil.round(angle * 10000000.0)) / 10000000.0 < 30.0) {
            //is Type 1

            fullLength = largeEnd * 2.0 * MathUtil.sin(MathUtil.toRadians(angleV));
            // fullLength above is the outer chord 2R·sin V, about 585.8 in the example.
            upperPoint = largeEnd - smallEnd * MathUtil.cos(MathUtil.toRadians(angleV));
            // Subtracting K·cos V from R − r·cos V leaves R(1 − cos V).
            offsetY = upperPoint - offsetW * MathUtil.cos(MathUtil.toRadians(angleV));
            lowerPoint = smallEnd * MathUtil.sin(MathUtil.toRadians(angleV));
            halfE = fullLength / 2.0;

            info = "This is Type-1 layout";


        } else if ((MathUtil.round(angle * 10000000.0)) / 10000000.0 == 30.0) {
            //is Type 2

            fullLength = largeEnd * 2;
            // Type 2 returns early with only info, A, R, r, K, e and f; the B, B1, H and H1 keys
            // are absent.
            info = "This is Type-2 layout";

            results.put("info", info);

            results.put("A", formatOneDecimal(fullLength));

            results.put("R", formatOneDecimal(largeEnd));
            results.put("r", formatOneDecimal(smallEnd));
            results.put("K", formatOneDecimal(offsetW));
            results.put("e", formatFiveDecimals(angle));
            results.put("f", formatFiveDecimals(angleV));
            return results;

        } else if ((MathUtil.round(angle * 10000000.0)) / 10000000.0 > 30.0) {
            //is Type 3

            fullLength = largeEnd * 2.0;
            // sin(V − 90°) equals −cos V, so upperPoint is R(1 − cos V), which exceeds R here
            // because V is over 90°, and offsetY adds K·cos V to it.
            upperPoint = largeEnd + largeEnd * MathUtil.sin(MathUtil.toRadians(angleV - 90.0));
            offsetY = upperPoint - offsetW * MathUtil.sin(MathUtil.toRadians(angleV - 90.0));
            // sin(180° − V) equals sin V, so H is R·sin V and H1 is r·sin V.
            lowerPoint = largeEnd * MathUtil.sin(MathUtil.toRadians(180.0 - angleV));
            halfE = smallEnd * MathUtil.sin(MathUtil.toRadians(180.0 - angleV));

            info = "This is Type-3 layout";
        } else {
            // Reached only when the rounded angle fails all three comparisons with 30, as NaN
            // does; the map is then empty.
            return results;
        }
        // Types 1 and 3 share these keys; the two angles are written with five decimals.
        results.put("info", info);
        results.put("A", formatOneDecimal(fullLength));
        results.put("B", formatOneDecimal(upperPoint));
        results.put("B1", formatOneDecimal(offsetY));
        results.put("H", formatOneDecimal(lowerPoint));
        results.put("H1", formatOneDecimal(halfE));


        results.put("R", formatOneDecimal(largeEnd));
        results.put("r", formatOneDecimal(smallEnd));
        results.put("K", formatOneDecimal(offsetW));
        results.put("e", formatFiveDecimals(angle));
        results.put("f", formatFiveDecimals(angleV));
        return results;
    }
}
