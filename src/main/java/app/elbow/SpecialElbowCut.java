/*
 * Computes the layout for two special elbows of radii R and r over a set S and a dimension L.
 * validate() stores D, R, r, S and L. getResults() derives the elbow angle e, the setbacks A and
 * B, T, C, and M = A + B + C. D must be validated before R and r, which are checked against the
 * radii it looks up, and S, R and r must come before L, whose lower bound depends on them.
 * getResults() reads every input field, so all five must have been accepted first; getParameters()
 * publishes the inputs through a static list shared by all instances.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class SpecialElbowCut extends BaseCalculator {

    /**
     * Copied into the inherited version field each time getParameters() runs.
     */
    public static String calculatorVersion = "9.19";
    /**
     * Static, so the first getParameters() call fills it and every instance of this calculator
     * reuses that same list.
     */
    public static List<HashMap<String, String>> parameters = new ArrayList<>();
    /**
     * Inputs and results share these fields; radiusOne and radiusTwo come from the diameter
     * lookup, and the rest are written by the validators or by getResults().
     */
    private Double diameter, centreDistance, arcStartAngle, setbackA, firstRadius, dimension, dimensionRounded, radiusOne, setbackB,
            radiusTwo, totalLength, chord, tangentLength, centreLength, height, angleSpan, angle, secondRadius;
    /**
     * Standard outside diameters in millimetres, matched with Double.equals, so the input must
     * parse to exactly the same double: "114.3" matches, "114" does not.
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
     * If the trial licence is not valid, the RuntimeException leaves the constructor and no
     * instance is produced; the checked exceptions from the check are caught and printed here
     * rather than propagated.
     */
    public SpecialElbowCut(FigForm form) {
        this.form = form;
        this.activation = TrialLicence.getInstance(form);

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

    // Looks up the long and short elbow radii and the setback for a standard pipe OD
    private String validateDiameter(String test) {
        double temp;
        // diameter keeps the parsed value even when no branch matches and the range message is
        // returned.
        diameter = Double.parseDouble(test);
        // Each branch sets the long radius, the short radius and a third value; for example 114.3
        // gives 152, 102 and 64. From 660 upward both radii are equal.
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
        // setbackB is later overwritten in getResults(), so this table value does not reach the "B"
        // result.
        setbackB = temp;
        return null;
    }

    /**
     * Reads height, firstRadius and secondRadius, so S, R and r must already be validated, or the unboxing
     * throws NullPointerException.
     */
    private String validateDimension(String test) {
        dimension = Double.parseDouble(test);
        // When S ≥ R + r, L must exceed S − R − r rounded to one decimal: S = 500, R = r = 76
        // gives MathUtil.round(3480)/10 = 348.0, so 348 < L ≤ 12192. When S < R + r, any L in (0,
        // 12192] passes.
        if (height >= (firstRadius + secondRadius)) {
            dimensionRounded = MathUtil.round(10.0 * (height - firstRadius - secondRadius)) / 10.0;
            if (dimension <= dimensionRounded || dimension > 12192.0)
                return rangeError + dimensionRounded + " < L ≤ 12192";
        } else if (dimension <= 0.0 || dimension > 12192.0)
            return rangeError + 0 + " < L ≤ 12192";
        return null;
    }

    private String validateLength(String test) {
        height = Double.parseDouble(test);
        // S uses the same 12192 upper limit as L.
        if (height <= 0.0 || height > 12192.0) return rangeError + "0 < S ≤ 12192";
        return null;
    }

    private String validateFirstRadius(String test) {
        // Must equal the long or short radius from the diameter lookup; R and r are checked
        // independently, so both may take the same radius.
        firstRadius = Double.parseDouble(test);
        if (!firstRadius.equals(radiusOne) && !firstRadius.equals(radiusTwo))
            return rangeError + "R = " + radiusOne.intValue() + " or " + radiusTwo.intValue();
        return null;
    }

    private String validateSecondRadius(String test) {
        // Same rule as R, with r named in the message; it throws NullPointerException when no
        // diameter has been looked up yet.
        secondRadius = Double.parseDouble(test);
        if (!secondRadius.equals(radiusOne) && !secondRadius.equals(radiusTwo))
            return rangeError + "r = " + radiusOne.intValue() + " or " + radiusTwo.intValue();
        return null;
    }

    @Override
    public String validate(String mode, String test) {
        // A null return means the value was accepted and stored, a string is the message to show;
        // an unknown id is accepted unchecked.
        switch (mode) {
            case "D":
                return validateDiameter(test);
            case "S":
                return validateLength(test);
            case "L":
                return validateDimension(test);
            case "R":
                return validateFirstRadius(test);
            case "r":
                return validateSecondRadius(test);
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
            // The order D, R, r, S, L lists every field a validator reads before that validator's
            // own entry.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", "D");
            map.put("description", "OD of pipe; D");
            map.put("position", "1");
            parameters.add(map);

            map = new HashMap<String, String>();
            map.put("id", "R");
            map.put("description", "Radius of special elbow № 1; R");
            map.put("position", "2");
            parameters.add(map);

            map = new HashMap<String, String>();
            map.put("id", "r");
            map.put("description", "Radius of special elbow № 2; r");
            map.put("position", "2");
            parameters.add(map);

            map = new HashMap<String, String>();
            map.put("id", "S");
            map.put("description", "Set; S");
            map.put("position", "1");
            parameters.add(map);

            map = new HashMap<String, String>();
            map.put("id", "L");
            map.put("description", "Dim; L");
            map.put("position", "2");
            parameters.add(map);
        }

        return parameters;
    }

    @Override
    public LinkedHashMap<String, String> getResults() {

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        // For R = r = 76 and L = 1000, arcStartAngle = 90° + atan(0.076) ≈ 94.35° and angleSpan =
        // atan(0.152) − atan(0.076) ≈ 4.30°.
        arcStartAngle = MathUtil.toDegrees(MathUtil.atan(secondRadius / dimension)) + 90.0;
        angleSpan = MathUtil.toDegrees(MathUtil.atan((firstRadius + secondRadius) / dimension)) - MathUtil.toDegrees(MathUtil.atan(secondRadius / dimension));

        // In the example this gives 76 × 0.9971 / 0.0749 ≈ 1011.4.
        centreDistance = firstRadius * (MathUtil.sin(MathUtil.toRadians(arcStartAngle)) / MathUtil.sin(MathUtil.toRadians(angleSpan)));

        // chord is the other leg of a right triangle whose hypotenuse is centreDistance and one
        // leg is S − R − r; with S = 500 that leg is 348, giving √(1011.4² − 348²) ≈ 949.6.
        chord = MathUtil.sqrt(MathUtil.pow(centreDistance, 2.0) - MathUtil.pow(height - firstRadius - secondRadius, 2.0));

        // √(chord² + (S − R − r)²) rebuilds centreDistance, so e = 90° − (acos((R +
        // r)/centreDistance) − atan((S − R − r)/chord)); in the example this is about 90 − (81.36
        // − 20.13) ≈ 28.8°.
        angle = 90.0 - (MathUtil.toDegrees(MathUtil.acos((firstRadius + secondRadius) / (MathUtil.sqrt(MathUtil.pow(chord, 2.0) + MathUtil.pow(height - firstRadius - secondRadius, 2.0))))) - MathUtil.toDegrees(MathUtil.atan((height - firstRadius - secondRadius) / chord)));

        // Each setback is its radius times tan(e/2): 76 × tan 14.4° ≈ 19.5 for both A and B in the
        // example, and this overwrites the value the diameter lookup stored in setbackB.
        setbackA = firstRadius * MathUtil.tan(MathUtil.toRadians(angle / 2.0));

        setbackB = secondRadius * MathUtil.tan(MathUtil.toRadians(angle / 2.0));

        // T = S/sin e and C = S/tan e, roughly 1039 and 911 for S = 500 and e ≈ 28.8°, which makes
        // M about 950.
        tangentLength = height / MathUtil.sin(MathUtil.toRadians(angle));

        centreLength = height / MathUtil.tan(MathUtil.toRadians(angle));

        totalLength = setbackA + setbackB + centreLength;

        // e is shown to five decimals and every length to one, and the LinkedHashMap keeps the
        // order e, A, B, T, C, M.
        map.put("e", formatFiveDecimals(angle));
        map.put("A", formatOneDecimal(setbackA));
        map.put("B", formatOneDecimal(setbackB));
        map.put("T", formatOneDecimal(tangentLength));
        map.put("C", formatOneDecimal(centreLength));
        map.put("M", formatOneDecimal(totalLength));

        return map;
    }
}
