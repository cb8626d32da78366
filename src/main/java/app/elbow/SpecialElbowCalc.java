/*
 * Finds the angle E and the lengths for two special elbows of radii R and r that together offset a
 * pipe by a set S. Validating D looks up the table dimensions S, U and T for a nominal OD. R and r
 * are then accepted only if each equals that OD's S or U value, and S must lie strictly between 0
 * and R + r. Those checks read fields set by earlier validations, so they need the order D, then R
 * and r, then S, which is also the order of the parameter rows. getResults derives E from R, r and
 * S, and then the lengths A, B, C, T and M from E.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class SpecialElbowCalc extends BaseCalculator {

    // Using radius R and radius r, angle E is found that will incline the pipe by set S.

    public static String calculatorVersion = "9.16";
    /**
     * Static list filled once by the first getParameters call and shared by all instances.
     */
    public static List<HashMap<String, String>> rows = new ArrayList();

    FigForm form;
    TrialLicence license;

    private Double angleE;
    private Double lenT;
    private Double lenA;
    private Double lenC;
    private Double lenM;
    private Double radiusSmall;
    private Double radiusR;
    /**
     * Set by validateSetS and used for its upper bound.
     */
    private Double radiiSum;
    private Double inputS;
    private Double outerDiam;
    private Double tableDimS;
    /**
     * Set by the D lookup, then overwritten by getResults to hold dim B.
     */
    private Double tableDimT;
    private Double tableDimU;

    Double pipeOd1 = 21.3;    // OD nominal (in mm)
    Double pipeOd2 = 26.7;
    Double pipeOd3 = 33.4;
    Double pipeOd4 = 42.2;
    Double pipeOd5 = 48.3;
    Double pipeOd6 = 60.3;
    Double pipeOd7 = 73.0;
    Double pipeOd8 = 88.9;
    Double pipeOd9 = 101.6;
    Double pipeOd10 = 114.3;
    Double pipeOd11 = 141.3;
    Double pipeOd12 = 168.3;
    Double pipeOd13 = 219.1;
    Double pipeOd14 = 273.0;
    Double pipeOd15 = 323.8;
    Double pipeOd16 = 355.6;
    Double pipeOd17 = 406.4;
    Double pipeOd18 = 457.0;
    Double pipeOd19 = 508.0;
    Double pipeOd20 = 559.0;
    Double pipeOd21 = 610.0;
    Double pipeOd22 = 660.0;
    Double pipeOd23 = 711.0;
    Double pipeOd24 = 762.0;
    Double pipeOd25 = 813.0;
    Double pipeOd26 = 864.0;
    Double pipeOd27 = 914.0;
    Double pipeOd28 = 965.0;
    Double pipeOd29 = 1016.0;
    Double pipeOd30 = 1067.0;
    Double pipeOd31 = 1118.0;
    Double pipeOd32 = 1168.0;
    Double pipeOd33 = 1219.0;

    public SpecialElbowCalc(FigForm f) {
        form = f;
        try {
            license = TrialLicence.getInstance(form);
            // An invalid licence throws a RuntimeException that is not caught here; the caught
            // exceptions are only printed, which leaves license null.
            if (!license.isLicenceValid()) {
                throw new RuntimeException("InvalidActivationException");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }

    private String validateRadiusR(String s) {
        radiusR = Double.parseDouble(s);
        // Double.equals compares exact values, so R must parse to one table value: for D = 60.3,
        // 76 and 51 pass and 76.5 fails. If D has not been looked up, the fields are null, equals
        // returns false and the message shows null.
        if (radiusR.equals(tableDimS) || radiusR.equals(tableDimU)) {
            return null;
        }
        else {
            return rangeError + "R = " + tableDimS + " or " + tableDimU;
        }
    }

    private String validateRadiusSmall(String s) {
        radiusSmall = Double.parseDouble(s);
        // r follows the same rule as R, checked independently, so R and r may both equal the same
        // table value.
        if (radiusSmall.equals(tableDimS) || radiusSmall.equals(tableDimU)) {
            return null;
        }
        else {
            return rangeError + "r = " + tableDimS + " or " + tableDimU;
        }
    }

    private String validateSetS(String s) {
        inputS = Double.parseDouble(s);
        radiiSum = (radiusR + radiusSmall); // Calculate now that R & r are known.
        // R and r must already be validated, since a null radius makes the sum above throw
        // NullPointerException. The open range keeps (R + r − S)/(R + r) in getResults strictly
        // between 0 and 1, so E lies between 0° and 90° and tan E is finite and nonzero. Example:
        // R = 76, r = 51 gives radiiSum 127 and accepts 0 < S < 127.
        if ((inputS >= radiiSum) || (inputS <= 0)) {
            // intValue drops the fraction, so a sum of 127.5 would be shown as 127.
            return rangeError + "0 < S < " + radiiSum.intValue();
        }
        return null;
    }

    /**
     * outerDiam is stored before matching, and a failed lookup leaves the three table fields from
     * the previous successful call, or null.
     */
    private String lookupOuterDiam(String s) {
        outerDiam = Double.parseDouble(s);
        // Look up dims S, U & T for the pipe OD
        if (outerDiam.equals(pipeOd3)) {
            tableDimS = 38.0;
            tableDimU = 25.0;
            tableDimT = 22.0;
        } else if (outerDiam.equals(pipeOd4)) {
            tableDimS = 48.0;
            tableDimU = 32.0;
            tableDimT = 25.0;
        } else if (outerDiam.equals(pipeOd5)) {
            tableDimS = 57.0;
            tableDimU = 38.0;
            tableDimT = 29.0;
        } else if (outerDiam.equals(pipeOd6)) {
            tableDimS = 76.0;
            tableDimU = 51.0;
            tableDimT = 35.0;
        } else if (outerDiam.equals(pipeOd7)) {
            tableDimS = 95.0;
            tableDimU = 64.0;
            tableDimT = 44.0;
        } else if (outerDiam.equals(pipeOd8)) {
            tableDimS = 114.0;
            tableDimU = 76.0;
            tableDimT = 51.0;
        } else if (outerDiam.equals(pipeOd9)) {
            tableDimS = 133.0;
            tableDimU = 89.0;
            tableDimT = 57.0;
        } else if (outerDiam.equals(pipeOd10)) {
            tableDimS = 152.0;
            tableDimU = 102.0;
            tableDimT = 64.0;
        } else if (outerDiam.equals(pipeOd11)) {
            tableDimS = 191.0;
            tableDimU = 127.0;
            tableDimT = 79.0;
        } else if (outerDiam.equals(pipeOd12)) {
            tableDimS = 229.0;
            tableDimU = 152.0;
            tableDimT = 95.0;
        } else if (outerDiam.equals(pipeOd13)) {
            tableDimS = 305.0;
            tableDimU = 203.0;
            tableDimT = 127.0;
        } else if (outerDiam.equals(pipeOd14)) {
            tableDimS = 381.0;
            tableDimU = 254.0;
            tableDimT = 159.0;
        } else if (outerDiam.equals(pipeOd15)) {
            tableDimS = 457.0;
            tableDimU = 305.0;
            tableDimT = 190.0;
        } else if (outerDiam.equals(pipeOd16)) {
            tableDimS = 533.0;
            tableDimU = 356.0;
            tableDimT = 222.0;
        } else if (outerDiam.equals(pipeOd17)) {
            tableDimS = 610.0;
            tableDimU = 406.0;
            tableDimT = 254.0;
        } else if (outerDiam.equals(pipeOd18)) {
            tableDimS = 686.0;
            tableDimU = 457.0;
            tableDimT = 286.0;
        } else if (outerDiam.equals(pipeOd19)) {
            tableDimS = 762.0;
            tableDimU = 508.0;
            tableDimT = 318.0;
        } else if (outerDiam.equals(pipeOd20)) {
            tableDimS = 838.0;
            tableDimU = 559.0;
            tableDimT = 343.0;
        } else if (outerDiam.equals(pipeOd21)) {
            tableDimS = 914.0;
            tableDimU = 610.0;
            tableDimT = 381.0;
        } else if (outerDiam.equals(pipeOd22)) {
            tableDimS = 991.0;
            tableDimU = 991.0;
            tableDimT = 406.0;
        } else if (outerDiam.equals(pipeOd23)) {
            tableDimS = 1067.0;
            tableDimU = 1067.0;
            tableDimT = 438.0;
        } else if (outerDiam.equals(pipeOd24)) {
            tableDimS = 1143.0;
            tableDimU = 1143.0;
            tableDimT = 470.0;
        } else if (outerDiam.equals(pipeOd25)) {
            tableDimS = 1219.0;
            tableDimU = 1219.0;
            tableDimT = 502.0;
        } else if (outerDiam.equals(pipeOd26)) {
            tableDimS = 1295.0;
            tableDimU = 1295.0;
            tableDimT = 533.0;
        } else if (outerDiam.equals(pipeOd27)) {
            tableDimS = 1372.0;
            tableDimU = 1372.0;
            tableDimT = 565.0;
        } else if (outerDiam.equals(pipeOd28)) {
            tableDimS = 1448.0;
            tableDimU = 1448.0;
            tableDimT = 600.0;
        } else if (outerDiam.equals(pipeOd29)) {
            tableDimS = 1524.0;
            tableDimU = 1524.0;
            tableDimT = 632.0;
        } else if (outerDiam.equals(pipeOd30)) {
            tableDimS = 1600.0;
            tableDimU = 1600.0;
            tableDimT = 660.0;
        } else if (outerDiam.equals(pipeOd31)) {
            tableDimS = 1676.0;
            tableDimU = 1676.0;
            tableDimT = 695.0;
        } else if (outerDiam.equals(pipeOd32)) {
            tableDimS = 1753.0;
            tableDimU = 1753.0;
            tableDimT = 727.0;
        } else if (outerDiam.equals(pipeOd33)) {
            tableDimS = 1829.0;
            tableDimU = 1829.0;
            tableDimT = 759.0;
        } else {
            // Only the listed ODs pass, even for values inside the range this message shows.
            return rangeError + pipeOd3 + " ≤ D ≤ 1219";
        }
        return null;
    }


    // Generate error message if user input not valid
    @Override
    public String validate(String parameterId, String userInput) {
        // Unknown ids return null and so count as valid; each known branch stores its parsed value
        // for later checks and for getResults.
        switch (parameterId) {
            case "D":
                return lookupOuterDiam(userInput);
            case "R":
                return validateRadiusR(userInput);
            case "r":
                return validateRadiusSmall(userInput);
            case "S":
                return validateSetS(userInput);
        }
        return null;
    }

    @Override
    public List<HashMap<String, String>> getParameters() {

        // The inherited version field is set on every call, including when the cached rows are
        // returned.
        version = calculatorVersion;

        if (rows.size() > 0) {
            return rows;
        }

        // Expose OD parameter
        HashMap row = new HashMap();
        row.put("id", "D");
        row.put("description", "OD of pipe; D");
        row.put("position", "1");
        rows.add(row);

        // Expose radius R
        row = new HashMap();
        row.put("id", "R");
        row.put("description", "Radius of special elbow № 1; R");
        row.put("position", "2");
        rows.add(row);

        // Expose radius r
        row = new HashMap();
        row.put("id", "r");
        row.put("description", "Radius of special elbow № 2; r");
        row.put("position", "2");
        rows.add(row);

        // Expose set parameter
        row = new HashMap();
        row.put("id", "S");
        row.put("description", "Set; S");
        row.put("position", "1");
        rows.add(row);

        return rows;
    }

    /**
     * Precondition: D, R, r and S have all validated, or unboxing a null field throws
     * NullPointerException.
     */
    @Override
    public LinkedHashMap<String, String> getResults() {

        LinkedHashMap<String, String> results = new LinkedHashMap<>();

        // Calculate angle E.

        double cosE = MathUtil.toRadians(radiusSmall - (inputS - radiusR)) / MathUtil.toRadians(radiusR + radiusSmall);
        // Both toRadians calls scale by the same factor, which cancels, so cosE is (R + r − S)/(R
        // + r). Example: R = 76, r = 51, S = 50 gives 77/127 ≈ 0.6063, so E ≈ 52.68°.
        angleE = MathUtil.acos(cosE);    // acos returns radian result
        angleE = MathUtil.toDegrees(angleE);      // convert angle to degrees

        // Calculate dim A from radius R.

        lenA = radiusR * MathUtil.tan(MathUtil.toRadians(angleE / 2.0));

        // Calculate dim B from radius r.

        tableDimT = radiusSmall * MathUtil.tan(MathUtil.toRadians(angleE / 2.0));

        // Calculate dim C from S and angle E.

        lenC = inputS / MathUtil.tan(MathUtil.toRadians(angleE));

        // T = A + B
        lenT = lenA + tableDimT;

        // Calculate M = A + B + C.

        lenM = lenA + tableDimT + lenC;

        // Present results
        results.put("e", formatFiveDecimals(angleE));
        results.put("T", formatOneDecimal(lenT));
        results.put("A", formatOneDecimal(lenA));
        // Dim B is reported from tableDimT as just recomputed, so the looked-up T from the D table
        // is not among the results.
        results.put("B", formatOneDecimal(tableDimT));
        results.put("C", formatOneDecimal(lenC));
        results.put("M", formatOneDecimal(lenM));

        // Continuing R = 76, r = 51, S = 50 with E ≈ 52.68°: tan(E/2) ≈ 0.4951, so A ≈ 37.6 and B
        // ≈ 25.2; C = 50 / tan E ≈ 50 / 1.3116 ≈ 38.1, T ≈ 62.9 and M ≈ 101.0. Results keep
        // insertion order e, T, A, B, C, M, with E passed through formatFiveDecimals.
        return results;

    }

}
