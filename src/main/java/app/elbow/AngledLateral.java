/*
 * Validates the five inputs of an angled lateral (main pipe OD D, wall T, branch OD d, angle A in
 * degrees, divisions N) one field at a time, then builds a table of branch cut-back lengths. Each
 * check parses its value into a field, and later checks read fields that earlier checks set: T
 * needs D, d needs D and T, and N needs d. Values must therefore be validated in the order D, T,
 * d, A, N. getResults reads all five fields, so it can only run after every field has been set.
 * The field descriptors sit in a static list that every instance shares.
 */
package app.elbow;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * rangeError, version and formatOneDecimal are not declared here; they come from BaseCalculator.
 */
public class AngledLateral extends BaseCalculator{

    FigForm form;
    TrialLicence license;

    public static String calculatorVersion = "7.10";
    /**
     * Static, so the first getParameters call fills it and every later instance gets back the same
     * list.
     */
    public static List<HashMap<String, String>> parameters = new ArrayList<HashMap<String, String>>();

    /**
     * Parsed inputs and values derived from them stay null until their check or getResults sets
     * them; unboxing a null one throws NullPointerException.
     */
    private Double maxThickness, mainD, branchDInput, innerD, thicknessInput, angle, midPoint, outerRadius, innerRadius, branchRadius, divisions;

    int maxDivisions, pointIndex;

    //pipeSize21_3, represent 21.3
    Double pipeSize21_3 = 21.3d;
    Double pipeSize26_7 = 26.7d;
    Double pipeSize33_4 = 33.4d;
    Double pipeSize42_2 = 42.2d;
    Double pipeSize48_3 = 48.3d;
    Double pipeSize60_3 = 60.3d;
    Double pipeSize73_0 = 73.0d;
    Double pipeSize88_9 = 88.9d;
    Double pipeSize101_6 = 101.6d;
    Double pipeSize114_3 = 114.3d;
    Double pipeSize141_3 = 141.3d;
    Double pipeSize168_3 = 168.3d;
    Double pipeSize219_1 = 219.1d;
    Double pipeSize273_0 = 273.0d;
    Double pipeSize323_8 = 323.8d;
    Double pipeSize355_6 = 355.6d;
    Double pipeSize406_4 = 406.4d;
    Double pipeSize457_0 = 457d;

