/*
 * Validates the inputs of an elbow layout one field at a time, then derives an angle and several
 * lengths from them. The form calls validate with field ids in getParameters order. D comes first
 * because setDimsByOd loads the two radii that R and r are checked against. Then R, r and S
 * follow, and calcL needs all three to bound L. Each check keeps its parsed value in a field and
 * returns null on success or an error string. getResults reads those same fields, so it belongs
 * after all five have passed, and construction fails unless the shared trial licence is valid.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

import static app.elbow.MathUtil.asin;
import static app.elbow.MathUtil.atan;
import static app.elbow.MathUtil.pow;
import static app.elbow.MathUtil.round;
import static app.elbow.MathUtil.sin;
import static app.elbow.MathUtil.sqrt;
import static app.elbow.MathUtil.tan;
import static app.elbow.MathUtil.toDegrees;
import static app.elbow.MathUtil.toRadians;

public class ElbowCalcL extends BaseCalculator {

    /**
     * Copied into the inherited version field on every getParameters call.
     */
    public static String calculatorVersion = "9.8";
    /**
     * Static, so every instance shares one list; getParameters fills it once and later returns it
     * unchanged.
     */
    public static List<HashMap<String,String>> inputRows = new ArrayList<>();

    /**
     * Each input field stays null until its validate case has run; arithmetic or comparisons on a
     * field that is still null unbox it and throw NullPointerException.
     */
    private Double diameter;
    private Double radius;
    private Double specialRadius;
    private Double setS;
    private Double dimU;
    /**
     * Lower bound for L from calcL, kept to one decimal for the error message.
     */
    private Double minL;
    private Double sumQ;
    /**
     * Parsed L; calcL's parameter has the same name and shadows it, hence this.inputL there.
     */
    private Double inputL;
    private Double dimW;
    private Double resultY;
    private Double resultT;
    /**
     * Holds the third table value from setDimsByOd until getResults overwrites it with the tangent
     * length for r.
     */
    private Double dimV;
    private Double centerC;

    private Double angle;

    /**
     * Listed outside diameters, matched with Double.equals, so an input must parse to exactly one
     * of these values.
     */
    Double od21_3 = 21.3d;
    Double od26_7 = 26.7d;
    Double od33_4 = 33.4d;
    Double od42_2 = 42.2d;
    Double od48_3 = 48.3d;
    Double od60_3 = 60.3d;
    Double od73 = 73d;
    Double od88_9 = 88.9d;
    Double od101_6 = 101.6d;
    Double od114_3 = 114.3d;
    Double od141_3 = 141.3d;
    Double od168_3 = 168.3d;
    Double od219_1 = 219.1d;
    Double od273 = 273d;
    Double od323_8 = 323.8d;
    Double od355_6 = 355.6d;
    Double od406_4 = 406.4d;
    Double od457 = 457d;
    Double od508 = 508d;
    Double od559 = 559d;
    Double od610 = 610d;
    Double od660 = 660d;
    Double od711 = 711d;
    Double od762 = 762d;
    Double od813 = 813d;
    Double od864 = 864d;
    Double od914 = 914d;
    Double od965 = 965d;
    Double od1016 = 1016d;
    Double od1067 = 1067d;
    Double od1118 = 1118d;
    Double od1168 = 1168d;
    Double od1219 = 1219d;

    FigForm form;

    TrialLicence activation;

    /**
     * An invalid licence, or a JSON or parse error while checking it, becomes a RuntimeException
     * with the same message, so the form never receives an instance.
     */
    public ElbowCalcL(FigForm formActivity) {
        form = formActivity;
        activation = TrialLicence.getInstance(form);
        try {
            if(!activation.isLicenceValid()) {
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

    // Picks the elbow radii that belong to a listed pipe OD
    private String setDimsByOd(String inputD) {
        // Text that is not a number throws NumberFormatException; a number matching no listed OD
        // leaves dimU, dimW and dimV as an earlier call set them.
        diameter = Double.parseDouble(inputD);

        // Each branch stores the two permitted elbow radii in dimU and dimW plus a third value in
        // dimV; for 33.4 only 38 or 25 will pass as R or r.
        if (diameter.equals(od33_4)) {
            dimU = 38d;
            dimW = 25d;
            dimV = 22d;
        } else if (diameter.equals(od42_2)) {
            dimU = 48d;
            dimW = 32d;
            dimV = 25d;
        } else if (diameter.equals(od48_3)) {
            dimU = 57d;
            dimW = 38d;
            dimV = 29d;
        } else if (diameter.equals(od60_3)) {
            dimU = 76d;
            dimW = 51d;
            dimV = 35d;
        } else if (diameter.equals(od73)) {
            dimU = 95d;
            dimW = 64d;
            dimV = 44d;
        } else if (diameter.equals(od88_9)) {
            dimU = 114d;
            dimW = 76d;
            dimV = 51d;
        } else if (diameter.equals(od101_6)) {
            dimU = 133d;
            dimW = 89d;
            dimV = 57d;
        } else if (diameter.equals(od114_3)) {
            dimU = 152d;
            dimW = 102d;
            dimV = 64d;
        } else if (diameter.equals(od141_3)) {
            dimU = 191d;
            dimW = 127d;
            dimV = 79d;
        } else if (diameter.equals(od168_3)) {
            dimU = 229d;
            dimW = 152d;
            dimV = 95d;
        } else if (diameter.equals(od219_1)) {
            dimU = 305d;
            dimW = 203d;
            dimV = 127d;
        } else if (diameter.equals(od273)) {
            dimU = 381d;
            dimW = 254d;
            dimV = 159d;
        } else if (diameter.equals(od323_8)) {
            dimU = 457d;
            dimW = 305d;
            dimV = 190d;
        } else if (diameter.equals(od355_6)) {
            dimU = 533d;
            dimW = 356d;
            dimV = 222d;
        } else if (diameter.equals(od406_4)) {
            dimU = 610d;
            dimW = 406d;
            dimV = 254d;
        } else if (diameter.equals(od457)) {
            dimU = 686d;
            dimW = 457d;
            dimV = 286d;
        } else if (diameter.equals(od508)) {
            dimU = 762d;
            dimW = 508d;
            dimV = 318d;
        } else if (diameter.equals(od559)) {
            dimU = 838d;
            dimW = 559d;
            dimV = 343d;
        } else if (diameter.equals(od610)) {
            dimU = 914d;
            dimW = 610d;
            dimV = 381d;
        } else if (diameter.equals(od660)) {
            // From 660 upward both permitted radii are equal, leaving R and r a single accepted
            // value.
            dimU = 991d;
            dimW = 991d;
            dimV = 406d;
        } else if (diameter.equals(od711)) {
            dimU = 1067d;
            dimW = 1067d;
            dimV = 438d;
        } else if (diameter.equals(od762)) {
            dimU = 1143d;
            dimW = 1143d;
            dimV = 470d;
        } else if (diameter.equals(od813)) {
            dimU = 1219d;
            dimW = 1219d;
            dimV = 502d;
        } else if (diameter.equals(od864)) {
            dimU = 1295d;
            dimW = 1295d;
            dimV = 533d;
        } else if (diameter.equals(od914)) {
            dimU = 1372d;
            dimW = 1372d;
            dimV = 565d;
        } else if (diameter.equals(od965)) {
            dimU = 1448d;
            dimW = 1448d;
            dimV = 600d;
        } else if (diameter.equals(od1016)) {
            dimU = 1524d;
            dimW = 1524d;
            dimV = 632d;
        } else if (diameter.equals(od1067)) {
            dimU = 1600d;
            dimW = 1600d;
            dimV = 660d;
        } else if (diameter.equals(od1118)) {
            dimU = 1676d;
            dimW = 1676d;
            dimV = 695d;
        } else if (diameter.equals(od1168)) {
            dimU = 1753d;
            dimW = 1753d;
            dimV = 727d;
        } else if (diameter.equals(od1219)) {
            dimU = 1829d;
            dimW = 1829d;
            dimV = 759d;
        } else {
            // The message quotes the smallest and largest listed OD, but only the listed values
            // between them pass.
            return rangeError + od33_4 + " " + "\u2264" + " D " + "\u2264" + " 1219";
        }

        return null;
    }

    private String checkRadius(String inputR) {
        // Before D is validated dimU is null, equals returns false, and building the message calls
        // intValue on null, throwing NullPointerException.
        radius = Double.parseDouble(inputR);

        // Exact match only: with D = 114.3, R = 152 or 102 passes and 150 fails.
        if (!radius.equals(dimU) && !radius.equals(dimW)) {
            return rangeError + "R = " + dimU.intValue() + " or " + dimW.intValue();
        }

        return null;
    }

    private String checkSpecialRadius(String inputr) {
        // Checked against the same two table radii as R, so r may equal R.
        specialRadius = Double.parseDouble(inputr);

        if (!specialRadius.equals(dimU) && !specialRadius.equals(dimW)) {
            return rangeError + "r = " + dimU.intValue() + " or " + dimW.intValue();
        }

        return null;
    }

    private String checkSetLength(String inputS) {
        setS = Double.parseDouble(inputS);

        // Zero and negatives are rejected; 12192 itself is accepted.
        if (setS <= 0d || setS > 12192d) {
            return rangeError + "0 < S " + "\u2264" + " 12192";
        }

        return null;
    }

    // L must exceed what is left of the set after both radii
    private String calcL(String inputL) {
        // S, R and r must be stored before this runs, or the comparison below unboxes a null.
        this.inputL = Double.parseDouble(inputL);

        // With S = 500, R = 152 and r = 102, S is at least 254, so minL = 246 and L must lie in
        // (246, 12192]; with S = 200 only L > 0 is required.
        if (setS >= (radius + specialRadius)) {
            minL = setS - radius - specialRadius;
            // Scaled by ten, rounded and scaled back so the bound shown carries one decimal.
            minL = round(minL * 10) / 10d;

            if (this.inputL <= minL || this.inputL > 12192d) {
                return rangeError + minL + " < L " + "\u2264" + " 12192";
            }
        } else {
            if (this.inputL <= 0d || this.inputL > 12192d) {
                return rangeError + 0 + " < L " + "\u2264" + " 12192";
            }
        }

        return null;
    }

    @Override
    public String validate(String id, String inputValue) {

        // Unknown ids pass without a check; the L case reads fields the S, R and r cases set, so
        // their order matters.
        switch (id) {
            case "D":
                return setDimsByOd(inputValue);
            case "R":
                return checkRadius(inputValue);
            case "r":
                return checkSpecialRadius(inputValue);
            case "S":
                return checkSetLength(inputValue);
            case "L":
                return calcL(inputValue);
            default:
                return null;
        }
    }

    @Override
    public List<HashMap<String,String>> getParameters() {
        // Runs even when the cached list is returned.
        version = calculatorVersion;

        // Rows are added only while the shared list is empty, so the first call populates it for
        // all later instances.
        if (inputRows.size() > 0) {
            return inputRows;
        }

        HashMap<String, String> od = new HashMap<>();
        od.put("id", "D");
        od.put("description", "OD of pipe; D");
        // D alone has position 1; the other four rows share position 2.
        od.put("position", "1");
        inputRows.add(od);

        HashMap<String, String> r = new HashMap<>();
        r.put("id","R");
        r.put("description","Radius of 90\u00B0 LR or SR elbow; R");
        r.put("position", "2");
        inputRows.add(r);

        HashMap<String, String> rSpecial = new HashMap<>();
        rSpecial.put("id","r");
        rSpecial.put("description","Radius of special elbow; r");
        rSpecial.put("position", "2");
        inputRows.add(rSpecial);

        HashMap<String, String> set = new HashMap<>();
        set.put("id", "S");
        set.put("description", "Set; S");
        set.put("position", "2");
        inputRows.add(set);

        HashMap<String, String> dimL = new HashMap<>();
        dimL.put("id","L");
        dimL.put("description","Dim; L");
        dimL.put("position", "2");
        inputRows.add(dimL);

        return inputRows;
    }

    @Override
    public LinkedHashMap<String,String> getResults() {
        // Insertion order fixes the listing order: f, T, C, B, Y, Q.
        LinkedHashMap<String, String> results = new LinkedHashMap<>();

        // The angle is built in two parts, an arctangent of r against R + L plus an arcsine term
        // from S - r and the hypotenuse of R + L and r, then converted to degrees.
        angle = atan(toRadians(specialRadius) / toRadians(radius + inputL));
        angle = angle + asin(toRadians((setS - specialRadius) / toRadians(sqrt(pow(radius + inputL, 2) + pow(specialRadius, 2)))));
        angle = toDegrees(angle);

        // With S as the side opposite the derived angle, T is the hypotenuse and Y the adjacent
        // side.
        resultT = setS / sin(toRadians(angle));

        resultY = setS / tan(toRadians(angle));

        // Tangent length of an arc of radius r turning through the angle; it replaces the table
        // value in dimV.
        dimV = specialRadius * tan(toRadians(angle / 2));

        // Q adds the tangent length to Y, while C simply echoes R.
        sumQ = resultY + dimV;
        centerC = radius;

        // The angle is shown to five decimals and the lengths to one, through inherited
        // formatters.
        results.put("f", formatFiveDecimals(angle));
        results.put("T", formatOneDecimal(resultT));
        results.put("C", formatOneDecimal(centerC));
        results.put("B", formatOneDecimal(dimV));
        results.put("Y", formatOneDecimal(resultY));
        results.put("Q", formatOneDecimal(sumQ));

        return results;
    }

}
