/*
 * Validates a reducer's plate thickness T, end sizes D and d, length L and divisions N, then
 * computes the cone angle e, the difference L1 and four coordinates per point. Checks read fields
 * set earlier: D's limits use T, d's and L's use T and D, and N's use D, so validation runs T, D,
 * d, L, N. getResults derives e, two slant values Y1 and Y2, and a chord. It then walks the points
 * from the middle division down to zero, chaining cosine-rule angles, so each point's position
 * depends on the one before it.
 */
package app.elbow;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PipeReducer extends BaseCalculator {

    public static String calculatorVersion = "6.4";
    public static List<HashMap<String, String>> parameters = new ArrayList<>();
    private Double angleStep, largeOd, minLargeOd, maxLargeOd, minLargeOdAdjusted, outerLargeRadius, outerSmallRadius,
            angleSum, pointRadius, thickness, lowerX, length, upperY, arcLength, yOuter;
    /**
     * Integer, unlike the Double divisions in the other calculators, so divisions / 2 in
     * getResults is integer division.
     */
    private Integer divisions, maxDivisions;
    Double smallD, minSmallD, maxSmallD, minSmallDAdjusted, yInner, lengthInput, lengthDiff, minLength, maxLength,
            lengthLimit, coneAngle;
    private Double angleCos, xPoint, yBase, radiusAverage, xDelta, halfThick, prevPointRadius;
    public String status = "error";
    FigForm form;
    TrialLicence license;

    public PipeReducer(FigForm form) {
        this.form = form;

        license = TrialLicence.getInstance(form);

        try {

            // Invalid licences throw. ParseExceptions are printed and ignored, and JSONException
            // is rethrown wrapped.
            if (!license.isLicenceValid()) {
                throw new RuntimeException("InvalidActivationException");
            }

        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("InvalidActivationException", e);
        }
    }

    @Override
    public String validate(String name, String value) {
        switch (name) {
            case "T":
                return checkThickness(value);
            case "D":
                return checkLargeD(value);
            case "d":
                return checkSmallD(value);
            case "L":
                return checkLength(value);
            case "N":
                return checkDivisions(value);
            default:
                return null;
        }

    }

    private String checkLargeD(String largeDiameter) {

        largeOd = Double.parseDouble(largeDiameter);
        // The minimum D is 5T rounded to 0.1 plus 4.4, and the maximum is 1219 - 2T. T = 6 gives
        // 34.4..1207.0. This throws if T was not validated first.
        minLargeOd = MathUtil.round(thickness * 5 * 10) / 10d + 4.4;
        maxLargeOd = MathUtil.round((1219.0 - 2 * thickness) * 10) / 10d;

        minLargeOdAdjusted = (42.2 - 2 * thickness);
        // The floor is raised to 42.2 - 2T when that is larger. For example, T = 1 gives 9.4 from
        // 5T, which is lifted to 40.2.
        if (minLargeOd < minLargeOdAdjusted) minLargeOd = minLargeOdAdjusted;
        if (largeOd < minLargeOd || largeOd > maxLargeOd)
            return rangeError + minLargeOd + " ≤ D ≤ " + maxLargeOd;
        return null;
    }

    private String checkThickness(String thicknessVal) {
        thickness = Double.parseDouble(thicknessVal);
        if (thickness < 0.1 || thickness > 63.5)
            return rangeError + 0.1 + " ≤ T ≤ " + 63.5;
        return null;
    }

    private String checkSmallD(String smallDiameter) {
        smallD = Double.parseDouble(smallDiameter);
        minSmallD = MathUtil.round(thickness * 5 * 10) / 10d;
        // The upper limit keeps d at least 4.4 below D, so D - d > 0 and the cone angle is
        // positive.
        maxSmallD = MathUtil.round((largeOd - 4.4) * 10) / 10d;

        minSmallDAdjusted = (33.4 - 2 * thickness);
        // As with D, the floor becomes 33.4 - 2T when that exceeds 5T; T = 6 keeps 30.0 and T = 1
        // gives 31.4.
        if (minSmallD < minSmallDAdjusted) minSmallD = minSmallDAdjusted;

        if (smallD < minSmallD || smallD > maxSmallD)
            return rangeError + minSmallD + " ≤ d ≤ " + maxSmallD;
        return null;
    }

    private String checkLength(String lengthVal) {
        lengthInput = Double.parseDouble(lengthVal);
        minLength = 25.4;
        // The maximum is 10 × D and the minimum is 25.4 lifted to round(5T), e.g. D = 200 and T =
        // 6 give 30..2000.
        maxLength = (double) MathUtil.round((largeOd * 10));
        lengthLimit = (double) MathUtil.round((thickness * 5));

        if (minLength < lengthLimit) minLength = lengthLimit;

        if (lengthInput < minLength || lengthInput > maxLength)
            return rangeError + minLength + " ≤ L ≤ " + maxLength;
        return null;
    }

    private String checkDivisions(String divisionsVal) {
        // Parsed as a double and then truncated, so "12.7" is checked as 12.
        divisions = (int) Double.parseDouble(divisionsVal);
        // (D·π/5)/4 is truncated and then multiplied by 4, e.g. D = 200 gives 31.4 → 31 → 124.
        maxDivisions = (int) (largeOd * Math.PI / 5 / 4) * 4;

        if (divisions < 8 || divisions > maxDivisions || divisions % 4 != 0)
            return rangeError + "8 ≤ N ≤ " + maxDivisions + " [multiples of 4]";
        return null;
    }


    @Override
    public List<HashMap<String, String>> getParameters() {
        version = calculatorVersion;
        //The list is built only once
        if (parameters.size() > 0) return parameters;

        HashMap<String, String> hasMap = new HashMap<>();
        hasMap.put("id", "T"); //Field identifier
        hasMap.put("description", "Plate or sheet thickness; T");
        hasMap.put("position", "2");
        parameters.add(hasMap);

        HashMap<String, String> hasMap1 = new HashMap<>();
        hasMap1.put("id", "D"); //Field identifier
        hasMap1.put("description", "ID at larger end; D");
        hasMap1.put("position", "5");
        parameters.add(hasMap1);

        HashMap<String, String> hasMap2 = new HashMap<>();
        hasMap2.put("id", "d"); //Field identifier
        hasMap2.put("description", "ID at smaller end; d");
        hasMap2.put("position", "3");
        parameters.add(hasMap2);

        HashMap<String, String> hasMap3 = new HashMap<>();
        hasMap3.put("id", "L"); //Field identifier
        hasMap3.put("description", "Length of reducer; L");
        hasMap3.put("position", "5");
        parameters.add(hasMap3);

        HashMap<String, String> hasMap4 = new HashMap<>();
        hasMap4.put("id", "N"); //Field identifier
        hasMap4.put("description", "№ of divisions; N");
        hasMap4.put("position", "5");
        parameters.add(hasMap4);

        return parameters;
    }

    @Override
    public LinkedHashMap<String, String> getResults() {

        LinkedHashMap<String, String> hasMapResults = new LinkedHashMap<>();

        //Angle (e)
        //e = Atan((D - d) / L) in degrees
        coneAngle = MathUtil.atan((largeOd - smallD) / lengthInput);
        coneAngle = MathUtil.toDegrees(coneAngle);

        //X1 = D + T / 2 + (T / 2) / Cos(e)
        outerLargeRadius = largeOd + thickness / 2 + thickness / 2 / MathUtil.cos(MathUtil.toRadians(coneAngle));

        //X2 = d + T / 2 + (T / 2) / Cos(e)
        outerSmallRadius = smallD + thickness / 2 + thickness / 2 / MathUtil.cos(MathUtil.toRadians(coneAngle));

        // Same example: 207.24/tan45 = 207.24, and xDelta below is 207.24 - 100 = 107.24.
        radiusAverage = outerLargeRadius / MathUtil.tan(MathUtil.toRadians(coneAngle));

        //This is for smaller end
        xDelta = radiusAverage - lengthInput;

        //Y1
        yOuter = outerLargeRadius / MathUtil.sin(MathUtil.toRadians(coneAngle));

        //Y2
        length = outerSmallRadius / MathUtil.sin(MathUtil.toRadians(coneAngle));

        // Chord length used as the third side in each cosine-rule triangle: 207.24·π/8 ≈ 81.38 for
        // N = 8.
        arcLength = outerLargeRadius * Math.PI / divisions;

        // Equals T/2 · tan e / 2, i.e. 1.5 for T = 6 at 45°. It is scaled by 1 - cosθ below, so it
        // vanishes at θ = 0.
        halfThick = thickness / 2 * MathUtil.tan(MathUtil.toRadians(coneAngle)) / 2;

        //Starting radius for the cosine rule
        prevPointRadius = yOuter;

        //add up previous angle
        angleSum = 0d;
        angleStep = 360.0 / divisions;
        //Y1-Y2 Perpendicular between larger and smaller end
        lengthDiff = yOuter - length; //Y1-Y2
        hasMapResults.put("L1", formatOneDecimal(lengthDiff));
        // e is the only value shown to five decimals; every other output uses one.
        hasMapResults.put("e", formatFiveDecimals(coneAngle));

        //Start calculations, from the middle division down to zero
        int pointIndex = 0;
        // The start is N/2 - 1 by integer division, giving N/2 points. N = 8 visits 135°, 90°,
        // 45°, 0° as indices 1..4.
        for (Double angle = divisions / 2 - 1 + 0d; angle >= 0d; angle--) {
            pointIndex++;
            Double angleStepCurrent = angle * 360 / divisions; //current angle delta

            // At θ = 0 this is exactly radiusAverage. The sine term grows the radius with θ and
            // halfThick trims it.
            pointRadius = MathUtil.sqrt(MathUtil.pow(radiusAverage, 2) + MathUtil.pow(MathUtil.sin(MathUtil.toRadians(angleStepCurrent / 2)) * outerLargeRadius, 2)) - halfThick * (1 - MathUtil.cos(MathUtil.toRadians(angleStepCurrent)));

            // Same construction for the smaller end, using xDelta and X2 instead of radiusAverage
            // and X1.
            yBase = MathUtil.sqrt(MathUtil.pow(xDelta, 2) + MathUtil.pow(MathUtil.sin(MathUtil.toRadians(angleStepCurrent / 2)) * outerSmallRadius, 2)) - halfThick * (1 - MathUtil.cos(MathUtil.toRadians(angleStepCurrent)));

            //Used for Cosine Rule
            double cosinePart = (MathUtil.pow(prevPointRadius, 2) + MathUtil.pow(pointRadius, 2) - MathUtil.pow(arcLength, 2)) / (2 * prevPointRadius * pointRadius);
            // The angle between the previous and current radius, opposite the chord arcLength.
            angleCos = (MathUtil.acos(cosinePart));

            //To degrees
            angleCos = MathUtil.toDegrees(angleCos);

            //Sum of angles
            angleSum = angleSum + angleCos;

            // Polar position measured from Y1: y = Y1 - r·cos(sum) and x = r·sin(sum).
            yInner = yOuter - pointRadius * MathUtil.cos(MathUtil.toRadians(angleSum));

            xPoint = pointRadius * MathUtil.sin(MathUtil.toRadians(angleSum));

            // The second pair applies the same conversion about Y2 using yBase.
            upperY = length - yBase * MathUtil.cos(MathUtil.toRadians(angleSum));
            lowerX = yBase * MathUtil.sin(MathUtil.toRadians(angleSum));

            //Next formula uses previous pointRadius, so assign only after it is calculated
            prevPointRadius = pointRadius;

            // Each point adds x, y, a, b after the L1 and e entries, in loop order.
            hasMapResults.put("x" + pointIndex, formatOneDecimal(xPoint));
            hasMapResults.put("y" + pointIndex, formatOneDecimal(yInner));

            hasMapResults.put("a" + pointIndex, formatOneDecimal(lowerX));
            hasMapResults.put("b" + pointIndex, formatOneDecimal(upperY));
        }

        return hasMapResults;
    }
}
