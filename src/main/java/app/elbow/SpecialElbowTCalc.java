/*
 * Checks the inputs of a two-elbow offset in which the diagonal dimension T is given, then works
 * out the elbow angle, both tangent lengths, the straight length L and the overall M. validate
 * sends each field to a parser that stores it for later steps. D must therefore come before R and
 * r, and D, R, r and S must all come before T, whose bound uses the elbow angle or S. A null
 * return means accepted, and any other return is a message starting with rangeError. getResults
 * reads only the stored R, r, S and T.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class SpecialElbowTCalc extends BaseCalculator {
    FigForm form;
    TrialLicence activation;
    public static String calculatorVersion = "9.20";

    /**
     * Throws a RuntimeException when the licence check reports the licence invalid. JSON and parse
     * exceptions from the check are printed, and construction still completes.
     */
    public SpecialElbowTCalc(FigForm form) {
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
     * Shared by every instance: filled on the first getParameters call and returned unchanged
     * after that.
     */
    public static List<HashMap<String, String>> inputFields = new ArrayList<>();

    /**
     * Working state filled by the validators and read by getResults. dimT and dimV are the two
     * allowed radius values from the diameter table. offset first holds a table value and is later
     * overwritten by getResults, and angle and computedT are only used inside validateT.
     */
    private Double diameter, angle, totalM, radiusR, radiusr, setS, dimT, inputT, computedT, offset,
            radiusProjectionR, dimC, dimV, lengthL, elbowAngle;
    Double od21_3 = 21.3, od26_7 = 26.7, od33_4 = 33.4, od42_2 = 42.2, od48_3 = 48.3, od60_3 = 60.3, od73 = 73.0,
            od88_9 = 88.9, od101_6 = 101.6, od114_3 = 114.3, od141_3 = 141.3, od168_3 = 168.3, od219_1 = 219.1,
            od273 = 273.0, od323_8 = 323.8, od355_6 = 355.6, od406_4 = 406.4, od457 = 457.0, od508 = 508.0,
            od559 = 559.0, od610 = 610.0, od660 = 660.0, od711 = 711.0, od762 = 762.0, od813 = 813.0, od864 = 864.0,
            od914 = 914.0, od965 = 965.0, od1016 = 1016.0, od1067 = 1067.0, od1118 = 1118.0, od1168 = 1168.0,
            od1219 = 1219.0;

    /**
     * R is accepted only as an exact match for dimT or dimV, both set by setDiameter, so D must be
     * validated first; for D = 114.3 that means 152 or 102.
     */
    private String parseRadiusR(String valR) {
        radiusR = Double.parseDouble(valR);
        if (radiusR.equals(dimT) || radiusR.equals(dimV)) {
            return null;
        } else {
            return rangeError + "R = " + dimT.intValue() + " or " + dimV.intValue();
        }
    }

    /**
     * r follows the same rule as R and is checked against the same two table values.
     */
    private String parseRadiusr(String valr) {
        radiusr = Double.parseDouble(valr);
        if (radiusr.equals(dimT) || radiusr.equals(dimV)) {
            return null;
        } else {
            return rangeError + "r = " + dimT.intValue() + " or " + dimV.intValue();
        }
    }

    /**
     * Needs S, R and r stored already. T at or below the lower bound is rejected, and 12192 is the
     * upper limit in both cases.
     */
    private String validateT(String valT) {
        inputT = Double.parseDouble(valT);
        Double minT;
        // When the set is smaller than both radii, the minimum T follows from the elbow angle
        if (setS < radiusR + radiusr) {
            // Example: R = r = 38 and S = 50 give acos(26 / 76) ≈ 70°, converted to degrees on the
            // next line.
            angle = MathUtil.acos((radiusr - (setS - radiusR)) / (radiusR + radiusr));
            angle = MathUtil.toDegrees(angle);
            // Sum of both tangent lengths: 76 × tan 35° ≈ 53.2, so T must exceed 53.2 after
            // rounding.
            minT = (radiusR * MathUtil.tan(MathUtil.toRadians(angle / 2)) + radiusr * MathUtil.tan(MathUtil.toRadians(angle / 2)));
            computedT = MathUtil.round(minT * 10) / 10.0;
            if (inputT <= computedT || inputT > 12192) {
                return rangeError + computedT + " < T \u2264 12192";
            }
        } else if ((inputT <= setS) || (inputT > 12192)) {
            return rangeError + setS.intValue() + " < T \u2264 12192";
        }
        return null;
    }

    /**
     * S must lie in (0, 12192]. It is stored even when rejected, and validateT reads the stored
     * value.
     */
    private String validateS(String valS) {
        setS = Double.parseDouble(valS);
        if ((setS <= 0) || (setS > 12192)) {
            return rangeError + "0 < S \u2264 12192";
        }
        return null;
    }

    /**
     * Fills the three table values for an exact supported diameter. Any other value returns the
     * range message and keeps the previous values.
     */
    private String setDiameter(String valD) {
        diameter = Double.parseDouble(valD);
        if (diameter.equals(od33_4)) {
            dimT = 38.0;
            dimV = 25.0;
            offset = 22.0;
        } else if (diameter.equals(od42_2)) {
            dimT = 48.0;
            dimV = 32.0;
            offset = 25.0;
        } else if (diameter.equals(od48_3)) {
            dimT = 57.0;
            dimV = 38.0;
            offset = 29.0;
        } else if (diameter.equals(od60_3)) {
            dimT = 76.0;
            dimV = 51.0;
            offset = 35.0;
        } else if (diameter.equals(od73)) {
            dimT = 95.0;
            dimV = 64.0;
            offset = 44.0;
        } else if (diameter.equals(od88_9)) {
            dimT = 114.0;
            dimV = 76.0;
            offset = 51.0;
        } else if (diameter.equals(od101_6)) {
            dimT = 133.0;
            dimV = 89.0;
            offset = 57.0;
        } else if (diameter.equals(od114_3)) {
            dimT = 152.0;
            dimV = 102.0;
            offset = 64.0;
        } else if (diameter.equals(od141_3)) {
            dimT = 191.0;
            dimV = 127.0;
            offset = 79.0;
        } else if (diameter.equals(od168_3)) {
            dimT = 229.0;
            dimV = 152.0;
            offset = 95.0;
        } else if (diameter.equals(od219_1)) {
            dimT = 305.0;
            dimV = 203.0;
            offset = 127.0;
        } else if (diameter.equals(od273)) {
            dimT = 381.0;
            dimV = 254.0;
            offset = 159.0;
        } else if (diameter.equals(od323_8)) {
            dimT = 457.0;
            dimV = 305.0;
            offset = 190.0;
        } else if (diameter.equals(od355_6)) {
            dimT = 533.0;
            dimV = 356.0;
            offset = 222.0;
        } else if (diameter.equals(od406_4)) {
            dimT = 610.0;
            dimV = 406.0;
            offset = 254.0;
        } else if (diameter.equals(od457)) {
            dimT = 686.0;
            dimV = 457.0;
            offset = 286.0;
        } else if (diameter.equals(od508)) {
            dimT = 762.0;
            dimV = 508.0;
            offset = 318.0;
        } else if (diameter.equals(od559)) {
            dimT = 838.0;
            dimV = 559.0;
            offset = 343.0;
        } else if (diameter.equals(od610)) {
            dimT = 914.0;
            dimV = 610.0;
            offset = 381.0;
        } else if (diameter.equals(od660)) {
            dimT = 991.0;
            dimV = 991.0;
            offset = 406.0;
        } else if (diameter.equals(od711)) {
            dimT = 1067.0;
            dimV = 1067.0;
            offset = 438.0;
        } else if (diameter.equals(od762)) {
            dimT = 1143.0;
            dimV = 1143.0;
            offset = 470.0;
        } else if (diameter.equals(od813)) {
            dimT = 1219.0;
            dimV = 1219.0;
            offset = 502.0;
        } else if (diameter.equals(od864)) {
            dimT = 1295.0;
            dimV = 1295.0;
            offset = 533.0;
        } else if (diameter.equals(od914)) {
            dimT = 1372.0;
            dimV = 1372.0;
            offset = 565.0;
        } else if (diameter.equals(od965)) {
            dimT = 1448.0;
            dimV = 1448.0;
            offset = 600.0;
        } else if (diameter.equals(od1016)) {
            dimT = 1524.0;
            dimV = 1524.0;
            offset = 632.0;
        } else if (diameter.equals(od1067)) {
            dimT = 1600.0;
            dimV = 1600.0;
            offset = 660.0;
        } else if (diameter.equals(od1118)) {
            dimT = 1676.0;
            dimV = 1676.0;
            offset = 695.0;
        } else if (diameter.equals(od1168)) {
            dimT = 1753.0;
            dimV = 1753.0;
            offset = 727.0;
        } else if (diameter.equals(od1219)) {
            dimT = 1829.0;
            dimV = 1829.0;
            offset = 759.0;
        } else {
            // The lower limit is printed from od33_4 as 33.4.
            return rangeError + od33_4 + " \u2264 D \u2264 1219";
        }
        return null;
    }

    /**
     * Sends each field to its parser by the id listed in getParameters. Unknown ids return null
     * and count as accepted.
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
            case "T":
                return validateT(fieldValue);
            default:
                return null;
        }
    }

    /**
     * Sets the inherited version on every call, and builds the five descriptors only while the
     * shared list is empty, so no duplicates appear. Each map holds an id, a description and a
     * position of 1 or 2.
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
        paramVar.put("description", "Radius of special elbow No 2; r");
        paramVar.put("position", "2");
        inputFields.add(paramVar);
        paramVar = new HashMap<>();
        paramVar.put("id", "S");
        paramVar.put("description", "Set; S");
        paramVar.put("position", "1");
        inputFields.add(paramVar);
        paramVar = new HashMap<>();
        paramVar.put("id", "T");
        paramVar.put("description", "Dim; T");
        paramVar.put("position", "2");
        inputFields.add(paramVar);
        return inputFields;
    }

    /**
     * In the S ≥ R + r case validation guarantees T > S, which keeps S / T inside the domain of
     * asin.
     */
    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        // Elbow angle in degrees from set S and dimension T
        elbowAngle = MathUtil.asin(setS / inputT);
        elbowAngle = MathUtil.toDegrees(elbowAngle);
        // Example: S = 200 and T = 340.3 give asin(0.5877) ≈ 36.0°, so A = 38 × tan 18° ≈ 12.3 for
        // R = 38.
        radiusProjectionR = radiusR * MathUtil.tan(MathUtil.toRadians(elbowAngle / 2));
        // B is written into offset, replacing the table value from setDiameter; it is 12.3 for r =
        // 38.
        offset = radiusr * MathUtil.tan(MathUtil.toRadians(elbowAngle / 2));
        // L = 340.3 − 12.3 − 12.3 ≈ 315.6 in the example.
        lengthL = inputT - radiusProjectionR - offset;
        // C = 200 / tan 36° ≈ 275.3 in the example.
        dimC = setS / MathUtil.tan(MathUtil.toRadians(elbowAngle));

        // M totals both tangent lengths and C, giving 12.3 + 12.3 + 275.3 ≈ 300 in the example.
        totalM = radiusProjectionR + offset + dimC;

        // The angle keeps five decimals and each length one; the LinkedHashMap keeps this
        // insertion order.
        results.put("e", formatFiveDecimals(elbowAngle));
        results.put("L", formatOneDecimal(lengthL));
        results.put("A", formatOneDecimal(radiusProjectionR));
        results.put("B", formatOneDecimal(offset));
        results.put("C", formatOneDecimal(dimC));
        results.put("M", formatOneDecimal(totalM));
        return results;
    }
}
