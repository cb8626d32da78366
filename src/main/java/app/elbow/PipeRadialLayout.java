/*
 * Builds a quarter-circle table of lengths b1, b2, ... for a pipe, from outer diameter D, wall
 * thickness T, root gap G and division count N. validate parses each value into a field, and
 * getResults reads all four, so every field must be validated before results are requested. D must
 * be validated ahead of T and N, because their upper limits are computed from the stored D. The
 * static list of input rows is shared across instances, and construction throws unless the trial
 * licence is valid.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class PipeRadialLayout extends BaseCalculator {


    /**
     * getParameters writes this into the inherited version field.
     */
    public static String calculatorVersion = "7.12";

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
    private Double innerOffset;
    private Double wallThickness;
    private Double maxWallThickness;
    /**
     * checkRootGap sets this field; getResults uses it both for the reported radius and for the
     * starting length.
     */
    private Double rootGap;
    int pointIndex;
    int maxDivisions;

    FigForm form;
    TrialLicence licence;

    /**
     * The constructor throws the same RuntimeException message when the licence is invalid and
     * when the licence check itself throws.
     */
    public PipeRadialLayout(FigForm form) {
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
        // The limit depends on the stored D, so D must be validated first; for D = 60.3 it comes
        // out near 21.93.
        maxWallThickness = MathUtil.round(outerDiameter * 0.3636 * 100.00) / 100.00;

        wallThickness = Double.parseDouble(value);
        if (wallThickness < 1.6 || wallThickness > maxWallThickness) {
            return rangeError + 1.6 + " ≤ T ≤ " + maxWallThickness;
        }

        return null;
    }

    private String checkRootGap(String value) {
        rootGap = Double.parseDouble(value);
        // The gap is stored before the test, so an out-of-range G remains in the field.
        if (rootGap < 1.6 || rootGap > 4.8) {
            return rangeError + 1.6 + " ≤ G ≤ " + 4.8;
        }

        return null;
    }

    private String checkDivisions(String value) {
        divisions = Double.parseDouble(value);
        // at least 5 per division along the circumference, rounded down to a multiple of 4
        maxDivisions = (int)((outerDiameter * Math.PI) / 5) / 4 * 4;
        // A fractional N such as 12.5 fails the % 4 test. For D = 60.3 the limit is 60.3·π/5 ≈
        // 37.9, truncated to 37 and then cut to 36.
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
            case "N":
                return checkDivisions(value);
        }

        return null;
    }


    @Override
    public List<HashMap<String, String>> getParameters() {

        this.version = calculatorVersion;

        // The list is static, so it is filled once and then returned as is.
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
        row4.put("id", "N");
        row4.put("description", "№ of divisions; N");
        row4.put("position", "2");
        inputRows.add(row4);



        return inputRows;
    }



    @Override
    public LinkedHashMap<String, String> getResults() {

        LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();



        innerOffset=outerDiameter/2.00 - wallThickness;
        // sin 45° = √2/2, so this is G·√2/2. G = 3 gives about 2.12, and the allowed G range of
        // 1.6 to 4.8 keeps it between about 1.13 and 3.39.
        centerRadius=(rootGap/2.00)/(MathUtil.sin(MathUtil.toRadians(45)));

        Double b = 0.00;
        Double a = 0.00;

        pointIndex = 0;

        // The reported value is G/2, not centerRadius, and the key contains a space.
        results.put("Radius r", formatOneDecimal(rootGap / 2.00));

        // n runs from 0 to N/4 inclusive. b starts at centerRadius at 0° and reaches centerRadius
        // + innerOffset at 90°. For example, D = 114.3, T = 6, G = 3 and N = 12 give 2.12, 27.70,
        // 46.42 and 53.27.
        for (Double n=0.00; n<=(divisions/4.00); ++n) {

            
            a = ((360.00 * n) / divisions);
            b =(centerRadius + innerOffset * (MathUtil.sin(MathUtil.toRadians(a))));
            ++pointIndex;

            results.put("b" + (pointIndex), formatOneDecimal(b));
        }


        return results;
    }




}
