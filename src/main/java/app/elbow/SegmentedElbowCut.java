/*
 * Computes cutting data for an elbow built from straight pipe segments. validate() parses each
 * input by its id and stores it in an instance field. getResults() turns those fields into the
 * tangent length C and a table of lengths L1, L2, ... taken at equal steps around half the pipe
 * circumference. D must be validated first, because the radius check compares against radii that D
 * looks up and the division check derives its upper limit from D. getResults() reads D, R, e and
 * N, so all four must already be set, or unboxing a null field throws NullPointerException.
 * getParameters() describes the four inputs through a static list that every instance shares.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class SegmentedElbowCut extends BaseCalculator {

    /**
     * Copied into the inherited version field each time getParameters() runs.
     */
    public static String calculatorVersion = "9.2";
    /**
     * Static, so the first getParameters() call fills it and every instance of this calculator
     * then shares that same list.
     */
    public static List<HashMap<String, String>> parameters = new ArrayList<>();
    /**
     * Written as a side effect of validation; radiusOne and radiusTwo change only on a successful
     * diameter lookup and then bound the allowed centre radius.
     */
    private Double diameter, centreDistance, radiusOne, radiusTwo, arcRadius, tangentLength, angle;
    private Integer maxDivisions, divisions;
    /**
     * Standard outside diameters in millimetres, matched with Double.equals, so the input text
     * must parse to exactly the same double: "60.3" or "60.30" matches pipeOd60, while "60" does
     * not.
     */
    Double pipeOd21 = 21.3;
    Double pipeOd27 = 26.7;
    Double pipeOd33 = 33.4;
    Double pipeOd42 = 42.2;
    Double pipeOd48 = 48.3;
    Double pipeOd60 = 60.3;
    Double pipeOd73 = 73.0;
    Double pipeOd88 = 88.9;
    Double pipeOd101 = 101.6;
    Double pipeOd114 = 114.3;
    Double pipeOd141 = 141.3;
    Double pipeOd168 = 168.3;
    Double pipeOd219 = 219.1;
    Double pipeOd273 = 273.0;
    Double pipeOd323 = 323.8;
    Double pipeOd355 = 355.6;
    Double pipeOd406 = 406.4;
    Double pipeOd457 = 457.0;
    Double pipeOd508 = 508.0;
    Double pipeOd559 = 559.0;
    Double pipeOd610 = 610.0;
    Double pipeOd660 = 660.0;
    Double pipeOd711 = 711.0;
    Double pipeOd762 = 762.0;
    Double pipeOd813 = 813.0;
    Double pipeOd864 = 864.0;
    Double pipeOd914 = 914.0;
    Double pipeOd965 = 965.0;
    Double pipeOd1016 = 1016.0;
    Double pipeOd1067 = 1067.0;
    Double pipeOd1118 = 1118.0;
    Double pipeOd1168 = 1168.0;
    Double pipeOd1219 = 1219.0;

    FigForm form;
    TrialLicence activation;

    /**
     * If the trial licence does not report valid, the RuntimeException leaves the constructor and
     * no instance is produced; the three checked exceptions the check can throw are caught and
     * printed here, so they do not propagate to the caller.
     */
    public SegmentedElbowCut(FigForm form) {

        this.form = form;

        this.activation = TrialLicence.getInstance(form);

        try {
            if (activation.isLicenceValid()) {

            } else {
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

    // Looks up the long and short elbow radii and the arc radius for a standard pipe OD
    private String validateDiameter(String test) {
        double temp;
        // diameter is assigned before the lookup, so it holds the parsed value even when the
        // lookup fails and a range message is returned.
        diameter = Double.parseDouble(test);
        // Each branch sets the long radius, the short radius and a third table value; for example
        // 60.3 gives 76, 51 and 35. From 660 upward both radii are equal, so only one R value can
        // pass validateRadius.
        if (diameter.equals(pipeOd33)) {
            radiusOne = 38.0;
            radiusTwo = 25.0;
            temp = 22.0;
        } else if (diameter.equals(pipeOd42)) {
            radiusOne = 48.0;
            radiusTwo = 32.0;
            temp = 25.0;
        } else if (diameter.equals(pipeOd48)) {
            radiusOne = 57.0;
            radiusTwo = 38.0;
            temp = 29.0;
        } else if (diameter.equals(pipeOd60)) {
            radiusOne = 76.0;
            radiusTwo = 51.0;
            temp = 35.0;
        } else if (diameter.equals(pipeOd73)) {
            radiusOne = 95.0;
            radiusTwo = 64.0;
            temp = 44.0;
        } else if (diameter.equals(pipeOd88)) {
            radiusOne = 114.0;
            radiusTwo = 76.0;
            temp = 51.0;
        } else if (diameter.equals(pipeOd101)) {
            radiusOne = 133.0;
            radiusTwo = 89.0;
            temp = 57.0;
        } else if (diameter.equals(pipeOd114)) {
            radiusOne = 152.0;
            radiusTwo = 102.0;
            temp = 64.0;
        } else if (diameter.equals(pipeOd141)) {
            radiusOne = 191.0;
            radiusTwo = 127.0;
            temp = 79.0;
        } else if (diameter.equals(pipeOd168)) {
            radiusOne = 229.0;
            radiusTwo = 152.0;
            temp = 95.0;
        } else if (diameter.equals(pipeOd219)) {
            radiusOne = 305.0;
            radiusTwo = 203.0;
            temp = 127.0;
        } else if (diameter.equals(pipeOd273)) {
            radiusOne = 381.0;
            radiusTwo = 254.0;
            temp = 159.0;
        } else if (diameter.equals(pipeOd323)) {
            radiusOne = 457.0;
            radiusTwo = 305.0;
            temp = 190.0;
        }  else if (diameter.equals(pipeOd355)) {
            radiusOne = 533.0;
            radiusTwo = 356.0;
            temp = 222.0;
        } else if (diameter.equals(pipeOd406)) {
            radiusOne = 610.0;
            radiusTwo = 406.0;
            temp = 254.0;
        } else if (diameter.equals(pipeOd457)) {
            radiusOne = 686.0;
            radiusTwo = 457.0;
            temp = 286.0;
        } else if (diameter.equals(pipeOd508)) {
            radiusOne = 762.0;
            radiusTwo = 508.0;
            temp = 318.0;
        } else if (diameter.equals(pipeOd559)) {
            radiusOne = 838.0;
            radiusTwo = 559.0;
            temp = 343.0;
        } else if (diameter.equals(pipeOd610)) {
            radiusOne = 914.0;
            radiusTwo = 610.0;
            temp = 381.0;
        } else if (diameter.equals(pipeOd660)) {
            radiusOne = 991.0;
            radiusTwo = 991.0;
            temp = 406.0;
        } else if (diameter.equals(pipeOd711)) {
            radiusOne = 1067.0;
            radiusTwo = 1067.0;
            temp = 438.0;
        } else if (diameter.equals(pipeOd762)) {
            radiusOne = 1143.0;
            radiusTwo = 1143.0;
            temp = 470.0;
        } else if (diameter.equals(pipeOd813)) {
            radiusOne = 1219.0;
            radiusTwo = 1219.0;
            temp = 502.0;
        } else if (diameter.equals(pipeOd864)) {
            radiusOne = 1295.0;
            radiusTwo = 1295.0;
            temp = 533.0;
        } else if (diameter.equals(pipeOd914)) {
            radiusOne = 1372.0;
            radiusTwo = 1372.0;
            temp = 565.0;
        } else if (diameter.equals(pipeOd965)) {
            radiusOne = 1448.0;
            radiusTwo = 1448.0;
            temp = 600.0;
        } else if (diameter.equals(pipeOd1016)) {
            radiusOne = 1524.0;
            radiusTwo = 1524.0;
            temp = 632.0;
        } else if (diameter.equals(pipeOd1067)) {
            radiusOne = 1600.0;
            radiusTwo = 1600.0;
            temp = 660.0;
        } else if (diameter.equals(pipeOd1118)) {
            radiusOne = 1676.0;
            radiusTwo = 1676.0;
            temp = 695.0;
        } else if (diameter.equals(pipeOd1168)) {
            radiusOne = 1753.0;
            radiusTwo = 1753.0;
            temp = 727.0;
        } else if (diameter.equals(pipeOd1219)) {
            radiusOne = 1829.0;
            radiusTwo = 1829.0;
            temp = 759.0;
        } else return rangeError + 33.4 + " ≤ D ≤ 1219";
        // Reached only when a branch matched; an unmatched OD returns earlier and leaves
        // radiusOne, radiusTwo and arcRadius as an earlier call set them.
        arcRadius = temp;
        return null;
    }

    private String validateRadius(String test) {
        // Only the exact long or short radius of the current diameter is accepted, e.g. 76 or 51
        // for D = 60.3; with no diameter looked up yet, radiusOne is null and intValue() in the
        // message throws NullPointerException.
        centreDistance = Double.parseDouble(test);
        if (!centreDistance.equals(radiusOne) && !centreDistance.equals(radiusTwo))
            return rangeError + "R = " + radiusOne.intValue() + " or " + radiusTwo.intValue();
        return null;
    }

    private String validateAngle(String test) {
        angle = Double.parseDouble(test);

        // Both ends are excluded, so 0 and 90 are rejected.
        if (angle <= 0.0 || angle >= 90.0) return rangeError + "0 < e < 90";
        return null;
    }

    private String validateDivisions(String test) {
        // The parsed value is truncated toward zero, so "12.9" is checked as 12.
        divisions = (int) Double.parseDouble(test);

        // About one division per 5 mm of circumference, rounded down to a multiple of 4
        maxDivisions = (int) (diameter * Math.PI / 5.0 / 4.0) * 4;
        // For D = 60.3: 60.3·π ≈ 189.4, /5 ≈ 37.9, /4 ≈ 9.47, truncated to 9, times 4 gives 36, so
        // N may be 8, 12, ..., 36; for D = 33.4 the limit is 20, and D must be validated before N
        // since diameter is read here.
        if (divisions < 8.0 ||  divisions > maxDivisions || divisions % 4 != 0) return rangeError + "8 ≤ N ≤ " + maxDivisions + " [multiples of 4]";
        return null;
    }

    @Override
    public String validate(String mode, String test) {
        // A null return means the value was accepted and stored, a string is the message to show;
        // an unknown id is accepted without any check.
        switch (mode) {
            case "D":
                return validateDiameter(test);
            case "R":
                return validateRadius(test);
            case "N":
                return validateDivisions(test);
            case "e":
                return validateAngle(test);
            default:
                return null;
        }
    }

    @Override
    public List<HashMap<String, String>> getParameters() {

        version = calculatorVersion;
        // Later calls return the same list object without rebuilding it.
        if (parameters.size() > 0) {
            return parameters;
        } else {
            // The order D, R, e, N places D ahead of R and N, the two validators that read fields
            // D sets.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", "D");
            map.put("description", "OD of elbow; D");
            map.put("position", "1");
            parameters.add(map);

            map = new HashMap<String, String>();
            map.put("id", "R");
            map.put("description", "Radius of 90°  LR or SR elbow R");
            map.put("position", "2");
            parameters.add(map);

            map = new HashMap<String, String>();
            map.put("id", "e");
            map.put("description", "Angle of cut of special elbow; e");
            map.put("position", "2");
            parameters.add(map);

            map = new HashMap<String, String>();
            map.put("id", "N");
            map.put("description", "№ of divisions; N");
            map.put("position", "2");
            parameters.add(map);
        }

        return parameters;
    }

    @Override
    public LinkedHashMap<String, String> getResults() {

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        // C = R·tan(e/2); e.g. R = 76, e = 30 gives 76 × tan 15° ≈ 20.4.
        tangentLength = centreDistance * MathUtil.tan(MathUtil.toRadians(angle/2.0));

        Double sideLength = 0.0;
        map.put("C", formatOneDecimal(tangentLength));

        int pointCount = 0;

        // Cut length at each division around half of the circumference
        for(Double j = 0.0; j <= divisions/2; j++) {

            Double arcAngle = (360 * j) / divisions;
            // Arc length spanning angle e at radius R − (D/2)·cos(arcAngle), shortest at 0° and
            // longest at 180°; for D = 60.3, R = 76, e = 30: L1 ≈ 45.85 × 0.5236 ≈ 24.0, L3 ≈
            // 39.8, L5 ≈ 106.15 × 0.5236 ≈ 55.6.
            sideLength = (centreDistance - diameter / 2.0 * MathUtil.cos(MathUtil.toRadians(arcAngle))) * angle * 3.141592653589793 / 180.0;
            pointCount++;
            // Keys are numbered from 1, and the LinkedHashMap keeps C first followed by L1, L2,
            // ... in insertion order.
            map.put("L" + pointCount, formatOneDecimal(sideLength));
        }

        return map;
    }
}
