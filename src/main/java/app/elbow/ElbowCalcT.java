/*
 * Validates the inputs of an elbow layout field by field, then derives an angle, a straight length
 * L and further lengths from a given length T. The form calls validate with ids in getParameters
 * order. D loads the two permitted radii into dimT and dimV, R and r are checked against them, and
 * S is range-checked. calcT then uses S, R and r to find the smallest accepted T. Each check keeps
 * its parsed value in a field and returns null or an error string, and getResults reads those
 * fields, so it only makes sense after every input has passed.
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
import static app.elbow.MathUtil.sqrt;
import static app.elbow.MathUtil.tan;
import static app.elbow.MathUtil.toDegrees;
import static app.elbow.MathUtil.toRadians;

public class ElbowCalcT extends BaseCalculator {

    /**
     * Copied into the inherited version field on every getParameters call.
     */
    public static String calculatorVersion = "9.7";
    /**
     * Static and shared by every instance; getParameters fills it once and then returns it
     * unchanged.
     */
    public static List<HashMap<String,String>> inputRows = new ArrayList<>();

    /**
     * Each input field stays null until its validate case has run; using one earlier unboxes null
     * and throws NullPointerException.
     */
    private Double diameter;
    private Double radius;
    private Double specialRadius;
    private Double setS;
    /**
     * dimT and dimV hold the two radii permitted for R and r, loaded by setDimsByOd.
     */
    private Double dimT;
    private Double resultL;
    private Double sumQ;
    /**
     * Holds the third table value from setDimsByOd until getResults replaces it with the tangent
     * length for r.
     */
    private Double dimTable;
    private Double lengthT;
    /**
     * Lower bound for T from calcT, kept to one decimal for the error message.
     */
    private Double minT;
    private Double dimV;
    private Double legP;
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
     * An invalid licence, or a JSON or parse error while checking it, becomes a RuntimeException,
     * so the form never receives an instance.
     */
    public ElbowCalcT(FigForm formActivity) {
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

    // T must exceed the shortest length reachable with the given set and radii
    private String calcT(String inputT) {

        // S, R and r must be stored before this runs, or the comparison below unboxes a null.
        lengthT = Double.parseDouble(inputT);

        // Below R + r the minimum T comes from a closed form in R, r and S; otherwise T only has
        // to exceed S.
        if (setS < (radius + specialRadius)) {
            minT = sqrt((pow(setS, 2)) + (pow(setS / (tan(atan(specialRadius/radius) + asin((setS - specialRadius)/(sqrt((pow(radius, 2) + (pow(specialRadius, 2)))))))), 2)));
            // Scaled by ten, rounded and scaled back so the bound shown carries one decimal.
            minT = round(minT * 10) / 10d;

            if (lengthT <= minT || lengthT > 12192d) {
                return rangeError + minT + " < T " + "\u2264" + " 12192";
            }

        } else {
            // With S = 500, R = 152 and r = 102, S is at least 254, so T must be greater than 500
            // and at most 12192.
            if (lengthT <= setS || lengthT > 12192d) {
                return rangeError + setS + " " + "\u2264" + " T " + "\u2264" + " 12192";
            }
        }

        return null;

    }

    // Picks the elbow radii that belong to a listed pipe OD
    private String setDimsByOd(String inputD) {
        // Text that is not a number throws NumberFormatException; a number matching no listed OD
        // leaves dimT, dimV and dimTable as an earlier call set them.
        diameter = Double.parseDouble(inputD);

        // For 33.4, R and r may only be 38 or 25, and dimTable starts as 22.
        if (diameter.equals(od33_4)) {
            dimT = 38d;
            dimV = 25d;
            dimTable = 22d;
        } else if (diameter.equals(od42_2)) {
            dimT = 48d;
            dimV = 32d;
            dimTable = 25d;
        } else if (diameter.equals(od48_3)) {
            dimT = 57d;
            dimV = 38d;
            dimTable = 29d;
        } else if (diameter.equals(od60_3)) {
            dimT = 76d;
            dimV = 51d;
            dimTable = 35d;
        } else if (diameter.equals(od73)) {
            dimT = 95d;
            dimV = 64d;
            dimTable = 44d;
        } else if (diameter.equals(od88_9)) {
            dimT = 114d;
            dimV = 76d;
            dimTable = 51d;
        } else if (diameter.equals(od101_6)) {
            dimT = 133d;
            dimV = 89d;
            dimTable = 57d;
        } else if (diameter.equals(od114_3)) {
            dimT = 152d;
            dimV = 102d;
            dimTable = 64d;
        } else if (diameter.equals(od141_3)) {
            dimT = 191d;
            dimV = 127d;
            dimTable = 79d;
        } else if (diameter.equals(od168_3)) {
            dimT = 229d;
            dimV = 152d;
            dimTable = 95d;
        } else if (diameter.equals(od219_1)) {
            dimT = 305d;
            dimV = 203d;
            dimTable = 127d;
        } else if (diameter.equals(od273)) {
            dimT = 381d;
            dimV = 254d;
            dimTable = 159d;
        } else if (diameter.equals(od323_8)) {
            dimT = 457d;
            dimV = 305d;
            dimTable = 190d;
        } else if (diameter.equals(od355_6)) {
            dimT = 533d;
            dimV = 356d;
            dimTable = 222d;
        } else if (diameter.equals(od406_4)) {
            dimT = 610d;
            dimV = 406d;
            dimTable = 254d;
        } else if (diameter.equals(od457)) {
            dimT = 686d;
            dimV = 457d;
            dimTable = 286d;
        } else if (diameter.equals(od508)) {
            dimT = 762d;
            dimV = 508d;
            dimTable = 318d;
        } else if (diameter.equals(od559)) {
            dimT = 838d;
            dimV = 559d;
            dimTable = 343d;
        } else if (diameter.equals(od610)) {
            dimT = 914d;
            dimV = 610d;
            dimTable = 381d;
        } else if (diameter.equals(od660)) {
            // From 660 upward both permitted radii are equal, leaving R and r a single accepted
            // value.
            dimT = 991d;
            dimV = 991d;
            dimTable = 406d;
        } else if (diameter.equals(od711)) {
            dimT = 1067d;
            dimV = 1067d;
            dimTable = 438d;
        } else if (diameter.equals(od762)) {
            dimT = 1143d;
            dimV = 1143d;
            dimTable = 470d;
        } else if (diameter.equals(od813)) {
            dimT = 1219d;
            dimV = 1219d;
            dimTable = 502d;
        } else if (diameter.equals(od864)) {
            dimT = 1295d;
            dimV = 1295d;
            dimTable = 533d;
        } else if (diameter.equals(od914)) {
            dimT = 1372d;
            dimV = 1372d;
            dimTable = 565d;
        } else if (diameter.equals(od965)) {
            dimT = 1448d;
            dimV = 1448d;
            dimTable = 600d;
        } else if (diameter.equals(od1016)) {
            dimT = 1524d;
            dimV = 1524d;
            dimTable = 632d;
        } else if (diameter.equals(od1067)) {
            dimT = 1600d;
            dimV = 1600d;
            dimTable = 660d;
        } else if (diameter.equals(od1118)) {
            dimT = 1676d;
            dimV = 1676d;
            dimTable = 695d;
        } else if (diameter.equals(od1168)) {
            dimT = 1753d;
            dimV = 1753d;
            dimTable = 727d;
        } else if (diameter.equals(od1219)) {
            dimT = 1829d;
            dimV = 1829d;
            dimTable = 759d;
        } else {
            // The message quotes the smallest and largest listed OD, but only the listed values
            // between them pass.
            return rangeError + od33_4 + " " + "\u2264" + " D " + "\u2264" + " 1219";
        }

        return null;
    }

    private String checkRadius(String inputR) {
        // Before D is validated dimT is null, equals returns false, and building the message calls
        // intValue on null, throwing NullPointerException.
        radius = Double.parseDouble(inputR);

        // Exact match only: with D = 114.3, R = 152 or 102 passes and 150 fails.
        if (!radius.equals(dimT) && !radius.equals(dimV)) {
            return rangeError + "R = " + dimT.intValue() + " or " + dimV.intValue();
        }

        return null;
    }

    private String checkSpecialRadius(String inputr) {
        // Checked against the same two table radii as R, so r may equal R.
        specialRadius = Double.parseDouble(inputr);

        if (!specialRadius.equals(dimT) && !specialRadius.equals(dimV)) {
            return rangeError + "r = " + dimT.intValue() + " or " + dimV.intValue();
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

    @Override
    public String validate(String id, String inputValue) {

        // Unknown ids pass without a check; the T case reads fields the S, R and r cases set, so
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
            case "T":
                return calcT(inputValue);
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

        // This local map shadows the field dimT, which keeps its table radius.
        HashMap<String, String> dimT = new HashMap<>();
        dimT.put("id","T");
        dimT.put("description","Dim; T");
        dimT.put("position", "2");
        inputRows.add(dimT);

        return inputRows;
    }

    @Override
    public LinkedHashMap<String,String> getResults() {
        // Insertion order fixes the listing order: f, L, Y, C, B, Q.
        LinkedHashMap<String, String> results = new LinkedHashMap<>();

        // The remaining leg when T is the hypotenuse and S one side; on the S ≥ R + r path calcT
        // keeps T above S, so the value under the root is positive there.
        legP = sqrt(pow(lengthT, 2) - pow(setS, 2));
        // The angle in degrees comes from the arcsine of S against T.
        angle = toDegrees(asin(toRadians(setS) / toRadians(lengthT)));

        // Tangent length of an arc of radius r turning through the angle; it replaces the table
        // value in dimTable.
        dimTable = specialRadius * tan(toRadians(angle / 2));

        // L is what is left of T after the elbow radius R and that tangent length, and Q adds the
        // tangent length to the leg; C simply echoes R.
        resultL = lengthT - radius - dimTable;
        sumQ = legP + dimTable;
        centerC = radius;

        // The angle is shown to five decimals and the lengths to one, through inherited
        // formatters.
        results.put("f", formatFiveDecimals(angle));
        results.put("L", formatOneDecimal(resultL));
        results.put("Y", formatOneDecimal(legP));
        results.put("C", formatOneDecimal(centerC));
        results.put("B", formatOneDecimal(dimTable));
        results.put("Q", formatOneDecimal(sumQ));

        return results;
    }

}