    public AngledLateral(FigForm form) {
        this.form = form;

        license = TrialLicence.getInstance(form);

        // An invalid licence throws, so no calculator is built. A ParseException of either type is
        // only printed and construction goes on. A JSONException is rethrown wrapped in the same
        // RuntimeException message.
        try {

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

    private String checkMainD(String mainDiameterVal) {
        // The value is stored before the range test, so a rejected D still replaces the earlier
        // one; non-numeric text throws NumberFormatException out of validate.
        mainD = Double.parseDouble(mainDiameterVal);

        if (mainD < 42.2 || mainD > 1219.0)
            return rangeError + 42.2 + " ≤ D ≤ 1219";
        return null;
    }

    private String checkBranchD(String branchDia) {

        branchDInput = Double.parseDouble(branchDia);
        // Inner bore is D - 2T, e.g. D = 114.3 and T = 6.0 give 102.3, so d must lie in
        // 21.3..102.3. This keeps the branch radius no larger than the inner radius, which
        // getResults relies on.
        innerD = mainD - thicknessInput * 2;

        /*We need to block zero or small D*/
        if (innerD < 21.3) return "D value is too small to apply this Function";
        if (branchDInput < 21.3) return "This Function not applicable if d < 21.3";
        if (branchDInput > innerD)
            return "This Function not applicable if d > " + innerD;

        return null;
    }

    private String checkThickness(String thicknessVal) {
        //To define the pipe Schedule / thickness
        maxThickness = MathUtil.round(mainD * 0.3636 * 100) / 100D;
        thicknessInput = Double.parseDouble(thicknessVal);

        if (thicknessInput < 3.2 || thicknessInput > maxThickness)
            return rangeError + 3.2 + " ≤ T ≤ " + maxThickness.toString();
        return null;
    }

    private String checkAngle(String angleVal) {
        angle = Double.parseDouble(angleVal);

        // A lower bound of 45 is inclusive and an upper bound of 90 is exclusive.
        if (angle < 45d || angle >= 90d) return rangeError + "45 ≤ A < 90";
        return null;
    }

    private String checkDivisions(String divisionsVal) {

        divisions = Double.parseDouble(divisionsVal);
        // The cast truncates d·π/5, then integer division and ×4 round down to a multiple of 4: d
        // = 60.3 gives 189.44/5 = 37.89 → 37 → 36. The smallest allowed d (21.3) still gives 12,
        // so N = 12 always remains possible.
        maxDivisions = (int) (branchDInput * Math.PI / 5) / 4 * 4;

        if (divisions < 12d || divisions > maxDivisions || divisions % 4 != 0d)
            return rangeError + "12 ≤ N ≤ " + maxDivisions + " [multiples of 4]";
        return null;
    }

    /**
     * Input Validation
     */
    @Override
    public String validate(String name, String value) {

        // A null return means the value passed. Unknown field ids also return null and are
        // accepted without any check.
        switch (name) {
            case "D":
                return checkMainD(value);
            case "T":
                return checkThickness(value);
            case "d":
                return checkBranchD(value);

            case "A":
                return checkAngle(value);

            case "N":
                return checkDivisions(value);

            default:
                return null;
        }
    }

    /**
     * Return value for display field name
     */
    @Override
    public List<HashMap<String, String>> getParameters() {
        // Set on every call, before the early return, so the version is refreshed even when the
        // list already exists.
        version = calculatorVersion;

        if (parameters.size() > 0) return parameters;

        HashMap<String, String> hasMap = new HashMap<String, String>();
        hasMap.put("id", "D"); //Field identifier
        hasMap.put("description", "OD of main pipe; D");
        hasMap.put("position", "1");
        parameters.add(hasMap);

        HashMap<String, String> hasMap1 = new HashMap<String, String>();
        hasMap1.put("id", "T"); //Field identifier
        hasMap1.put("description", "Main pipe WT; T");
        hasMap1.put("position", "2");
        parameters.add(hasMap1);

        HashMap<String, String> hasMap2 = new HashMap<String, String>();
        hasMap2.put("id", "d"); //Field identifier
        hasMap2.put("description", "OD of branch pipe; d");
        hasMap2.put("position", "2");
        parameters.add(hasMap2);

        HashMap<String, String> hasMap3 = new HashMap<String, String>();
        hasMap3.put("id", "A"); //Field identifier
        hasMap3.put("description", "Angle of fitting; A");
        hasMap3.put("position", "2");
        parameters.add(hasMap3);

        HashMap<String, String> hasMap4 = new HashMap<String, String>();
        hasMap4.put("id", "N"); //Field identifier
        hasMap4.put("description", "№ of divisions; N");
        hasMap4.put("position", "2");
        parameters.add(hasMap4);

        return parameters;
    }

    @Override
    public LinkedHashMap<String, String> getResults() {

        LinkedHashMap<String, String> hasMapResults = new LinkedHashMap<String, String>();
        innerRadius = mainD / 2 - thicknessInput;
        outerRadius = mainD / 2;
        branchRadius = branchDInput / 2;
        // M = R/sin A + r/tan A. With D = 114.3, d = 60.3 and A = 45: 57.15/0.7071 + 30.15/1 ≈
        // 110.97, shown as about 111.0.
        midPoint = outerRadius / MathUtil.sin(MathUtil.toRadians(angle)) + branchRadius / MathUtil.tan(MathUtil.toRadians(angle));

        Double angleStep = 0d;
        // Reset so the keys restart at y1 each time getResults runs.
        pointIndex = 0;

        hasMapResults.put("M", formatOneDecimal(midPoint));

        // Steps 0..N/2 inclusive give N/2 + 1 points spanning 0° to 180°. For example, N = 12
        // gives 0°, 30° … 180° as y1..y7.
        for (Double step = 0d; step <= divisions / 2; step++) {

            angleStep = step * 360 / divisions;
            // Because d ≤ D - 2T, r·sinθ never exceeds the inner radius and the square-root
            // argument stays non-negative. At θ = 0 the numerator is R - (R - T) = T, so the term
            // is T/sin A.
            Double radiusAtAngleDelta = (outerRadius - MathUtil.sqrt(MathUtil.pow(innerRadius, 2) - MathUtil.pow(branchRadius * MathUtil.sin(MathUtil.toRadians(angleStep)), 2))) / (MathUtil.sin(MathUtil.toRadians(angle)));

            // The added term is 0 at θ = 0 and grows to 2r/tan A at θ = 180°.
            Double inletAdjustedZ = radiusAtAngleDelta + (branchRadius / MathUtil.tan(MathUtil.toRadians(angle)) * (1 - MathUtil.cos(MathUtil.toRadians(angleStep))));

            pointIndex++;

            // The LinkedHashMap keeps insertion order, so callers see M first and then y1, y2 … in
            // angle order.
            hasMapResults.put("y" + pointIndex, formatOneDecimal(inletAdjustedZ));
        }

        return hasMapResults;
    }
}
