/*
 * Checks a licence on construction, then validates the inputs of a two-elbow offset one at a time.
 * From set S and elbow angle e it computes the travel, leg lengths, run C and overall M.
 * Validation stores each parsed value in a field that later checks and getResults read, so D must
 * come first to fix the allowed radii, and R, r and S must come before e because the angle limit
 * depends on them. getParameters hands back the static input list, and getResults formats the
 * stored values as one-decimal strings keyed by result name.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class ElbowCalcR extends BaseCalculator {
    public static String calculatorVersion = "9.17";
    FigForm figForm;
    TrialLicence activation;
    /**
     * Static and built once by getParameters; it is shared by all ElbowCalcR instances and is
     * separate from the list in ElbowCalcC.
     */
    public static List<HashMap<String, String>> tableRows= new ArrayList<>();
    // Standard pipe outside diameters, in mm
    Double od21 = 21.3, od27 = 26.7, od33 = 33.4, od42 = 42.2, od48 = 48.3, od60 = 60.3,
            od73 = 73.0, od89 = 88.9, od102 = 101.6, od114 = 114.3, od141 = 141.3,
            od168 = 168.3, od219 = 219.1, od273 = 273.0, od324 = 323.8, od356 = 355.6,
            od406 = 406.4, od457 = 457.0, od508 = 508.0, od559 = 559.0, od610 = 610.0,
            od660 = 660.0, od711 = 711.0, od762 = 762.0, od813 = 813.0, od864 = 864.0, od914 = 914.0,
            od965 = 965.0, od1016 = 1016.0, od1067=1067.0, od1118 = 1118.0, od1168=1168.0, od1219 = 1219.0;
    /**
     * These start null until validate or getResults fills them. legB gets a table value in
     * setDiameter and is replaced by r·tan(e/2) in getResults, and legM here holds only the
     * overall M result.
     */
    private Double diameter, radiusR, radiusSmall, setS, angleE,
            legA, legB, legL, totalT, centerC, legM, maxAngle, limitR, altRadius;

    /**
     * Construction fails with a RuntimeException whose message is InvalidActivationException when
     * the licence is reported invalid or when checking it throws one of the caught exception
     * types, which is then kept as the cause.
     */
    public  ElbowCalcR(FigForm figForm) {
        this.figForm = figForm;
        activation = TrialLicence.getInstance(figForm);
        try {
            if (!activation.isLicenceValid())
                throw new RuntimeException("InvalidActivationException");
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
     * Needs setDiameter to have run; otherwise building the message unboxes a null limitR and
     * throws NullPointerException. R is stored even when it matches neither allowed radius.
     */
    private String validateRadius(String radius) {
        radiusR = Double.parseDouble(radius);
        if (!radiusR.equals(limitR) && !radiusR.equals(altRadius))
            return rangeError + "R = " + limitR.intValue() + " or " + altRadius.intValue();
        return null;
    }
    /**
     * Same rule for the second elbow; for D of 660 and above, limitR equals altRadius, so only one
     * r value passes.
     */
    private String validateSmallRadius(String radius) {
        radiusSmall = Double.parseDouble(radius);
        if (!radiusSmall.equals(limitR) && !radiusSmall.equals(altRadius))
            return rangeError + "r = " + limitR.intValue() + " or " + altRadius.intValue();
        return null;
    }
    /**
     * Needs S, R and r already set, because the comparison below unboxes them; e is stored before
     * the check, so a rejected angle still reaches getResults.
     */
    private String validateAngle(String angle) {
        angleE = Double.parseDouble(angle);
        // When S < R + r the angle is capped below 90. For example, R = 76, r = 51 and S = 100
        // make the acos argument a ratio equal to (51 − 24) / 127 ≈ 0.2126.
        if (setS < radiusR + radiusSmall) {
            // Largest angle at which both elbows still fit within the set
            maxAngle = MathUtil.acos(MathUtil.toRadians(radiusSmall - (setS - radiusR))
                    / MathUtil.toRadians(radiusR + radiusSmall));
            maxAngle = MathUtil.toDegrees(maxAngle);
            // Rounds to five decimals, and e must stay strictly above zero and strictly below this
            // rounded cap.
            maxAngle = MathUtil.round(maxAngle * 100000.0) / 100000.0;
            if (angleE <= 0 || angleE >= maxAngle)
                return rangeError + 0 + " < e < " + maxAngle;
        } else {
            // Both ends are open, so 0 and 90 themselves are rejected.
            if (angleE <= 0 || angleE >= 90)
                return rangeError + 0 + " < e < 90";
        }
        return null;
    }
    private String validateSetS(String s) {
        // S is kept even when out of range, and the angle check then uses that value.
        setS = Double.parseDouble(s);
        if (setS <= 0 || setS > 12192)
            return rangeError + 0 + " < S \u2264 12192";
        return null;
    }
    private String setDiameter(String str) {
        // Exact Double.equals matching means the text must parse to the same double as a listed
        // diameter. A match sets both allowed radii and legB; an unlisted D returns the message
        // and keeps whatever radii were set before.
        diameter = Double.parseDouble(str);
        if (diameter.equals(od33)) {
            limitR = 38.0; altRadius = 25.0; legB = 22.0;
        } else if (diameter.equals(od42)) {
            limitR = 48.0; altRadius = 32.0; legB = 25.0;
        } else if (diameter.equals(od48)) {
            limitR = 57.0; altRadius = 38.0; legB = 29.0;
        } else if (diameter.equals(od60)) {
            limitR = 76.0; altRadius = 51.0; legB = 35.0;
        } else if (diameter.equals(od73)) {
            limitR = 95.0; altRadius = 64.0; legB = 44.0;
        } else if (diameter.equals(od89)) {
            limitR = 114.0; altRadius = 76.0; legB = 51.0;
        } else if (diameter.equals(od102)) {
            limitR = 133.0; altRadius = 89.0; legB = 57.0;
        } else if (diameter.equals(od114)) {
            limitR = 152.0; altRadius = 102.0; legB = 64.0;
        } else if (diameter.equals(od141)) {
            limitR = 191.0; altRadius = 127.0; legB = 79.0;
        } else if (diameter.equals(od168)) {
            limitR = 229.0; altRadius = 152.0; legB = 95.0;
        } else if (diameter.equals(od219)) {
            limitR = 305.0; altRadius = 203.0; legB = 127.0;
        } else if (diameter.equals(od273)) {
            limitR = 381.0; altRadius = 254.0; legB = 159.0;
        } else if (diameter.equals(od324)) {
            limitR = 457.0; altRadius = 305.0; legB = 190.0;
        } else if (diameter.equals(od356)) {
            limitR = 533.0; altRadius = 356.0; legB = 222.0;
        } else if (diameter.equals(od406)) {
            limitR = 610.0; altRadius = 406.0; legB = 254.0;
        } else if (diameter.equals(od457)) {
            limitR = 686.0; altRadius = 457.0; legB = 286.0;
        } else if (diameter.equals(od508)) {
            limitR = 762.0; altRadius = 508.0; legB = 318.0;
        } else if (diameter.equals(od559)) {
            limitR = 838.0; altRadius = 559.0; legB = 343.0;
        } else if (diameter.equals(od610)) {
            limitR = 914.0; altRadius = 610.0; legB = 381.0;
        } else if (diameter.equals(od660)) {
            limitR = 991.0; altRadius = 991.0; legB = 406.0;
        } else if (diameter.equals(od711)) {
            limitR = 1067.0; altRadius = 1067.0; legB = 438.0;
        } else if (diameter.equals(od762)) {
            limitR = 1143.0; altRadius = 1143.0; legB = 470.0;
        } else if (diameter.equals(od813)) {
            limitR = 1219.0; altRadius = 1219.0; legB = 502.0;
        } else if (diameter.equals(od864)) {
            limitR = 1295.0; altRadius = 1295.0; legB = 533.0;
        } else if (diameter.equals(od914)) {
            limitR = 1372.0; altRadius = 1372.0; legB = 565.0;
        } else if (diameter.equals(od965)) {
            limitR = 1448.0; altRadius = 1448.0; legB = 600.0;
        } else if (diameter.equals(od1016)) {
            limitR = 1524.0; altRadius = 1524.0; legB = 632.0;
        } else if (diameter.equals(od1067)) {
            limitR = 1600.0; altRadius = 1600.0; legB = 660.0;
        } else if (diameter.equals(od1118)) {
            limitR = 1676.0; altRadius = 1676.0; legB = 695.0;
        } else if (diameter.equals(od1168)) {
            limitR = 1753.0; altRadius = 1753.0; legB = 727.0;
        } else if (diameter.equals(od1219)) {
            limitR = 1829.0; altRadius = 1829.0; legB = 759.0;
        } else {
            // The lower bound prints as 33.4, taken from od33.
            return rangeError + od33 + " \u2264 D \u2264 1219";
        }
        return null;
    }

    /**
     * Returns null for an accepted value and for any unlisted ID, and the error text otherwise.
     */
    @Override
    public String validate(String paramID, String strValue) {
        switch(paramID)
        {
            case "D":
                return setDiameter(strValue);
            case "R":
                return validateRadius(strValue);
            case "r":
                return validateSmallRadius(strValue);
            case "S":
                return validateSetS(strValue);
            case "e":
                return validateAngle(strValue);
        }
        return null;
    }
    @Override
    public List<HashMap<String, String>> getParameters() {
        // Assigned before the early return, so the version is set on every call, even when the
        // cached list is returned.
        version = calculatorVersion;
        // Later calls return the same list instance instead of building new rows.
        if(tableRows.size() >0)
            return tableRows;
        HashMap<String, String> row = new HashMap<>();
        row.put("id","D");
        row.put("description","OD of pipe; D");
        row.put("position","1");
        tableRows.add(row);
        row = new HashMap<>();
        row.put("id","R");
        row.put("description","Radius of special elbow \u2116 1; R");
        row.put("position","2");
        tableRows.add(row);

        row = new HashMap<>();
        row.put("id","r");
        row.put("description","Radius of special elbow \u2116 2; r");
        row.put("position","2");
        tableRows.add(row);
        row = new HashMap<>();
        row.put("id","S");
        row.put("description","Set; S");
        row.put("position","1");
        tableRows.add(row);
        row = new HashMap<>();
        row.put("id","e");
        row.put("description","Angle; e");
        row.put("position","2");
        tableRows.add(row);
        return tableRows;
    }
    @Override
    public LinkedHashMap<String, String> getResults() {
        // Uses the last parsed S, e, R and r without checking them again; insertion order gives L,
        // A, B, T, C, M, and e is not echoed back.
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        //      T=S/Sin(e)
        totalT = setS/ MathUtil.sin(MathUtil.toRadians(angleE));
        //      A=R*Tan(e/2)
        legA = radiusR * MathUtil.tan(MathUtil.toRadians(angleE/2));
        //      B=r*Tan(e/2)
        legB = radiusSmall * MathUtil.tan(MathUtil.toRadians(angleE/2));
        //      L = T - A - B
        legL = totalT - legA - legB;
        //      C=S/tan(e)
        centerC = setS/MathUtil.tan(MathUtil.toRadians(angleE));
        //      M = C+A+B
        legM = centerC + legA + legB;

        // Worked example with R = 76, r = 51, S = 100 and e = 45: T ≈ 141.4, A ≈ 31.5, B ≈ 21.1, L
        // ≈ 88.8, C = 100.0 and M ≈ 152.6.
        results.put("L", formatOneDecimal(legL));
        results.put("A", formatOneDecimal(legA));
        // legB now holds r·tan(e/2), replacing the value setDiameter stored, so a later getResults
        // call without a new D still computes it afresh.
        results.put("B", formatOneDecimal(legB));
        results.put("T", formatOneDecimal(totalT));
        results.put("C", formatOneDecimal(centerC));
        results.put("M", formatOneDecimal(legM));
        return results;
    }
}
