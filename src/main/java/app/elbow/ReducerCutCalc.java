/*
 * Validates a larger pipe size D, its wall T, a smaller size d, a length L and a cut count N, then
 * computes an angle, arc spacings and a slant height for a transition between the two diameters. D
 * must be one of a fixed list of standard outside diameters, and that lookup sets the T limits and
 * the d limits. Accepting d yields a suggested range for L, and accepting L runs an iteration that
 * suggests three values for N, which the N check then requires. Each step reads fields the
 * previous one stored, so the order D, T, d, L, N matters, and getResults uses them all.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class ReducerCutCalc extends BaseCalculator {
    public String errorMessage="error";
    private Double outerDiameter;
    private Double wallThickness;
    private Double smallRadius;
    private Double largeRadius;
    private Double cutRadius;
    private Double height;
    private Double gap;
    private Double residual;
    private Double arcSpacing;
    private Double arcLength;
    private Integer divisions;
    private Integer cutCount;
    private Integer cutsMinus;
    private Integer cutsPlus;
    /**
     * Standard outside diameters that serve as the lookup keys for D and as the d limits; the
     * constructor assigns them after the licence check.
     */
    Double stdOd33_4;
    Double stdOd42_2;
    Double stdOd48_3;
    Double stdOd60_3;
    Double stdOd73_0;
    Double stdOd88_9;
    Double stdOd101_6;
    Double stdOd114_3;
    Double stdOd141_3;
    Double stdOd168_3;
    Double stdOd219_1;
    Double stdOd273_0;
    Double stdOd323_8;
    Double stdOd355_6;
    Double stdOd406_4;
    Double stdOd457_0;
    Double stdOd508_0;
    Double stdOd559_0;
    Double stdOd610_0;
    Double stdOd660_0;
    Double stdOd711_0;
    Double stdOd762_0;
    Double stdOd813_0;
    Double stdOd864_0;
    Double stdOd914_0;
    Double stdOd965_0;
    Double stdOd1016_0;
    Double stdOd1067_0;
    Double stdOd1118_0;
    Double stdOd1168_0;
    /**
     * maxSmall is the smallest d accepted and nextSmallOd the largest, which is the listed
     * diameter just below the chosen D.
     */
    Double maxSmall;
    Double nextSmallOd;
    Double smallDiameter;
    private Double minWall;
    Double maxWall;
    Double minOffset;
    Double maxOffset;
    Double angleDeg;
    Double lengthInput;
    Double minLength;
    Double maxLength;
    Double halfArcDifference;
    public  static String calculatorVersion = "6.1";
    public static List<HashMap<String, String>> rows = new ArrayList<>();
    TrialLicence activation;

    FigForm form;

    /**
     * Throws a RuntimeException with the message "InvalidActivationException" when the licence is
     * not valid or its check throws; only after that are the diameter fields assigned.
     */
    public ReducerCutCalc(FigForm f) {
        this.form = f;
        activation = TrialLicence.getInstance(this.form);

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


        stdOd33_4 = 33.4;
        stdOd42_2 = 42.2;
         stdOd48_3 = 48.3;

         stdOd60_3 = 60.3;

         stdOd73_0 = 73.0;

         stdOd88_9 = 88.9;

         stdOd101_6 = 101.6;

         stdOd114_3 = 114.3;

         stdOd141_3 = 141.3;
         stdOd168_3 = 168.3;
         stdOd219_1 = 219.1;
         stdOd273_0 = 273.0;
         stdOd323_8 = 323.8;
         stdOd355_6 = 355.6;
         stdOd406_4 = 406.4;
         stdOd457_0 = 457.0;
         stdOd508_0 = 508.0;
         stdOd559_0 = 559.0;
         stdOd610_0 = 610.0;
         stdOd660_0 = 660.0;
         stdOd711_0 = 711.0;
         stdOd762_0 = 762.0;
         stdOd813_0 = 813.0;
         stdOd864_0 = 864.0;
         stdOd914_0 = 914.0;
         stdOd965_0 = 965.0;
         stdOd1016_0 = 1016.0;
         stdOd1067_0 = 1067.0;
         stdOd1118_0 = 1118.0;
         stdOd1168_0 = 1168.0;
    }

    /**
     * Accepts D only when the parsed value equals a listed diameter exactly through Double.equals,
     * so 60.3 passes while any value between entries gets the range message. 33.4, 42.2 and 48.3
     * never match as D, and 1219 is matched by its literal. Each match sets the wall limits and
     * the d limits.
     */
    private String lookupStdPipe(String v) {

        outerDiameter = Double.parseDouble(v);
        if (outerDiameter.equals(stdOd60_3)) {

            minWall = 3.91;
            maxWall = 11.07;
            maxSmall = stdOd33_4;

            nextSmallOd = stdOd48_3;
        } else if (outerDiameter.equals(stdOd73_0)) {

            minWall = 5.16;
            maxWall = 14.02;
            maxSmall = stdOd33_4;

            nextSmallOd = stdOd60_3;
        } else if (outerDiameter.equals(stdOd88_9)) {

            minWall = 5.49;
            maxWall = 15.24;
            maxSmall = stdOd33_4;

            nextSmallOd = stdOd73_0;
        } else if (outerDiameter.equals(stdOd101_6)) {

            minWall = 5.74;
            maxWall = 8.08;
            maxSmall = stdOd33_4;

            nextSmallOd = stdOd88_9;
        } else if (outerDiameter.equals(stdOd114_3)) {

            minWall = 6.02;
            maxWall = 17.12;
            maxSmall = stdOd33_4;

            nextSmallOd = stdOd101_6;
        } else if (outerDiameter.equals(stdOd141_3)) {

            minWall = 6.55;
            maxWall = 19.05;
            maxSmall = stdOd33_4;

            nextSmallOd = stdOd114_3;
        } else if (outerDiameter.equals(stdOd168_3)) {

            minWall = 7.11;
            maxWall = 21.95;
            maxSmall = stdOd33_4;

            nextSmallOd = stdOd141_3;
        } else if (outerDiameter.equals(stdOd219_1)) {

            minWall = 8.18;
            maxWall = 23.01;
            maxSmall = stdOd33_4;

            nextSmallOd = stdOd168_3;
        } else if (outerDiameter.equals(stdOd273_0)) {

            minWall = 9.27;
            maxWall = 28.58;
            maxSmall = stdOd42_2;

            nextSmallOd = stdOd219_1;
        } else if (outerDiameter.equals(stdOd323_8)) {

            minWall = 9.53;
            maxWall = 33.32;
            maxSmall = stdOd48_3;

            nextSmallOd = stdOd273_0;
        } else if (outerDiameter.equals(stdOd355_6)) {

            minWall = 9.53;
            maxWall = 35.71;
            maxSmall = stdOd60_3;

            nextSmallOd = stdOd323_8;
        } else if (outerDiameter.equals(stdOd406_4)) {

            minWall = 9.53;
            maxWall = 40.49;
            maxSmall = stdOd60_3;

            nextSmallOd = stdOd355_6;
        } else if (outerDiameter.equals(stdOd457_0)) {

            minWall = 9.53;
            maxWall = 45.24;
            maxSmall = stdOd73_0;

            nextSmallOd = stdOd406_4;
        } else if (outerDiameter.equals(stdOd508_0)) {

            minWall = 9.53;
            maxWall = 50.01;
            maxSmall = stdOd88_9;

            nextSmallOd = stdOd457_0;
        } else if (outerDiameter.equals(stdOd559_0)) {

            minWall = 9.53;
            maxWall = 53.98;
            maxSmall = stdOd88_9;

            nextSmallOd = stdOd508_0;
        } else if (outerDiameter.equals(stdOd610_0)) {

            minWall = 9.53;
            maxWall = 59.54;
            maxSmall = stdOd88_9;

            nextSmallOd = stdOd559_0;
        } else if (outerDiameter.equals(stdOd660_0)) {

            minWall = 9.53;
            maxWall = 63.50;
            maxSmall = stdOd88_9;

            nextSmallOd = stdOd610_0;
        } else if (outerDiameter.equals(stdOd711_0)) {

            minWall = 9.53;
            maxWall = 63.50;
            maxSmall = stdOd101_6;

            nextSmallOd = stdOd660_0;
        } else if (outerDiameter.equals(stdOd762_0)) {

            minWall = 9.53;
            maxWall = 63.50;
            maxSmall = stdOd114_3;

            nextSmallOd = stdOd711_0;
        } else if (outerDiameter.equals(stdOd813_0)) {

            minWall = 9.53;
            maxWall = 63.50;
            maxSmall = stdOd141_3;

            nextSmallOd = stdOd762_0;
        } else if (outerDiameter.equals(stdOd864_0)) {

            minWall = 9.53;
            maxWall = 63.50;
            maxSmall = stdOd141_3;

            nextSmallOd = stdOd813_0;
        } else if (outerDiameter.equals(stdOd914_0)) {

            minWall = 9.53;
            maxWall = 63.50;
            maxSmall = stdOd141_3;

            nextSmallOd = stdOd864_0;
        } else if (outerDiameter.equals(stdOd965_0)) {

            minWall = 9.53;
            maxWall = 63.50;
            maxSmall = stdOd168_3;

            nextSmallOd = stdOd914_0;
        } else if (outerDiameter.equals(stdOd1016_0)) {

            minWall = 9.53;
            maxWall = 63.50;
            maxSmall = stdOd168_3;

            nextSmallOd = stdOd965_0;
        } else if (outerDiameter.equals(stdOd1067_0)) {

            minWall = 9.53;
            maxWall = 63.50;
            maxSmall = stdOd168_3;

            nextSmallOd = stdOd1016_0;
        } else if (outerDiameter.equals(stdOd1118_0)) {

            minWall = 9.53;
            maxWall = 63.50;
            maxSmall = stdOd168_3;

            nextSmallOd = stdOd1067_0;
        } else if (outerDiameter.equals(stdOd1168_0)) {

            minWall = 9.53;
            maxWall = 63.50;
            maxSmall = stdOd168_3;

            nextSmallOd = stdOd1118_0;
        } else if (outerDiameter.equals(1219.0)) {

            minWall = 9.53;
            maxWall = 63.50;
            maxSmall = stdOd168_3;

            nextSmallOd = stdOd1168_0;
        } else {
            // On no match the limit fields keep whatever the last accepted D set.
            return rangeError + 60.3 + " ≤ D ≤ " + 1219;
        }
        return null;
    }

    private String validateThickness(String v) {
        wallThickness = Double.parseDouble(v);

        // minWall and maxWall come from the last accepted D, so D must be checked first.
        if (wallThickness < minWall || wallThickness > maxWall) {
            return rangeError + minWall + " ≤ T ≤ " + maxWall;
        }

        // The offsets are computed only after T passes: 0.16·D and D − 12, each to one decimal.
        // For D = 168.3 they are 26.9 and 156.3, and the first is then raised to the 33.4 floor.
        minOffset = MathUtil.round(outerDiameter * 0.16 * 10.0) / 10.0;
        maxOffset = MathUtil.round((outerDiameter - 12) * 10.0) / 10.0;

        if (minOffset < 33.4) minOffset = 33.4;


        return null;
    }


    /**
     * Runs for id "d". It checks d, stores both radii and sets the L limits, and on success
     * returns a string starting "suggestion:::" with the suggested range instead of null.
     */
    private String suggestReducerLength(String v) {

        smallDiameter = Double.parseDouble(v);


        // d goes up to nextSmallOd, the next standard size below D.
        if (smallDiameter < maxSmall || smallDiameter > nextSmallOd) {
            return rangeError + maxSmall + " ≤ d ≤ " + nextSmallOd;
        }

        largeRadius = outerDiameter / 2;
        smallRadius = smallDiameter / 2;

        // The L limits are 0.5·D and 3·D through MathUtil.round and depend on D alone; for D =
        // 168.3 they come from 84.15 and 504.9.
        minLength = (double) MathUtil.round(0.5 * outerDiameter);
        maxLength = (double) MathUtil.round(3.0 * outerDiameter);

        return "suggestion:::Suggested length of reducer: " + minLength.intValue() + " to " + maxLength.intValue();

    }


    /**
     * Runs for id "L". After the range check it searches upward from 4 for the smallest cut count
     * whose residual is at most 2.8 and suggests that count and its two neighbours; L itself plays
     * no part in the search.
     */
    private String suggestCuts(String v) {

        lengthInput = Double.parseDouble(v);

        if (lengthInput < minLength || lengthInput > maxLength) {
            return rangeError + minLength.intValue() + " ≤ L ≤ " + maxLength.intValue();
        }

        // the first pass tries 4 cuts
        cutCount = 3;
        // Example: D = 168.3 and d = 141.3 give a residual of about 4.26 with 4 cuts and about
        // 2.53 with 5, so the loop stops at 5 and suggests 4, 5 or 6.
        do {
            cutCount++;
            // cutRadius is half the chord of one of cutCount equal arcs of the small circle,
            // r·sin(180°/cutCount); it never exceeds r, so both square roots below stay real.
            cutRadius = smallRadius * MathUtil.sin(MathUtil.toRadians((360.0 / (cutCount)) / 2.0));
            // Each square root is the distance from a circle's centre to a chord of half-length
            // cutRadius, for the large circle and the small one.
            gap = MathUtil.sqrt((MathUtil.pow(largeRadius, 2.0) - MathUtil.pow(cutRadius, 2.0)))
                    - MathUtil.sqrt((MathUtil.pow(smallRadius, 2.0) - MathUtil.pow(cutRadius, 2.0)));
            // residual = (r − √(r² − c²)) − (R − √(R² − c²)). Because x − √(x² − c²) falls as x
            // grows and d is always below D, it is positive, and it shrinks toward 0 as more cuts
            // shorten c, so the loop ends.
            residual = gap + smallRadius - largeRadius;

        } while (residual > 2.8);


        // When 4 cuts already pass, the lowest suggestion is 3.
        cutsMinus = cutCount - 1;
        cutsPlus = cutCount + 1;

        return "suggestion:::Suggested № of cuts; " + cutsMinus + " or " + cutCount + " or " + cutsPlus;

    }

    private String validateCuts(String v) {

        // The parsed value is truncated toward zero before comparison.
        divisions = (int) (Double.parseDouble(v));

        // Only the three counts from the last accepted L pass, so L must be checked before N.
        if (!divisions.equals(cutsMinus) && !divisions.equals(cutsPlus) && !divisions.equals(cutCount)) {

            return rangeError + "N= " + cutsMinus + " or " + cutCount + " or " + cutsPlus;


        }

        return null;
    }

    @Override
    public String validate(String id, String value) {
        // Ids are case-sensitive: "D" is the larger pipe and "d" the smaller one. Unknown ids
        // return null.
        switch (id) {
            case "D":
                return lookupStdPipe(value);
            case "T":
                return validateThickness(value);
            case "L":
                return suggestCuts(value);
            case "d":
                return suggestReducerLength(value);
            case "N":
                return validateCuts(value);

        }
        return null;
    }

    @Override
    public List<HashMap<String, String>> getParameters() {
        version = calculatorVersion;
        // The rows list is static and filled once, in the order D, T, d, L, N with positions 1, 2,
        // 3, 5 and 8.
        if (rows.size() > 0)
            return rows;
        HashMap<String, String> param = new HashMap<>();
        param.put("id", "D");
        param.put("description", "OD of larger pipe; " + "D");
        param.put("position", "1");
        rows.add(param);

        param = new HashMap<>();
        param.put("id", "T");
        param.put("description", "Larger pipe WT; " + "T");
        param.put("position", "2");
        rows.add(param);

        param = new HashMap<>();
        param.put("id", "d");
        param.put("description", "OD of smaller pipe; " + "d");
        param.put("position", "3");
        rows.add(param);

        param = new HashMap<>();
        param.put("id", "L");
        param.put("description", "Desired length of reducer; " + "L");
        param.put("position", "5");
        rows.add(param);

        param = new HashMap<>();
        param.put("id", "N");
        param.put("description", "Desired № of cuts; " + "N");
        param.put("position", "8");
        rows.add(param);

        return rows;

    }

    @Override
    public LinkedHashMap<String, String> getResults() {

        LinkedHashMap<String, String> results = new LinkedHashMap<>();

        // angleDeg is atan((R − r)/L) in degrees; for D = 168.3, d = 141.3 and L = 200 it is
        // atan(0.0675) ≈ 3.86°.
        angleDeg = MathUtil.toDegrees(MathUtil.atan((largeRadius - smallRadius) / lengthInput));
        Double e = 0.0;
        Integer subRun = 0;

        // The small-end circumference is split into N arcs; halfArcDifference below is a length,
        // half the difference between large and small circumferences per cut.
        arcSpacing = (smallDiameter * Math.PI) / divisions;
        // (R − r)/sin(angle) equals the slant length √((R − r)² + L²), about 200.46 in the
        // example, and T·tan(angle) adds about 0.48 for T = 7.11.
        height = (largeRadius - smallRadius) / MathUtil.sin(MathUtil.toRadians(angleDeg))
                + wallThickness * MathUtil.tan(MathUtil.toRadians(angleDeg));

        // In the example with N = 5 this is π·27/10 ≈ 8.48, while A is π·141.3/5 ≈ 88.8.
        halfArcDifference = (outerDiameter * Math.PI - smallDiameter * Math.PI) / (divisions * 2);

        results.put("y", formatFiveDecimals(angleDeg));
        results.put("A", formatOneDecimal(arcSpacing));
        results.put("B", formatOneDecimal(height));
        results.put("e", formatOneDecimal(halfArcDifference));

        // Each Cj is the running arc length j·πD/N around the larger circumference, so the last
        // key CN holds the full πD; for D = 168.3 and N = 5 the steps are about 105.7 and end at
        // 528.7.
        for (Double j = 1.0; j <= divisions; j++) {

            arcLength = j * (outerDiameter * Math.PI) / divisions;
            subRun++;
            results.put("C" + subRun.toString(), formatOneDecimal(arcLength));

        }


        return results;
    }


}
