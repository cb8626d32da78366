/*
 * Validates a pipe's OD D, wall T, root gap G and divisions N, and computes M plus a quarter-turn
 * table of e offsets. The T and N checks read mainD, so D must be validated first; getResults
 * reads all four fields. Field descriptors are built once into a static list shared by every
 * instance.
 */
package app.elbow;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class WeldedOutlet extends BaseCalculator {

    FigForm form;
    TrialLicence license;

    public static String calculatorVersion = "7.11";
    public static List<HashMap<String, String>> parameters = new ArrayList<>();

    /**
     * Inputs stay null until their check stores them; getResults unboxes them all.
     */
    private Double rootGap, thickness, maxThickness, mainD, divisions, halfD, midPoint, offset, offsetY;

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

    public WeldedOutlet(FigForm form) {
        this.form = form;

        license = TrialLicence.getInstance(form);

        // Invalid licences throw. ParseExceptions are only printed, while JSONException is
        // rethrown wrapped.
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

    /**
     * Validation
     */
    private String checkMainD(String mainDiameterVal) {
        mainD = Double.parseDouble(mainDiameterVal);

        // Inclusive range 21.3..1219. The value is stored even when rejected.
        if (mainD < pipeSize21_3 || mainD > 1219.0)
            return rangeError + pipeSize21_3 + " ≤ D ≤ 1219";
        return null;
    }


    private String checkThickness(String thicknessVal) {
        //To define the pipe Schedule / thickness
        maxThickness = MathUtil.round(mainD * 0.3636 * 100) / 100D;
        thickness = Double.parseDouble(thicknessVal);

        if (thickness < 1.6 || thickness > maxThickness)
            return rangeError + 1.6 + " ≤ T ≤ " + maxThickness.toString();
        return null;
    }

    private String checkRootGap(String rootGapVal) {
        rootGap = Double.parseDouble(rootGapVal);

        // Both 1.6 and 4.8 are accepted.
        if (rootGap < 1.6 || rootGap > 4.8d)
            return rangeError + 1.6 + " ≤ G ≤ " + 4.8d;
        return null;
    }

    private String checkDivisions(String divisionsVal) {

        divisions = Double.parseDouble(divisionsVal);
        // Based on the main OD here: D = 168.3 gives 528.7/5 = 105.7 → 105 → 104.
        maxDivisions = (int) (mainD * Math.PI / 5) / 4 * 4;

        if (divisions < 12d || divisions > maxDivisions || divisions % 4 != 0d)
            return rangeError + "12 ≤ N ≤ " + maxDivisions + " [multiples of 4]";
        return null;
    }

    /**
     * Input Validation.
     */
    @Override
    public String validate(String name, String value) {

        // Null means valid. Ids other than D, T, G and N pass without a check.
        switch (name) {
            case "D":
                return checkMainD(value);

            case "T":
                return checkThickness(value);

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

        // Built only on the first call; later calls return the shared list.
        if (parameters.size() > 0) return parameters;

        HashMap<String, String> hasMap = new HashMap<>();
        hasMap.put("id", "D"); //Field identifier
        hasMap.put("description", "OD of pipe; D");
        hasMap.put("position", "1");
        parameters.add(hasMap);

        HashMap<String, String> hasMap1 = new HashMap<>();
        hasMap1.put("id", "T"); //Field identifier
        hasMap1.put("description", " Pipe WT; T");
        hasMap1.put("position", "2");
        parameters.add(hasMap1);

        HashMap<String, String> hasMap2 = new HashMap<>();
        hasMap2.put("id", "G"); //Field identifier
        hasMap2.put("description", "Root gap; G");
        hasMap2.put("position", "2");
        parameters.add(hasMap2);

        HashMap<String, String> hasMap3 = new HashMap<>();
        hasMap3.put("id", "N"); //Field identifier
        hasMap3.put("description", "№ of divisions; N");
        hasMap3.put("position", "2");
        parameters.add(hasMap3);

        return parameters;
    }

    @Override
    public LinkedHashMap<String, String> getResults() {

        LinkedHashMap<String, String> hasMapResults = new LinkedHashMap<String, String>();
        //For lower dimension
        offsetY = mainD / 2 - thickness;
        // G/2 divided by sin 45°: G = 3.2 gives 1.6/0.7071 ≈ 2.26.
        offset = rootGap / 2 / MathUtil.sin(MathUtil.toRadians(45d));

        halfD = mainD / 2;

        // M = 84.15 + 2.26 ≈ 86.4 for D = 168.3 and G = 3.2.
        midPoint = mainD / 2 + offset;
        Double angleStep = 0d;
        pointIndex = 0;

        hasMapResults.put("M", formatOneDecimal(midPoint));

        // Runs from 0 to N/4 inclusive, giving N/4 + 1 points from 0° to 90°. N = 12 gives e1..e4.
        for (Double angle = 0d; angle <= divisions / 4; angle++) {
            angleStep = angle * 360 / divisions;

            //T + offsetY * (1 - cos(angleStep))
            Double inletAdjustedZ = thickness + offsetY * (1 - MathUtil.cos(MathUtil.toRadians(angleStep)));

            pointIndex++;
            // Keys are e1, e2 … rather than y, and follow M in insertion order.
            hasMapResults.put("e" + pointIndex, formatOneDecimal(inletAdjustedZ));
        }

        return hasMapResults;
    }
}
