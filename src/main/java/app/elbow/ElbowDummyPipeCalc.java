/*
 * Checks the inputs for cutting a dummy pipe to fit an elbow, then computes a centre distance and
 * one radial measurement per division over half of the dummy pipe's circumference. The host passes
 * each input through validate(key, value). Each checker parses the text into an instance field
 * that later checks and getResults read, so D must be checked before R and d, and d before T and
 * N. All six inputs must be validated before getResults, which unboxes every one of them.
 * getParameters describes the inputs through a static list that is built once per class.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Calculator class to calculate the radial point whiles cutting the dummy pipe.
 */
public class ElbowDummyPipeCalc extends BaseCalculator {

    /**
     * Copied into the inherited version field on every getParameters call.
     */
    public static String calculatorVersion = "8.3";
    /**
     * Static, so one list is shared by every instance of this class; getParameters fills it on its
     * first call and returns that same list afterwards.
     */
    public static List<HashMap<String,String>> cachedInputs = new ArrayList<>();
    private Double outerDiameter;
    private Double radius;
    /**
     * The two elbow radii allowed for the last D that matched; checkOuterDiameter sets them and
     * checkRadius reads them, and for D of 660 and above both hold one value.
     */
    private Double radiusFirst;
    private Double radiusSecond;
    private Double dummyOuterDiameter;
    private Double dummyWallThickness;
    /**
     * Upper limit for T, derived from d in checkDummyWallThickness and also shown in its error
     * text.
     */
    private Double maxDummyWallThickness;
    private Double gap;
    /**
     * This field and the next three are intermediate values that getResults recomputes on each
     * call.
     */
    private Double halfOuterDiameter;
    private Double centerOffset;
    private Double dummyInnerRadius;
    private Double centerDistance;
    private Integer divisions;
    /**
     * Largest accepted N for the current d, set in checkDivisions.
     */
    private Integer maxDivisions;
    /**
     * Accepted elbow outer diameters for checkOuterDiameter; pipeOd21 also serves as the lower
     * bound for the dummy OD.
     */
    Double pipeOd21 = 21.3;
    Double pipeOd26 = 26.7;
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

