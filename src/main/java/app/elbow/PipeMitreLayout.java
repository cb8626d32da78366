/*
 * Computes the cut-back lengths of a mitred joint from outer diameter D, wall thickness T, root
 * gap G, fitting angle A and division count N. validate parses each value into a field, and the
 * limits for T and N use the stored D, so D must be validated first. getResults reads all five
 * fields. From them it derives a centre distance C and a centre radius M, then builds two tables,
 * a1.. and b1.., over the same division angles. The input rows live in a static list shared by all
 * instances, and construction fails unless the trial licence is valid.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class PipeMitreLayout extends BaseCalculator {


    public static String calculatorVersion = "7.15";

    //rangeError inherited from BaseCalculator

    public static List<HashMap<String, String>> inputRows = new ArrayList<HashMap<String, String>>();

    Double odSize21 = 21.3;
    Double odSize26 = 26.7;
    Double odSize33 = 33.4;
    Double odSize42 = 42.2;
    Double odSize48 = 48.3;
    Double odSize60 = 60.3;
    Double odSize73 = 73.0;
    Double odSize89 = 88.9;
    Double odSize101 = 101.6;
    Double odSize114 = 114.3;
    Double odSize141 = 141.3;
    Double odSize168 = 168.3;
    Double odSize219 = 219.1;
    Double odSize273 = 273.0;
    Double odSize323 = 323.8;
    Double odSize355 = 355.6;
    Double odSize406 = 406.4;
    Double odSize457 = 457.0;

    //Member variables
    private Double outerDiameter;
    private Double divisions;
    private Double centerRadius;
    private Double angle;
    private Double halfAngle;
    private Double complementAngle;
    private Double innerRadius;
    private Double wallThickness;
    private Double maxWallThickness;
    /**
     * checkRootGap sets this field; getResults uses it both for M and to shorten each a length.
     */
    private Double rootGap;
    private Double centerDistance;
    /**
     * Both result loops use this 1-based counter to name their keys.
     */
    int pointIndex;
    int maxDivisions;

    FigForm form;
    TrialLicence licence;

    /**
     * The constructor throws the same RuntimeException message when the licence is invalid and
     * when the licence check itself throws.
     */
    public PipeMitreLayout(FigForm form) {
        this.form = form;

        this.licence = TrialLicence.getInstance(this.form);
        try {


            if (!licence.isLicenceValid())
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


    private String checkOuterDiameter(String value) {

        outerDiameter = Double.parseDouble(value);
        if (outerDiameter < odSize21 || outerDiameter > 1219) {
            return rangeError + odSize21 + " ≤ D ≤ 1219";
        }

        return null;
    }

    private String checkWallThickness(String value) {
        // The limit is derived from the stored D, so T checked before D fails with a
        // NullPointerException when the Double is unboxed.
        maxWallThickness = MathUtil.round(outerDiameter * 0.3636 * 100.00) / 100.00;

        wallThickness = Double.parseDouble(value);
        if (wallThickness < 1.6 || wallThickness > maxWallThickness) {
            return rangeError + 1.6 + " ≤ T ≤ " + maxWallThickness;
        }

        return null;
    }

    private String checkRootGap(String value) {
        rootGap = Double.parseDouble(value);
        if (rootGap < 1.6 || rootGap > 4.8) {
            return rangeError + 1.6 + " ≤ G ≤ " + 4.8;
        }

        return null;
    }

    private String checkAngle(String value) {
        angle = Double.parseDouble(value);
        // Keeping A in [45, 90) keeps halfAngle between 22.5° and 45°, so tan and sin of it in
        // getResults are never zero.
        if (angle < 45 || angle >= 90) {
            return rangeError + "45 ≤ A < 90";
        }

        return null;
    }

    private String checkDivisions(String value) {
        divisions = Double.parseDouble(value);
        // at least 5 per division along the circumference, rounded down to a multiple of 4
        maxDivisions = (int)((outerDiameter * Math.PI) / 5) / 4 * 4;
        // At the largest D, 1219, the limit is 1219·π/5 ≈ 765.9, truncated to 765 and then cut to
        // a multiple of 4, giving 764.
        if (divisions < 12 || divisions > maxDivisions || divisions % 4 != 0) {
            return rangeError + "12 ≤ N ≤ " + maxDivisions + " [multiples of 4]";
        }

        return null;
    }

    @Override
    public String validate(String id, String value) {

        // An id with no case returns null, the same as a passing check.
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

        this.version = calculatorVersion;

        // The static list is filled on the first call only; later calls return it unchanged.
        if (inputRows.size() > 0) {
            return inputRows;
        }

        HashMap<String, String> row1 = new HashMap<String, String>();
        row1.put("id", "D");
        row1.put("description", "OD of pipe; D");
        row1.put("position", "1");
        inputRows.add(row1);

        HashMap<String, String> row2 = new HashMap<String, String>();
        row2.put("id", "T");
        row2.put("description", " Pipe WT; T");
        row2.put("position", "2");
        inputRows.add(row2);

        HashMap<String, String> row3 = new HashMap<String, String>();
        row3.put("id", "G");
        row3.put("description", "Root gap; G");
        row3.put("position", "2");
        inputRows.add(row3);

        HashMap<String, String> row4 = new HashMap<String, String>();
        row4.put("id", "A");
        row4.put("description", "Angle of fitting; A");
        row4.put("position", "2");
        inputRows.add(row4);

        HashMap<String, String> row5 = new HashMap<String, String>();
        row5.put("id", "N");
        row5.put("description", "№ of divisions; N");
        row5.put("position", "2");
        inputRows.add(row5);


        return inputRows;
    }



    @Override
    public LinkedHashMap<String, String> getResults() {

        LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();



        // Example: D = 114.3, T = 6, G = 3, A = 60 give innerRadius 51.15, halfAngle 30,
        // complementAngle 60, C = 51.15/tan30 ≈ 88.60 and M = 88.60 + 1.5/sin30 ≈ 91.60.
        innerRadius=outerDiameter/2.00 - wallThickness;
        halfAngle=angle/2.00;
        complementAngle=90.00-(halfAngle);
        centerDistance=innerRadius/(MathUtil.tan(MathUtil.toRadians(halfAngle)));
        centerRadius = centerDistance +(rootGap/2.00)/(MathUtil.sin(MathUtil.toRadians(halfAngle)));

        Double a = 0.00;
        Double b = 0.00;

        pointIndex = 0;

        // M and C are inserted first, so they come before both tables in the result order.
        results.put("M", formatOneDecimal(centerRadius));
        results.put("C", formatOneDecimal(centerDistance));

        // n runs from 0 to N/4 − 1, giving N/4 points that stop one step short of 90°. For N = 12
        // the angles are 0, 30 and 60.
        for (Double n=0.00; n<=(divisions/4.00)-1; ++n) {

            a = ((360.00 * n) / divisions);
            // The variable a first holds the division angle and is then overwritten with the
            // length. At 0° with the example inputs this gives 91.60 − 51.15/tan60 − 1.5/cos30 ≈
            // 91.60 − 29.53 − 1.73 = 60.33.
            a = (centerRadius - innerRadius * (MathUtil.cos(MathUtil.toRadians(a))) / (MathUtil.tan(MathUtil.toRadians(complementAngle))) - ((rootGap/2.00))/MathUtil.cos(MathUtil.toRadians(halfAngle)));
            ++pointIndex;

            results.put("a" + (pointIndex), formatOneDecimal(a));
        }
        b=0.00;
        // The counter is reset so the b keys start again at b1.
        pointIndex = 0;

        for (Double n=0.00; n<=(divisions/4.00)-1; ++n) {


             b = ((360.00 * n) / divisions);
            // At 0° cos is 1, so the subtraction equals C exactly and b1 is always 0. The later
            // points grow toward C as the angle rises.
            b =(centerDistance -innerRadius * (MathUtil.cos(MathUtil.toRadians(b))) / (MathUtil.tan(MathUtil.toRadians(halfAngle))));
            ++pointIndex;

            results.put("b" + (pointIndex), formatOneDecimal(b));
        }


        return results;
    }




}
