/*
 * Checks a licence on construction, then validates the inputs of a two-elbow offset one parameter
 * at a time and computes the elbow angle and leg lengths from set S and dimension C. Each validate
 * call parses its value into a field that later checks and getResults read, so the order matters.
 * D goes first because it fills the allowed radii, then R and r, then S, and C last because its
 * check uses S, R and r. getParameters supplies the shared list of inputs, and getResults turns
 * the stored fields into formatted strings keyed by result name.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class ElbowCalcC extends BaseCalculator {
    public static String calculatorVersion = "9.18";
    FigForm figForm;
    TrialLicence activation;
    /**
     * Static, so every ElbowCalcC instance shares one list; getParameters fills it on the first
     * call only, and this list is separate from the one in ElbowCalcR.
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
     * These start null and are filled by validate and getResults; running a check before the one
     * that sets its inputs unboxes null and throws NullPointerException. legM holds the table
     * value from setDiameter until getResults reuses it for the B leg.
     */
    private Double diameter, radiusR, radiusSmall, setS,
            lengthC, legA, angleC, legY, minC, legM, totalM, legL, angleE, limitR, altRadius;

    /**
     * Construction fails with a RuntimeException whose message is InvalidActivationException when
     * the licence check returns false or throws any of the three caught exception types; in the
     * second case the caught exception is attached as the cause.
     */
    public  ElbowCalcC(FigForm figForm) {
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
     * Accepts R only when it equals one of the two radii setDiameter stored for the chosen D, for
     * example 76 or 51 for D = 60.3. The parsed value is kept even when rejected, and a
     * non-numeric string throws NumberFormatException instead of returning a message.
     */
    private String validateRadius(String radius) {
        radiusR = Double.parseDouble(radius);
        if (!radiusR.equals(limitR) && !radiusR.equals(altRadius))
            return rangeError + "R = " + limitR.intValue() + " or " + altRadius.intValue();
        return null;
    }
    /**
     * The second elbow follows the same rule, so R and r may be equal or different. From D = 660
     * upward both allowed values are the same, which leaves a single choice.
     */
    private String validateSmallRadius(String radius) {
        radiusSmall = Double.parseDouble(radius);
        if (!radiusSmall.equals(limitR) && !radiusSmall.equals(altRadius))
            return rangeError + "r = " + limitR.intValue() + " or " + altRadius.intValue();
        return null;
    }
    /**
     * Needs S, R and r already parsed; C is stored before any check, so a rejected value still
     * reaches getResults.
     */
    private String validateLength(String s) {
        lengthC = Double.parseDouble(s);
        // When S ≥ R + r, any positive C up to 12192 passes; below that, C must exceed a computed
        // minimum. For example, R = 76, r = 51 and S = 100 give the acos argument (51 − (100 −
        // 76)) / 127 = 27 / 127 ≈ 0.2126.
        if (setS < radiusR + radiusSmall) {
            // Shortest C at which both elbows still fit within the set
            angleC = MathUtil.acos((radiusSmall - (setS - radiusR)) / (radiusR + radiusSmall));
            minC = setS / MathUtil.tan(angleC);
            // The ×10 and ÷10 around MathUtil.round keep one decimal, so the message shows a bound
            // such as 21.8 and C must be strictly greater than that rounded bound.
            minC = MathUtil.round(minC * 10.0) / 10.0;
            if (lengthC <= minC || lengthC > 12192)
                return rangeError + minC + " < C \u2264 12192";
        } else {
            if (lengthC <= 0 || lengthC > 12192)
                return rangeError + 0 + " < C \u2264 12192";
        }
        return null;
    }
    private String validateSetS(String s) {
        // S is stored before the range check, so a rejected S still feeds later C checks and the
        // results.
        setS = Double.parseDouble(s);
        if (setS <= 0 || setS > 12192)
            return rangeError + 0 + " < S \u2264 12192";
        return null;
    }
    private String setDiameter(String str) {
        // Matching uses exact Double.equals, so the text must parse to the same double as a listed
        // diameter: "60.3" or "60.30" pass while "60" does not. Each match sets both allowed radii
        // and a legM value; any other D returns the message and leaves the earlier radii in place.
        diameter = Double.parseDouble(str);
        if (diameter.equals(od33)) {
            limitR = 38.0; altRadius = 25.0; legM = 22.0;
        } else if (diameter.equals(od42)) {
            limitR = 48.0; altRadius = 32.0; legM = 25.0;
        } else if (diameter.equals(od48)) {
            limitR = 57.0; altRadius = 38.0; legM = 29.0;
        } else if (diameter.equals(od60)) {
            limitR = 76.0; altRadius = 51.0; legM = 35.0;
        } else if (diameter.equals(od73)) {
            limitR = 95.0; altRadius = 64.0; legM = 44.0;
        } else if (diameter.equals(od89)) {
            limitR = 114.0; altRadius = 76.0; legM = 51.0;
        } else if (diameter.equals(od102)) {
            limitR = 133.0; altRadius = 89.0; legM = 57.0;
        } else if (diameter.equals(od114)) {
            limitR = 152.0; altRadius = 102.0; legM = 64.0;
        } else if (diameter.equals(od141)) {
            limitR = 191.0; altRadius = 127.0; legM = 79.0;
        } else if (diameter.equals(od168)) {
            limitR = 229.0; altRadius = 152.0; legM = 95.0;
        } else if (diameter.equals(od219)) {
            limitR = 305.0; altRadius = 203.0; legM = 127.0;
        } else if (diameter.equals(od273)) {
            limitR = 381.0; altRadius = 254.0; legM = 159.0;
        } else if (diameter.equals(od324)) {
            limitR = 457.0; altRadius = 305.0; legM = 190.0;
        } else if (diameter.equals(od356)) {
            limitR = 533.0; altRadius = 356.0; legM = 222.0;
        } else if (diameter.equals(od406)) {
            limitR = 610.0; altRadius = 406.0; legM = 254.0;
        } else if (diameter.equals(od457)) {
            limitR = 686.0; altRadius = 457.0; legM = 286.0;
        } else if (diameter.equals(od508)) {
            limitR = 762.0; altRadius = 508.0; legM = 318.0;
        } else if (diameter.equals(od559)) {
            limitR = 838.0; altRadius = 559.0; legM = 343.0;
        } else if (diameter.equals(od610)) {
            limitR = 914.0; altRadius = 610.0; legM = 381.0;
        } else if (diameter.equals(od660)) {
            limitR = 991.0; altRadius = 991.0; legM = 406.0;
        } else if (diameter.equals(od711)) {
            limitR = 1067.0; altRadius = 1067.0; legM = 438.0;
        } else if (diameter.equals(od762)) {
            limitR = 1143.0; altRadius = 1143.0; legM = 470.0;
        } else if (diameter.equals(od813)) {
            limitR = 1219.0; altRadius = 1219.0; legM = 502.0;
        } else if (diameter.equals(od864)) {
            limitR = 1295.0; altRadius = 1295.0; legM = 533.0;
        } else if (diameter.equals(od914)) {
            limitR = 1372.0; altRadius = 1372.0; legM = 565.0;
        } else if (diameter.equals(od965)) {
            limitR = 1448.0; altRadius = 1448.0; legM = 600.0;
        } else if (diameter.equals(od1016)) {
            limitR = 1524.0; altRadius = 1524.0; legM = 632.0;
        } else if (diameter.equals(od1067)) {
            limitR = 1600.0; altRadius = 1600.0; legM = 660.0;
        } else if (diameter.equals(od1118)) {
            limitR = 1676.0; altRadius = 1676.0; legM = 695.0;
        } else if (diameter.equals(od1168)) {
            limitR = 1753.0; altRadius = 1753.0; legM = 727.0;
        } else if (diameter.equals(od1219)) {
            limitR = 1829.0; altRadius = 1829.0; legM = 759.0;
        } else {
            // od33 concatenates as 33.4, the smallest diameter the chain accepts.
            return rangeError + od33 + " \u2264 D \u2264 1219";
        }
        return null;
    }
    /**
     * Returns null when the value is accepted, including for any ID not listed here, and the error
     * text otherwise.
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
            case "C":
                return validateLength(strValue);
        }
        return null;
    }
    @Override
    public List<HashMap<String, String>> getParameters() {
        // This is set before the early return, so the version is assigned on every call, even when
        // the cached list is returned.
        version = calculatorVersion;
        // Rows are built once; later calls return the same list instance, so a change a caller
        // makes to it persists for all instances.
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
        row.put("id","C");
        row.put("description","Dim; C");
        row.put("position","2");
        tableRows.add(row);
        return tableRows;
    }
    @Override
    public LinkedHashMap<String, String> getResults() {
        // Uses the last parsed S, C, R and r without checking them again. LinkedHashMap keeps
        // insertion order, so the results come out as e, L, A, B, T, M.
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        // e=Atan(S/C)
        angleE = MathUtil.atan(MathUtil.toRadians(setS)/
                MathUtil.toRadians(lengthC));
        // The atan argument is the ratio of the same conversion applied to S and to C. With S = C
        // = 100 that ratio is 1, and e comes out as 45.
        angleE = MathUtil.toDegrees(angleE);
        // Y=S/Sin(e)
        legY = setS/MathUtil.sin(MathUtil.toRadians(angleE));
        //  A=R*Tan(e/2)
        legA = radiusR * MathUtil.tan(MathUtil.toRadians(angleE/2));
        // B=r*Tan(e/2)
        legM = radiusSmall * MathUtil.tan(MathUtil.toRadians(angleE/2));
        // L=Y-A-B
        legL = legY - legA - legM;
        // M=C+A+B
        totalM = lengthC + legA + legM;

        // Worked example with R = 76, r = 51 and S = C = 100: e = 45.00000, Y ≈ 141.4, A ≈ 31.5, B
        // ≈ 21.1, L ≈ 88.8 and M ≈ 152.6. e keeps five decimals and the lengths keep one.
        results.put("e", formatFiveDecimals(angleE));
        results.put("L", formatOneDecimal(legL));
        results.put("A", formatOneDecimal(legA));
        // The B key reads legM, which getResults has just set to r·tan(e/2), not the value
        // setDiameter stored.
        results.put("B", formatOneDecimal(legM));
        // The T key carries legY, the diagonal between the two elbows.
        results.put("T", formatOneDecimal(legY));
        results.put("M", formatOneDecimal(totalM));
        return results;
    }
}