    public ElbowDummyPipeCalc(FigForm _form) {
        form = _form;
        // The licence is checked before the calculator can be used. An invalid licence, or a JSON
        // or parse failure during the check, ends construction with a RuntimeException whose
        // message is InvalidActivationException, with the cause attached where one exists.
        activation = TrialLicence.getInstance(form);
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

    private String checkOuterDiameter(String value) {
        // Only exact matches pass, so D must parse to the same double as a listed OD: "114.30"
        // passes but "114.31" does not, and 21.3 and 26.7 are rejected. A match sets the radius
        // pair, e.g. 114.3 gives 152 and 102. On a mismatch outerDiameter still holds the parsed
        // value, while the radii keep whatever an earlier match set.
        outerDiameter = Double.parseDouble(value);

        if (outerDiameter.equals(pipeOd33)) {
            radiusFirst = 38.0;
            radiusSecond = 25.0;
        } else if (outerDiameter.equals(pipeOd42)) {
            radiusFirst = 48.0;
            radiusSecond = 32.0;
        } else if (outerDiameter.equals(pipeOd48)) {
            radiusFirst = 57.0;
            radiusSecond = 38.0;
        } else if (outerDiameter.equals(pipeOd60)) {
            radiusFirst = 76.0;
            radiusSecond = 51.0;
        } else if (outerDiameter.equals(pipeOd73)) {
            radiusFirst = 95.0;
            radiusSecond = 64.0;
        } else if (outerDiameter.equals(pipeOd88)) {
            radiusFirst = 114.0;
            radiusSecond = 76.0;
        } else if (outerDiameter.equals(pipeOd101)) {
            radiusFirst = 133.0;
            radiusSecond = 89.0;
        } else if (outerDiameter.equals(pipeOd114)) {
            radiusFirst = 152.0;
            radiusSecond = 102.0;
        } else if (outerDiameter.equals(pipeOd141)) {
            radiusFirst = 191.0;
            radiusSecond = 127.0;
        } else if (outerDiameter.equals(pipeOd168)) {
            radiusFirst = 229.0;
            radiusSecond = 152.0;
        } else if (outerDiameter.equals(pipeOd219)) {
            radiusFirst = 305.0;
            radiusSecond = 203.0;
        } else if (outerDiameter.equals(pipeOd273)) {
            radiusFirst = 381.0;
            radiusSecond = 254.0;
        } else if (outerDiameter.equals(pipeOd323)) {
            radiusFirst = 457.0;
            radiusSecond = 305.0;
        } else if (outerDiameter.equals(pipeOd355)) {
            radiusFirst = 533.0;
            radiusSecond = 356.0;
        } else if (outerDiameter.equals(pipeOd406)) {
            radiusFirst = 610.0;
            radiusSecond = 406.0;
        } else if (outerDiameter.equals(pipeOd457)) {
            radiusFirst = 686.0;
            radiusSecond = 457.0;
        } else if (outerDiameter.equals(pipeOd508)) {
            radiusFirst = 762.0;
            radiusSecond = 508.0;
        } else if (outerDiameter.equals(pipeOd559)) {
            radiusFirst = 838.0;
            radiusSecond = 559.0;
        } else if (outerDiameter.equals(pipeOd610)) {
            radiusFirst = 914.0;
            radiusSecond = 610.0;
        } else if (outerDiameter.equals(pipeOd660)) { // from here on only one radius is accepted
            radiusFirst = 991.0;
            radiusSecond = 991.0;
        } else if (outerDiameter.equals(pipeOd711)) {
            radiusFirst = 1067.0;
            radiusSecond = 1067.0;
        } else if (outerDiameter.equals(pipeOd762)) {
            radiusFirst = 1143.0;
            radiusSecond = 1143.0;
        } else if (outerDiameter.equals(pipeOd813)) {
            radiusFirst = 1219.0;
            radiusSecond = 1219.0;
        } else if (outerDiameter.equals(pipeOd864)) {
            radiusFirst = 1295.0;
            radiusSecond = 1295.0;
        } else if (outerDiameter.equals(pipeOd914)) {
            radiusFirst = 1372.0;
            radiusSecond = 1372.0;
        } else if (outerDiameter.equals(pipeOd965)) {
            radiusFirst = 1448.0;
            radiusSecond = 1448.0;
        } else if (outerDiameter.equals(pipeOd1016)) {
            radiusFirst = 1524.0;
            radiusSecond = 1524.0;
        } else if (outerDiameter.equals(pipeOd1067)) {
            radiusFirst = 1600.0;
            radiusSecond = 1600.0;
        } else if (outerDiameter.equals(pipeOd1118)) {
            radiusFirst = 1676.0;
            radiusSecond = 1676.0;
        } else if (outerDiameter.equals(pipeOd1168)) {
            radiusFirst = 1753.0;
            radiusSecond = 1753.0;
        } else if (outerDiameter.equals(pipeOd1219)) {
            radiusFirst = 1829.0;
            radiusSecond = 1829.0;
        } else {
            return rangeError + pipeOd33 + " \u2264 D \u2264 1219";
        }
        return null;
    }

    private String checkRadius(String value) {
        // R must equal one of the two radii chosen by the last matching D, so with D = 114.3 only
        // 152 or 102 pass. A successful D check has to come first, because the error text reads
        // both radii.
        radius = Double.parseDouble(value);
        if (!radius.equals(radiusFirst) && !radius.equals(radiusSecond)) {
            return rangeError + "R = " + radiusFirst.intValue() + " or " + radiusSecond.intValue();
        }
        return null;
    }

    private String checkDummyOuterDiameter(String value) {
        // Accepts 21.3 ≤ d < D against the stored outerDiameter. The bound printed in the message
        // is D − 5.3, scaled by 10 around MathUtil.round, e.g. 109.0 for D = 114.3.
        dummyOuterDiameter = Double.parseDouble(value);
        if (dummyOuterDiameter >= outerDiameter || dummyOuterDiameter < pipeOd21) {
            return rangeError + pipeOd21 + " \u2264 d < " + MathUtil.round((outerDiameter - 5.3) * 10.0) / 10.0;
        }
        return null;
    }

    private String checkDummyWallThickness(String value) {
        // The limit is 0.3636 × d, scaled by 100 around MathUtil.round; for d = 60.3 the product
        // is 21.92508 before rounding. It is recomputed only here, so if d changes, T has to be
        // checked again.
        dummyWallThickness = Double.parseDouble(value);
        maxDummyWallThickness = MathUtil.round((dummyOuterDiameter * 0.3636) * 100.0) / 100.0;
        if (dummyWallThickness < 1.6 || dummyWallThickness > maxDummyWallThickness) {
            return rangeError + "1.6" + " \u2264 T \u2264 " + maxDummyWallThickness;
        }
        return null;
    }

    private String checkGap(String value) {
        // A fixed inclusive range that does not depend on the other inputs.
        gap = Double.parseDouble(value);
        if (gap < 1.6 || gap > 4.8) {
            return rangeError + "1.6" + " \u2264 G \u2264 " + 4.8;
        }
        return null;
    }

    private String checkDivisions(String value) {
        // The cast truncates, so "12.9" becomes 12 and passes.
        divisions = (int) Double.parseDouble(value);
        // at most one division per 5 mm of dummy pipe circumference, rounded down to a multiple of 4
        maxDivisions = (int) (Math.PI * dummyOuterDiameter / 5 / 4) * 4;
        // For d = 60.3: π·60.3/5 ≈ 37.9, divided by 4 ≈ 9.47, truncated to 9, times 4 gives 36, so
        // N may be 12, 16, …, 36. The smallest accepted d of 21.3 still yields 12, so at least one
        // N always fits.
        if (divisions < 12 || divisions > maxDivisions || (divisions % 4) != 0 ) {
            return rangeError + "12 \u2264 N \u2264 " + maxDivisions + " [multiples of 4]";
        }
        return null;
    }

    @Override
    public String validate(String key, String value) {
        // Routes each input id to its checker; null means the value is accepted, and any other key
        // is accepted unchecked.
        switch (key) {
            case "D":
                return checkOuterDiameter(value);
            case "R":
                return checkRadius(value);
            case "d":
                return checkDummyOuterDiameter(value);
            case "T":
                return checkDummyWallThickness(value);
            case "G":
                return checkGap(value);
            case "N":
                return checkDivisions(value);
            default:
                return null;
        }
    }

    @Override
    public List<HashMap<String, String>> getParameters() {

        version = calculatorVersion;

        // The list is built only while it is empty. Entries follow the order D, R, d, T, G, N, and
        // each carries the id that validate switches on, a label and a position string.
        if (cachedInputs.size() > 0) return cachedInputs;

        /**
         * The OD of the elbow.
         */
        HashMap<String,String> OD_Elbow = new HashMap<>();
        OD_Elbow.put("id", "D");
        OD_Elbow.put("description", "OD of elbow; D");
        OD_Elbow.put("position", "1");
        cachedInputs.add(OD_Elbow);
        /**
         * The radius of the elbow.
         */
        HashMap<String,String> Radius = new HashMap<>();
        Radius.put("id", "R");
        Radius.put("description", "Radius of elbow; R");
        Radius.put("position", "2");
        cachedInputs.add(Radius);
        /**
         * The OD of the dummy pipe.
         */
        HashMap<String,String> Dummy_OD = new HashMap<>();
        Dummy_OD.put("id", "d");
        Dummy_OD.put("description", "OD of dummy pipe; d");
        Dummy_OD.put("position", "2");
        cachedInputs.add(Dummy_OD);
        /**
         * The wall thickness of the dummy pipe.
         */
        HashMap<String,String> Dummy_WallThickness = new HashMap<>();
        Dummy_WallThickness.put("id", "T");
        Dummy_WallThickness.put("description", "Dummy pipe WT; T");
        Dummy_WallThickness.put("position", "5");
        cachedInputs.add(Dummy_WallThickness);
        /**
         * The root gap.
         */
        HashMap<String,String> Gap = new HashMap<>();
        Gap.put("id", "G");
        Gap.put("description", "Root gap; G");
        Gap.put("position", "6");
        cachedInputs.add(Gap);
        /**
         * The number of points to create around the circumference of the dummy pipe.
         */
        HashMap<String,String> Divisions = new HashMap<>();
        Divisions.put("id", "N");
        Divisions.put("description", "\u2116 of divisions; N");
        Divisions.put("position", "8");
        cachedInputs.add(Divisions);

        return cachedInputs;
    }

    @Override
    public LinkedHashMap<String, String> getResults() {
        // Insertion order is kept, so C comes first, followed by e1, e2, … in angle order.
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        halfOuterDiameter = outerDiameter / 2;
        // The root gap widens the offset beyond half the elbow OD. The inner radius d/2 − T stays
        // positive, because T ≤ 0.3636·d, and below D/2, because d < D, so the first square-root
        // argument in the loop is positive for validated inputs.
        centerOffset = halfOuterDiameter + gap;
        dummyInnerRadius = (dummyOuterDiameter / 2) - dummyWallThickness;
        // Example: with D = 114.3, R = 152 and d = 60.3, C = 152 − 57.15 + 30.15 = 125.0.
        centerDistance = (radius - halfOuterDiameter) + (dummyOuterDiameter / 2);

        result.put("C", formatOneDecimal(centerDistance));

        Double step = 0.0;
        int i = 0;
        // divisions / 2 is integer division, which is exact because N is a multiple of 4. The
        // bound is inclusive, so the loop yields N/2 + 1 points from 0° to 180°; N = 12 gives e1
        // to e7 in steps of 30°. Half a turn suffices because the angle enters only through cos
        // and sin², which are the same for θ and −θ.
        for (; step <= divisions / 2; step += 1.0) {
            Double angleDegree = (step * 360.0) / divisions;
            i++;
            // Worked at 0° with D = 114.3, R = 152, d = 60.3, T = 5.5 and G = 3.2: the offset is
            // 60.35 and the inner radius 24.65, so (60.35 + 152)² − (125.0 − 24.65)² = 45092.52 −
            // 10070.12 = 35022.40.
            Double underRadical = MathUtil.pow(MathUtil.sqrt(MathUtil.pow(centerOffset, 2) - MathUtil.pow(dummyInnerRadius * MathUtil.sin(MathUtil.toRadians(angleDegree)), 2)) + radius, 2) - MathUtil.pow(centerDistance - dummyInnerRadius * MathUtil.cos(MathUtil.toRadians(angleDegree)), 2);
            // Continuing the example: 152 + 57.15 − √35022.40 ≈ 209.15 − 187.14 ≈ 22.0.
            Double e = radius + halfOuterDiameter - MathUtil.sqrt(underRadical);
            // i is incremented before the put, so keys start at e1.
            result.put("e" + i, formatOneDecimal(e));
        }
        return result;
    }
}
