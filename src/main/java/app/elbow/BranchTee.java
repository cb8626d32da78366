/*
 * Validates a branch tee's inputs (main OD D, branch OD d, branch wall T, root gap G, divisions N)
 * and computes M plus a quarter-turn table of offsets. Each check stores its parsed value in a
 * field. checkBranchD needs D, and both the T and N checks need d, so the fields must be validated
 * in the order D, d, T, G, N. getResults reads every field and must follow all of the checks.
 * Field descriptors are built once into a static list shared by all instances.
 */
package app.elbow;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BranchTee extends BaseCalculator {

    FigForm form;
    TrialLicence license;

    public static String calculatorVersion = "7.1";
    public static List<HashMap<String, String>> parameters = new ArrayList<>();

    /**
     * Inputs and derived values start out null and are filled in by the checks and by getResults.
     */
    private Double maxBranchT, mainD, branchDInput, branchThickness, rootGapInput, midPoint, offsetM, rootOffset, divisions;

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

    public BranchTee(FigForm form) {
        this.form = form;

        license = TrialLicence.getInstance(form);

        // Invalid licences throw. ParseExceptions are only printed and construction continues,
        // while JSONException is wrapped and rethrown.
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
        // Stored before the range test (21.3..1219 inclusive), so a rejected value still
        // overwrites mainD.
        mainD = Double.parseDouble(mainDiameterVal);

        if (mainD < pipeSize21_3 || mainD > 1219.0)
            return rangeError + pipeSize21_3 + " ≤ D ≤ 1219";
        return null;
    }

    private String checkBranchD(String branchDia) {
        branchDInput = Double.parseDouble(branchDia);
        // d may equal D; the message includes the D in force at the time of the check.
        if (branchDInput < pipeSize21_3 || branchDInput > mainD)
            return rangeError + pipeSize21_3 + " ≤ d ≤ " + mainD.toString();
        return null;
    }


    /**
     * Branch pipe thickness
     */
    private String checkBranchT(String thicknessBranch) {
        // The limit is taken from the branch OD, not the main OD: d = 60.3 gives 60.3 × 0.3636 =
        // 21.92508, kept as 21.93.
        maxBranchT = MathUtil.round(branchDInput * 0.3636 * 100) / 100D;
        branchThickness = Double.parseDouble(thicknessBranch);

        if (branchThickness < 1.6 || branchThickness > maxBranchT)
            return rangeError + 1.6 + " ≤ T ≤ " + maxBranchT.toString();
        return null;
    }

    /**
     * Root Gap
     */
    private String checkRootGap(String rootGapVal) {
        rootGapInput = Double.parseDouble(rootGapVal);

        // Both bounds are inclusive: 1.6 and 4.8 pass.
        if (rootGapInput < 1.6 || rootGapInput > 4.8d)
            return rangeError + 1.6 + " ≤ G ≤ " + 4.8d;
        return null;
    }

    /**
     * Divisions
     */
    private String checkDivisions(String divisionsVal) {
        divisions = Double.parseDouble(divisionsVal);
        // Same rounding down to a multiple of 4 as for the lateral, based on d: d = 114.3 gives
        // 71.8 → 71 → 68.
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

        // A null return means the value passed. Any id other than D, d, T, G or N is accepted
        // unchecked.
        switch (name) {
            case "D":
                return checkMainD(value);
            case "d":
                return checkBranchD(value);

            case "T":
                return checkBranchT(value);

            case "G":
                return checkRootGap(value);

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
        version = calculatorVersion;

        // After the first build, later calls return the same shared list and add nothing.
        if (parameters.size() > 0) return parameters;

        HashMap<String, String> hasMap = new HashMap<>();
        hasMap.put("id", "D"); //Field identifier
        hasMap.put("description", "OD of main pipe; D");
        hasMap.put("position", "1");
        parameters.add(hasMap);

        HashMap<String, String> hasMap1 = new HashMap<>();
        hasMap1.put("id", "d"); //Field identifier
        hasMap1.put("description", "OD of branch pipe; d");
        hasMap1.put("position", "2");
        parameters.add(hasMap1);

        HashMap<String, String> hasMap2 = new HashMap<>();
        hasMap2.put("id", "T"); //Field identifier
        hasMap2.put("description", "Branch pipe WT; T");
        hasMap2.put("position", "2");
        parameters.add(hasMap2);

        HashMap<String, String> hasMap3 = new HashMap<>();
        hasMap3.put("id", "G"); //Field identifier
        hasMap3.put("description", "Root gap; G");
        hasMap3.put("position", "2");
        parameters.add(hasMap3);

        HashMap<String, String> hasMap4 = new HashMap<>();
        hasMap4.put("id", "N"); //Field identifier
        hasMap4.put("description", "№ of divisions; N");
        hasMap4.put("position", "2");
        parameters.add(hasMap4);

        return parameters;
    }

    @Override
    public LinkedHashMap<String, String> getResults() {

        LinkedHashMap<String, String> hasMapResults = new LinkedHashMap<String, String>();
        // M = D/2 + G, e.g. D = 168.3 and G = 3.2 give 87.35.
        midPoint = mainD / 2 + rootGapInput;
        //offset deviation
        rootOffset = branchDInput / 2 - branchThickness;

        offsetM = midPoint;
        Double angleStep = 0d;
        pointIndex = 0;

        hasMapResults.put("M", formatOneDecimal(offsetM));
        // Runs from 0 to N/4 inclusive, covering 0°..90° in N/4 + 1 points. For example, N = 12
        // gives 0°, 30°, 60°, 90° as y1..y4.
        for (Double angle = 0d; angle <= divisions / 4; angle++) {
            angleStep = angle * 360 / divisions;

            // y = M - √(M² - (r·sinθ)²), which is 0 at θ = 0. With M = 87.35, r = 51.15 (d =
            // 114.3, T = 6.0) and θ = 90°: 87.35 - √5013.7 ≈ 16.5.
            Double inletAdjustedZ = midPoint - MathUtil.sqrt(MathUtil.pow(midPoint, 2) - MathUtil.pow(rootOffset * MathUtil.sin(MathUtil.toRadians(angleStep)), 2));
            pointIndex++;
            hasMapResults.put("y" + pointIndex, formatOneDecimal(inletAdjustedZ));
        }

        return hasMapResults;
    }
}
