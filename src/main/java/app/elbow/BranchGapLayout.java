/*
 * Computes two series of offset lengths around a pipe's circumference, taken at equal angular
 * divisions over a quarter turn, from the pipe OD D, wall thickness T, root gap G, fitting angle A
 * and division count N. validate routes each input by id to a check method that parses it, stores
 * it in a field and returns an error string or null. getParameters hands out the input rows from a
 * static cache, and getResults turns the stored fields into G/2 plus the e and f series. D must be
 * validated before T and N, and all five before getResults, because those steps unbox fields that
 * stay null until set.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class BranchGapLayout extends BaseCalculator {

    public static String VERSION = "7.16";

    FigForm form;
    TrialLicence license;

    /**
     * Set only by the check methods, even when the value is out of range; getResults unboxes them,
     * so a missing input surfaces there as a NullPointerException.
     */
    private Double outerDiameter;
    private Double wallThickness;
    private Double rootGap;
    private Double angle;
    private Double divisions;

    /**
     * Derived in getResults: half the OD less the wall, half of A, and 90° minus that half.
     */
    private Double radius;
    private Double halfAngle;
    private Double complementAngle;

    /**
     * 1-based suffix for result keys, reset to 0 before each series.
     */
    int pointIndex;
    /**
     * Recomputed on every N or T check from the stored D and then quoted in the error text.
     */
    int maxDivisions;
    private Double maxWall;

    /**
     * pipeSize21_3 is the lower bound that checkOuterDiameter applies to D.
     */
    Double pipeSize21_3 = 21.3;
    Double pipeSize26_7 = 26.7;
    Double pipeSize33_4 = 33.4;
    Double pipeSize42_2 = 42.2;
    Double pipeSize48_3 = 48.3;
    Double pipeSize60_3 = 60.3;
    Double pipeSize73_0 = 73.0;
    Double pipeSize88_9 = 88.9;
    Double pipeSize101_6 = 101.6;
    Double pipeSize114_3 = 114.3;
    Double pipeSize141_3 = 141.3;
    Double pipeSize168_3 = 168.3;
    Double pipeSize219_1 = 219.1;
    Double pipeSize273_0 = 273.0;
    Double pipeSize323_8 = 323.8;
    Double pipeSize355_6 = 355.6;
    Double pipeSize406_4 = 406.4;
    Double pipeSize457_0 = 457.0;

    /**
     * Fails the build with RuntimeException("InvalidActivationException") when the licence reports
     * invalid, or when the check throws a JSON or either kind of parse exception; those causes are
     * printed and chained. So any instance that exists has passed the check.
     */
    public BranchGapLayout(FigForm form) {

        this.form = form;
        this.license = TrialLicence.getInstance(form);
        try {
            if (!license.isLicenceValid())
                throw new RuntimeException("InvalidActivationException");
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

    /**
     * Static, so the rows are built once per class and shared by every instance; a caller that
     * edits the returned list edits it for all of them.
     */
    public static List<HashMap<String, String>> rowCache = new ArrayList<>();

    private String checkOuterDiameter(String value) {

        // Assigned before the range test, so a rejected D is still kept. Non-numeric text makes
        // parseDouble throw NumberFormatException instead of returning a message.
        this.outerDiameter = Double.parseDouble(value);

        if (this.outerDiameter < pipeSize21_3 || this.outerDiameter > 1219.0D)
            return rangeError + pipeSize21_3 + " ≤ D ≤ 1219";

        return null;
    }

    private String checkWallThickness(String value) {

        // The limit comes from the stored D, so D must be validated first or unboxing
        // outerDiameter throws. For D = 114.3, 114.3 × 0.3636 ≈ 41.56 is the cap.
        this.maxWall = MathUtil.round(this.outerDiameter * 0.3636 * 100) / 100.0D;
        this.wallThickness = Double.parseDouble(value);

        // This class requires T ≥ 3.2, while the other layouts in the package accept 1.6.
        if (this.wallThickness < 3.2D || this.wallThickness > this.maxWall)
            return rangeError + 3.2D + " ≤ T ≤ " + this.maxWall;

        return null;
    }

    private String checkRootGap(String value) {

        rootGap = Double.parseDouble(value);

        if (rootGap < 1.6D || rootGap > 4.8D)
            return rangeError + 1.6D + " ≤ G ≤ " + 4.8;

        return null;
    }

    private String checkAngle(String value) {

        angle = Double.parseDouble(value);

        // A < 90 and A ≥ 45 keep halfAngle in [22.5°, 45°) and complementAngle in (45°, 67.5°], so
        // getResults never divides by a zero sine or takes an infinite tangent.
        if (angle < 45.0D || angle >= 90.0D)
            return rangeError + "45 ≤ A < 90";

        return null;
    }

    private String checkDivisions(String value) {

        this.divisions = Double.parseDouble(value);
        // largest multiple of 4 not above a fifth of the circumference
        this.maxDivisions = (int) ((Math.PI * this.outerDiameter) / 5) / 4 * 4;

        // Example: D = 114.3 gives π × 114.3 ≈ 359.1, /5 ≈ 71.8, cast to 71, then integer /4*4 =
        // 68, so N runs from 12 to 68 in steps of 4. At D = 21.3 the cap works out to exactly 12.
        if (this.divisions < 12.0D || this.divisions > this.maxDivisions || this.divisions % 4 != 0)
            return rangeError + "12" + " ≤ N ≤ " + this.maxDivisions + " [multiples of 4]";

        return null;
    }

    @Override
    public String validate(String id, String value) {

        // An unknown id falls through to null, which the caller reads as no error.
        switch (id) {
            case "D":
                return checkOuterDiameter(value);
            case "T":
                return checkWallThickness(value);
            case "G":
                return checkRootGap(value);
            case "A":
                return checkAngle(value);
            case "N":
                return checkDivisions(value);
        }
        return null;
    }

    @Override
    public List<HashMap<String, String>> getParameters() {

        // Runs on every call, including calls answered from the cache.
        this.version = VERSION;

        if (rowCache.size() > 0)
            return rowCache;

        // Rows go in the order D, T, G, A, N; only D has position "1".
        HashMap<String, String> item1 = new HashMap<>();
        item1.put("id", "D");
        item1.put("description", "OD of pipe; D");
        item1.put("position", "1");
        rowCache.add(item1);

        HashMap<String, String> item1b = new HashMap<>();
        item1b.put("id", "T");
        item1b.put("description", " Pipe WT; T");
        item1b.put("position", "2");
        rowCache.add(item1b);

        HashMap<String, String> item1c = new HashMap<>();
        item1c.put("id", "G");
        item1c.put("description", "Root gap; G");
        item1c.put("position", "2");
        rowCache.add(item1c);

        HashMap<String, String> item2 = new HashMap<>();
        item2.put("id", "A");
        item2.put("description", "Angle of fitting; A");
        item2.put("position", "2");
        rowCache.add(item2);

        HashMap<String, String> item3 = new HashMap<>();
        item3.put("id", "N");
        item3.put("description", "№ of divisions; N");
        item3.put("position", "2");
        rowCache.add(item3);

        return rowCache;
    }

    @Override
    public LinkedHashMap<String, String> getResults() {

        LinkedHashMap<String, String> results = new LinkedHashMap<>();

        // Example: D = 114.3 and T = 6.0 give 57.15 − 6.0 = 51.15.
        this.radius = this.outerDiameter / 2.0D - this.wallThickness;
        this.halfAngle = this.angle / 2.0D;
        this.complementAngle = 90.0D - this.halfAngle;

        this.pointIndex = 0;

        // measure = angle of the current division in degrees
        Double point = 0.0D;
        Double measure;

        point = 0.0D;
        // G/2, e.g. 1.6 for G = 3.2; it is the first key in the map.
        results.put("Radius r", formatOneDecimal(rootGap / 2D));

        // Runs from point 0 to N/4 inclusive, giving N/4 + 1 values. With N = 12 the measures are
        // 0°, 30°, 60° and 90°, under keys e1 to e4.
        while (point <= this.divisions / 4.0) {
            measure = point * 360.0 / this.divisions;

            // With G = 3.2 and A = 60 (half 30°, complement 60°), the gap term is 1.6 / sin 60° ≈
            // 1.85. At 90° with r = 51.15 the second term adds tan 30° × 51.15 ≈ 29.5, so e ≈
            // 31.4.
            Double e = rootGap / 2D / MathUtil.sin(MathUtil.toRadians(this.complementAngle))
                    + MathUtil.tan(MathUtil.toRadians(this.halfAngle)) * this.radius
                    * MathUtil.sin(MathUtil.toRadians(measure));

            this.pointIndex++;

            results.put("e" + this.pointIndex, formatOneDecimal(e));
            point++;
        }
        point = 0.0D;
        // Reset so the f series restarts at f1 and measure 0°.
        this.pointIndex = 0;

        while (point <= this.divisions / 4) {
            measure = point * 360.0 / this.divisions;

            // Same form as e with the two angles swapped. The same inputs give 1.6 / sin 30° = 3.2
            // at 0° and 3.2 + tan 60° × 51.15 ≈ 91.8 at 90°.
            Double f = rootGap / 2D / MathUtil.sin(MathUtil.toRadians(this.halfAngle))
                    + MathUtil.tan(MathUtil.toRadians(this.complementAngle)) * radius
                    * MathUtil.sin(MathUtil.toRadians(measure));

            this.pointIndex++;

            results.put("f" + this.pointIndex, formatOneDecimal(f));
            point++;
        }

        // Insertion order is kept: "Radius r", then e1…, then f1….
        return results;
    }
}
