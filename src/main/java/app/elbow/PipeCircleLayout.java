/*
 * Builds a quarter-circle table of offsets b1, b2, ... for a pipe, from outer diameter D, wall
 * thickness T and division count N. validate parses each value into instance fields, and
 * getResults reads those fields, so all three must be validated first. D must come first of all,
 * because the limits for T and N are derived from the stored D. The input rows come from a static
 * list that every instance shares, and the constructor refuses to build the calculator unless the
 * trial licence checks out.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class PipeCircleLayout extends BaseCalculator {


    /**
     * getParameters copies this into the inherited version field each time it runs.
     */
    public static String calculatorVersion = "7.14";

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
    private Double radius;
    private Double wallThickness;
    private Double maxWallThickness;
    int pointIndex;
    int maxDivisions;

    FigForm form;
    TrialLicence licence;

    /**
     * The constructor throws a RuntimeException with the same message when isLicenceValid returns
     * false and when the check throws one of the three caught exceptions.
     */
    public PipeCircleLayout(FigForm form) {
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

        // The value is stored before the range test, so an out-of-range D still stays in the
        // field. Non-numeric text makes parseDouble throw NumberFormatException and leaves the
        // previous value in place.
        outerDiameter = Double.parseDouble(value);
        if (outerDiameter < odSize21 || outerDiameter > 1219) {
            return rangeError + odSize21 + " ≤ D ≤ 1219";
        }

        return null;
    }

    private String checkWallThickness(String value) {
        // This reads the stored D. Scaling by 100 around MathUtil.round limits the bound to two
        // decimals; for D = 114.3 it comes out near 41.56.
        maxWallThickness = MathUtil.round(outerDiameter * 0.3636 * 100.00) / 100.00;

        wallThickness = Double.parseDouble(value);
        if (wallThickness < 1.6 || wallThickness > maxWallThickness) {
            return rangeError + 1.6 + " ≤ T ≤ " + maxWallThickness;
        }

        return null;
    }

    private String checkDivisions(String value) {
        divisions = Double.parseDouble(value);
        // at least 5 per division along the circumference, rounded down to a multiple of 4
        maxDivisions = (int)((outerDiameter * Math.PI) / 5) / 4 * 4;
        // A fractional N fails the % 4 test. At the smallest D, 21.3, the limit works out as
        // 21.3·π/5 ≈ 13.4, truncated to 13 and then cut to 12, so N = 12 is the only value that
        // passes.
        if (divisions < 12 || divisions > maxDivisions || divisions % 4 != 0) {
            return rangeError + "12 ≤ N ≤ " + maxDivisions + " [multiples of 4]";
        }

        return null;
    }

    @Override
    public String validate(String id, String value) {

        // An id with no case falls through to null, the same result a passing check gives.
        switch (id) {
            case "D":
                return checkOuterDiameter(value);
            case "T":
                return checkWallThickness(value);
            case "N":
                return checkDivisions(value);
        }

        return null;
    }


    @Override
    public List<HashMap<String, String>> getParameters() {

        this.version = calculatorVersion;

        // inputRows is static, so the rows are built once per class and every later call returns
        // the same list.
        if (inputRows.size() > 0) {
            return inputRows;
        }

        HashMap<String, String> row1 = new HashMap<String, String>();
        row1.put("id", "D");
        row1.put("description", "OD of pipe D");
        row1.put("position", "1");
        inputRows.add(row1);

        HashMap<String, String> row2 = new HashMap<String, String>();
        row2.put("id", "T");
        row2.put("description", " Pipe WT; T");
        row2.put("position", "2");
        inputRows.add(row2);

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



        radius = outerDiameter/2.00 - wallThickness;

        Double b = 0.00;

        pointIndex = 0;


        // n runs from 0 to N/4 inclusive, giving N/4 + 1 points from 0° to 90°. For example, D =
        // 114.3, T = 6 and N = 12 give radius 51.15 and angles 0, 30, 60 and 90, so b1..b4 are 0,
        // 25.58, 44.30 and 51.15 before formatting.
        for (Double n=0.00; n<=(divisions/4.00); ++n) {


            Double a = ((360.00 * n) / divisions);
            b =(radius * (MathUtil.sin(MathUtil.toRadians(a))));
            ++pointIndex;

            // The LinkedHashMap keeps the keys in point order.
            results.put("b" + (pointIndex), formatOneDecimal(b));
        }


        return results;
    }




}
