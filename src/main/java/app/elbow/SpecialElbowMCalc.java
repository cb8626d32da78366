/*
 * Checks the inputs of a two-elbow offset one field at a time through validate, then works out the
 * elbow angle and the lengths that depend on it. Each validator parses its value into a field that
 * later validators and getResults read, so fields must arrive in the order D, R, r, S, M. The
 * diameter table fills the two allowed radius values, R and r are checked against them, and the
 * lower bound on M needs R, r and S. A null return means the value was accepted, and any other
 * return is an error text that begins with rangeError.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class SpecialElbowMCalc extends BaseCalculator {
    FigForm form;
    TrialLicence activation;
    public static String calculatorVersion = "9.21";

    /**
     * Throws a RuntimeException when the licence check reports the licence invalid. JSON and parse
     * exceptions raised by the check are printed, and construction still completes.
     */
    public SpecialElbowMCalc(FigForm form) {
        this.form = form;
        activation = TrialLicence.getInstance(form);
        try {
            if (!activation.isLicenceValid()) {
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

    /**
     * Shared by every instance: getParameters fills it on the first call and returns the same list
     * after that.
     */
    public static List<HashMap<String, String>> inputFields = new ArrayList<>();

    /**
     * Working state shared between the validators and getResults, and each value stays null until
     * the validator that sets it has run. radiusr holds the second radius allowed by the diameter
     * table, while the radius the user enters as r is kept in radiusr2.
     */
    private Double diameter, angle, totalL, radiusR, radiusr, setS, dimV, inputM, dimW, diagonalT, angleR, radiusr2,
            dimC, minMFromAngle, lengthS, minM;
    /**
     * Supported outside diameters, matched by exact Double equality in setDiameter. od21_3 and
     * od26_7 have no branch there, so those two values fall through to the range message.
     */
    Double od21_3 = 21.3, od26_7 = 26.7, od33_4 = 33.4, od42_2 = 42.2, od48_3 = 48.3, od60_3 = 60.3, od73 = 73.0,
            od88_9 = 88.9, od101_6 = 101.6, od114_3 = 114.3, od141_3 = 141.3, od168_3 = 168.3, od219_1 = 219.1,
            od273 = 273.0, od323_8 = 323.8, od355_6 = 355.6, od406_4 = 406.4, od457 = 457.0, od508 = 508.0,
            od559 = 559.0, od610 = 610.0, od660 = 660.0, od711 = 711.0, od762 = 762.0, od813 = 813.0, od864 = 864.0,
            od914 = 914.0, od965 = 965.0, od1016 = 1016.0, od1067 = 1067.0, od1118 = 1118.0, od1168 = 1168.0,
            od1219 = 1219.0;

    /**
     * Accepts R only when it exactly equals one of the two values setDiameter stored, so D must be
     * validated first. For D = 33.4 the accepted values are 38 and 25. From D = 660 upward both
     * values are the same, for example 991, and the message repeats it.
     */
    private String parseRadiusR(String valR) {
        radiusR = Double.parseDouble(valR);
        if (radiusR.equals(dimV) || (radiusR.equals(radiusr))) {
            return null;
        } else {
            return rangeError + "R = " + dimV.intValue() + " or " + radiusr.intValue();
        }
    }

    /**
     * Same rule as for R, but the value goes into radiusr2 so the table value in radiusr stays
     * available for the comparison.
     */
    private String parseRadiusr(String valr) {
        radiusr2 = Double.parseDouble(valr);
        if (radiusr2.equals(dimV) || (radiusr2.equals(radiusr))) {
            return null;
        } else {
            return rangeError + "r = " + dimV.intValue() + " or " + radiusr.intValue();
        }
    }

    /**
     * Needs S, R and r already parsed. The lower bound depends on whether S clears the two radii,
     * the upper bound is 12192 in both branches, and M equal to the lower bound is rejected.
     */
    private String validateM(String valM) {
        inputM = Double.parseDouble(valM);
        // When the set is smaller than both radii, the minimum M follows from the elbow angle (radians)
        if (setS < radiusR + radiusr2) {
            // Example: R = r = 38 and S = 50 give acos((38 − 12) / 76) = acos(0.342), about 70° or
            // 1.22 rad.
            angleR = (MathUtil.acos((radiusr2 - (setS - radiusR)) / (radiusR + radiusr2)));
            // Tangent lengths of both bends plus the run S / tan(angle): 76 × tan 35° ≈ 53.2, plus
            // 50 / tan 70° ≈ 18.2, gives about 71.4, so M must exceed 71.4.
            lengthS = radiusR * MathUtil.tan(angleR / 2) + radiusr2 * MathUtil.tan(angleR / 2) + setS / MathUtil.tan(angleR);
            // Rounds to one decimal by scaling by ten, so the bound quoted in the error text is
            // the same one that is tested.
            minMFromAngle = MathUtil.round(lengthS * 10) / 10.0;
            if (inputM <= minMFromAngle || inputM > 12192) {
                return rangeError + minMFromAngle + " < M \u2264 " + 12192;
            }
        } else if (setS >= radiusR + radiusr2) {
            minM = MathUtil.round((radiusR + radiusr2) * 10) / 10.0;
            if (inputM <= minM || inputM > 12192) {
                return rangeError + minM + " < M \u2264 " + 12192;
            }
        }
        return null;
    }

    /**
     * S must lie in (0, 12192]. The value is stored even when rejected, and validateM reads
     * whatever was stored.
     */
    private String validateS(String valS) {
        setS = Double.parseDouble(valS);
        if ((setS <= 0) || (setS > 12192)) {
            return rangeError + "0 < S \u2264 12192";
        }
        return null;
    }

    /**
     * Looks up the three values tied to an exact supported diameter. Any other value, including
     * one that differs only by rounding, returns the range message and leaves the earlier values
     * in place.
     */
    private String setDiameter(String valD) {
        diameter = Double.parseDouble(valD);
        if (diameter.equals(od33_4)) {
            dimV = 38.0;
            radiusr = 25.0;
            dimW = 22.0;
        } else if (diameter.equals(od42_2)) {
            dimV = 48.0;
            radiusr = 32.0;
            dimW = 25.0;
        } else if (diameter.equals(od48_3)) {
            dimV = 57.0;
            radiusr = 38.0;
            dimW = 29.0;
        } else if (diameter.equals(od60_3)) {
            dimV = 76.0;
            radiusr = 51.0;
            dimW = 35.0;
        } else if (diameter.equals(od73)) {
            dimV = 95.0;
            radiusr = 64.0;
            dimW = 44.0;
        } else if (diameter.equals(od88_9)) {
            dimV = 114.0;
            radiusr = 76.0;
            dimW = 51.0;
        } else if (diameter.equals(od101_6)) {
            dimV = 133.0;
            radiusr = 89.0;
            dimW = 57.0;
        } else if (diameter.equals(od114_3)) {
            dimV = 152.0;
            radiusr = 102.0;
            dimW = 64.0;
        } else if (diameter.equals(od141_3)) {
            dimV = 191.0;
            radiusr = 127.0;
            dimW = 79.0;
        } else if (diameter.equals(od168_3)) {
            dimV = 229.0;
            radiusr = 152.0;
            dimW = 95.0;
        } else if (diameter.equals(od219_1)) {
            dimV = 305.0;
            radiusr = 203.0;
            dimW = 127.0;
        } else if (diameter.equals(od273)) {
            dimV = 381.0;
            radiusr = 254.0;
            dimW = 159.0;
        } else if (diameter.equals(od323_8)) {
            dimV = 457.0;
            radiusr = 305.0;
            dimW = 190.0;
        } else if (diameter.equals(od355_6)) {
            dimV = 533.0;
            radiusr = 356.0;
            dimW = 222.0;
        } else if (diameter.equals(od406_4)) {
            dimV = 610.0;
            radiusr = 406.0;
            dimW = 254.0;
        } else if (diameter.equals(od457)) {
            dimV = 686.0;
            radiusr = 457.0;
            dimW = 286.0;
        } else if (diameter.equals(od508)) {
            dimV = 762.0;
            radiusr = 508.0;
            dimW = 318.0;
        } else if (diameter.equals(od559)) {
            dimV = 838.0;
            radiusr = 559.0;
            dimW = 343.0;
        } else if (diameter.equals(od610)) {
            dimV = 914.0;
            radiusr = 610.0;
            dimW = 381.0;
        } else if (diameter.equals(od660)) {
            dimV = 991.0;
            radiusr = 991.0;
            dimW = 406.0;
        } else if (diameter.equals(od711)) {
            dimV = 1067.0;
            radiusr = 1067.0;
            dimW = 438.0;
        } else if (diameter.equals(od762)) {
            dimV = 1143.0;
            radiusr = 1143.0;
            dimW = 470.0;
        } else if (diameter.equals(od813)) {
            dimV = 1219.0;
            radiusr = 1219.0;
            dimW = 502.0;
        } else if (diameter.equals(od864)) {
            dimV = 1295.0;
            radiusr = 1295.0;
            dimW = 533.0;
        } else if (diameter.equals(od914)) {
            dimV = 1372.0;
            radiusr = 1372.0;
            dimW = 565.0;
        } else if (diameter.equals(od965)) {
            dimV = 1448.0;
            radiusr = 1448.0;
            dimW = 600.0;
        } else if (diameter.equals(od1016)) {
            dimV = 1524.0;
            radiusr = 1524.0;
            dimW = 632.0;
        } else if (diameter.equals(od1067)) {
            dimV = 1600.0;
            radiusr = 1600.0;
            dimW = 660.0;
        } else if (diameter.equals(od1118)) {
            dimV = 1676.0;
            radiusr = 1676.0;
            dimW = 695.0;
        } else if (diameter.equals(od1168)) {
            dimV = 1753.0;
            radiusr = 1753.0;
            dimW = 727.0;
        } else if (diameter.equals(od1219)) {
            dimV = 1829.0;
            radiusr = 1829.0;
            dimW = 759.0;
        } else {
            // The lower limit is quoted from od33_4, which prints as 33.4.
            return rangeError + od33_4 + " \u2264 D \u2264 1219";
        }
        return null;
    }

    /**
     * Sends a field to its validator by the id given in getParameters. Ids it does not know are
     * accepted with null.
     */
    @Override
    public String validate(String fieldName, String fieldValue) {
        switch (fieldName) {
            case "D":
                return setDiameter(fieldValue);
            case "R":
                return parseRadiusR(fieldValue);
            case "r":
                return parseRadiusr(fieldValue);
            case "S":
                return validateS(fieldValue);
            case "M":
                return validateM(fieldValue);
            default:
                return null;
        }
    }

    /**
     * Sets the inherited version on every call, but builds the five field descriptors only while
     * the shared list is still empty, so repeat calls and later instances get the same list
     * without duplicates. Each map carries an id, a display description and a position of 1 or 2.
     */
    @Override
    public List<HashMap<String, String>> getParameters() {
        version = calculatorVersion;
        if (inputFields.size() > 0) {
            return inputFields;
        }
        HashMap<String, String> paramVar = new HashMap<>();
        paramVar.put("id", "D");
        paramVar.put("description", "OD of pipe; D");
        paramVar.put("position", "1");
        inputFields.add(paramVar);
        paramVar = new HashMap<>();
        paramVar.put("id", "R");
        paramVar.put("description", "Radius of special elbow \u2116 1; R");
        paramVar.put("position", "2");
        inputFields.add(paramVar);
        paramVar = new HashMap<>();
        paramVar.put("id", "r");
        paramVar.put("description", "Radius of special elbow \u2116 2; r");
        paramVar.put("position", "2");
        inputFields.add(paramVar);
        paramVar = new HashMap<>();
        paramVar.put("id", "S");
        paramVar.put("description", "Set; S");
        paramVar.put("position", "1");
        inputFields.add(paramVar);
        paramVar = new HashMap<>();
        paramVar.put("id", "M");
        paramVar.put("description", "Dim; M");
        paramVar.put("position", "2");
        inputFields.add(paramVar);
        return inputFields;
    }

    /**
     * Reads only values the validators stored: R and r as entered (radiusR, radiusr2), S and M.
     */
    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> results = new LinkedHashMap<>();

        // Elbow angle in degrees from measurement M, set S and both radii
        angle = 90 - MathUtil.toDegrees(MathUtil.acos((radiusR + radiusr2) / MathUtil.sqrt(MathUtil.pow(inputM, 2) + MathUtil.pow(setS - radiusR - radiusr2, 2))) -
                MathUtil.atan((setS - radiusR - radiusr2) / inputM));
        // Example: R = r = 38, S = 200 and M = 300 give S − R − r = 124, acos(76 / 324.6) ≈ 76.46°
        // and atan(124 / 300) ≈ 22.45°, so the angle is 90 − 54.01 ≈ 36.0°. Then A = 38 × tan 18°
        // ≈ 12.3.
        lengthS = radiusR * MathUtil.tan(MathUtil.toRadians(angle / 2));
        // B is stored in dimW, replacing the table value setDiameter put there; in the example it
        // is also 12.3.
        dimW = radiusr2 * MathUtil.tan(MathUtil.toRadians(angle / 2));
        // In the example, T = 200 / sin 36° ≈ 340.3, and on the next line C = 200 / tan 36° ≈
        // 275.3.
        diagonalT = setS / MathUtil.sin(MathUtil.toRadians(angle));
        dimC = setS / MathUtil.tan(MathUtil.toRadians(angle));
        // L is the diagonal less both tangent lengths: 340.3 − 12.3 − 12.3 ≈ 315.6. As a check, A
        // + B + C comes to about 300, which matches M.
        totalL = diagonalT - lengthS - dimW;

        // The angle keeps five decimals and every length one; the LinkedHashMap returns the
        // results in this insertion order.
        results.put("e", formatFiveDecimals(angle));
        results.put("L", formatOneDecimal(totalL));
        results.put("A", formatOneDecimal(lengthS));
        results.put("B", formatOneDecimal(dimW));
        results.put("T", formatOneDecimal(diagonalT));
        results.put("C", formatOneDecimal(dimC));
        return results;
    }
}
