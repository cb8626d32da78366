/*
 * Computes a midpoint length M and two series, a and b, at equal divisions of a pipe's
 * circumference, from OD D, wall thickness T, angle A and division count N. validate stores and
 * range-checks each input by id, returning an error message or null. getParameters returns the D,
 * T, A and N rows from a static cache, and getResults derives M from the inner radius and half of
 * A. It then subtracts a cosine-weighted term from M for each division before the quarter point. D
 * must be validated before T and N, and the inputs getResults reads must all be set first.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class MitreLayout extends BaseCalculator {

    public static String VERSION = "7.17";
    FigForm form;
    TrialLicence license;

    private Double outerDiameter;
    private Double wallThickness;
    private Double rootGap;
    private Double angle;
    private Double divisions;

    private Double radius;
    private Double halfAngle;
    private Double complementAngle;
    /**
     * M, the base that both series subtract from; set in getResults.
     */
    private Double midpoint;

    int pointIndex;
    int maxDivisions;
    private Double maxWall;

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
     * Refuses construction with RuntimeException("InvalidActivationException") on an invalid
     * licence or on JSON or parse errors during the check; those causes are printed and chained.
     */
    public MitreLayout(FigForm form) {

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
     * Static and shared by all instances; populated once, then returned as the same list.
     */
    public static List<HashMap<String, String>> rowCache = new ArrayList<>();

    private String checkOuterDiameter(String value) {

        // Kept even when out of range; non-numeric text throws NumberFormatException.
        this.outerDiameter = Double.parseDouble(value);

        if (this.outerDiameter < pipeSize21_3 || this.outerDiameter > 1219.0D)
            return rangeError + pipeSize21_3 + " ≤ D ≤ 1219";

        return null;
    }

    private String checkWallThickness(String value) {

        // Depends on the stored D, so D must be validated first or unboxing throws.
        this.maxWall = MathUtil.round(this.outerDiameter * 0.3636 * 100) / 100.0D;
        this.wallThickness = Double.parseDouble(value);

        if (this.wallThickness < 1.6D || this.wallThickness > this.maxWall)
            return rangeError + 1.6D + " ≤ T ≤ " + this.maxWall;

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

        // Keeps halfAngle within [22.5°, 45°) and complementAngle within (45°, 67.5°], so neither
        // tangent is zero or infinite.
        if (angle < 45.0D || angle >= 90.0D)
            return rangeError + "45 ≤ A < 90";

        return null;
    }

    private String checkDivisions(String value) {

        this.divisions = Double.parseDouble(value);
        // largest multiple of 4 not above a fifth of the circumference
        this.maxDivisions = (int) ((Math.PI * this.outerDiameter) / 5) / 4 * 4;

        // Example: D = 60.3 gives π × 60.3 ≈ 189.4, /5 ≈ 37.9, cast to 37, then /4*4 = 36, so N
        // may be 12 to 36 in steps of 4.
        if (this.divisions < 12.0D || this.divisions > this.maxDivisions || this.divisions % 4 != 0)
            return rangeError + "12" + " ≤ N ≤ " + this.maxDivisions + " [multiples of 4]";

        return null;
    }

    @Override
    public String validate(String id, String value) {

        // Other ids return null, meaning no error.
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

        // Refreshed on each call, including cached returns.
        this.version = VERSION;

        if (rowCache.size() > 0)
            return rowCache;

        // Rows are D, T, A, N in that order.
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

        // Example: D = 114.3, T = 6.0 gives 51.15.
        this.radius = this.outerDiameter / 2.0D - this.wallThickness;
        this.halfAngle = this.angle / 2.0D;
        this.complementAngle = 90.0D - this.halfAngle;
        // For r = 51.15 and A = 60, tan 30° ≈ 0.577, so M ≈ 88.6.
        this.midpoint = this.radius / MathUtil.tan(MathUtil.toRadians(this.halfAngle));

        this.pointIndex = 0;

        // measure = angle of the current division in degrees
        Double point = 0.0D;
        Double measure = 0.0D;
        Double a, b;

        // midpoint
        results.put("M", formatOneDecimal(this.midpoint));

        // Stops at N/4 − 1, so there are N/4 entries and 90° is left out; N = 12 gives 0°, 30° and
        // 60°. At 90° the cosine is zero and the value would equal M.
        while (point <= this.divisions / 4 - 1) {
            measure = point * 360.0 / this.divisions;

            // With the numbers above, at 0° a = 88.6 − 51.15 / tan 60° ≈ 59.1. As the measure
            // grows the cosine shrinks and a rises toward M.
            a = this.midpoint - this.radius * MathUtil.cos(MathUtil.toRadians(measure))
                    / MathUtil.tan(MathUtil.toRadians(this.complementAngle));

            this.pointIndex++;
            results.put("a" + this.pointIndex, formatOneDecimal(a));
            point++;
        }

        point = 0.0D;
        // Restart numbering so the second series starts at b1.
        this.pointIndex = 0;

        while (point <= this.divisions / 4 - 1) {
            measure = point * 360.0 / this.divisions;

            // At 0° this gives M − radius / tan(halfAngle), which is zero by the definition of M.
            // b then rises toward M as the cosine falls.
            b = this.midpoint - this.radius * MathUtil.cos(MathUtil.toRadians(measure))
                    / MathUtil.tan(MathUtil.toRadians(this.halfAngle));

            this.pointIndex++;
            results.put("b" + this.pointIndex, formatOneDecimal(b));
            point++;
        }

        // Insertion order: M, a1…, b1….
        return results;
    }
}
