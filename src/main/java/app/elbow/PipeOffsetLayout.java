/*
 * Produces a quarter-circle table of depths e1, e2, ... for a pipe, plus the outer radius M, from
 * outer diameter D, wall thickness T and division count N. validate stores each parsed value in a
 * field, and the limits for T and N depend on the stored D, so D has to be validated before them.
 * getResults reads all three fields, which must therefore be validated before it is called. The
 * input rows come from one static list shared by all instances, and the constructor throws unless
 * the trial licence is valid.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class PipeOffsetLayout extends BaseCalculator {


    public static String calculatorVersion = "7.13";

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
    private Double innerRadius;
    private Double wallThickness;
    private Double maxWallThickness;
    int pointIndex;
    int maxDivisions;

    FigForm form;
    TrialLicence licence;

    /**
     * The constructor turns an invalid licence, and each of the three caught exceptions, into a
     * RuntimeException with one common message.
     */
    public PipeOffsetLayout(FigForm form) {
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

        // parseDouble runs before the range test, so a rejected D is still kept for later checks
        // and for getResults.
        outerDiameter = Double.parseDouble(value);
        if (outerDiameter < odSize21 || outerDiameter > 1219) {
            return rangeError + odSize21 + " ≤ D ≤ 1219";
        }

        return null;
    }

    private String checkWallThickness(String value) {
        // This reads the stored D, so T must be validated after D.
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
        // N must be a whole multiple of 4 between 12 and the D-based limit. For D = 114.3 the
        // limit is 114.3·π/5 ≈ 71.8, truncated to 71 and then cut to 68.
        if (divisions < 12 || divisions > maxDivisions || divisions % 4 != 0) {
            return rangeError + "12 ≤ N ≤ " + maxDivisions + " [multiples of 4]";
        }

        return null;
    }

    @Override
    public String validate(String id, String value) {

        // An id this calculator does not handle returns null.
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

        // The rows are added only while the static list is empty, so repeated calls do not
        // duplicate them.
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
        row2.put("description", " pipe WT; T");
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



        // Inner radius, D/2 − T.
        innerRadius = outerDiameter/2.00 - wallThickness;
        // M is reported as the outer radius D/2, not the inner radius computed above.
        centerRadius=outerDiameter/2.00;

        Double e = 0.00;

        pointIndex = 0;

        results.put("M", formatOneDecimal(centerRadius));

        // n runs from 0 to N/4 inclusive. Each e is T plus the inner radius times (1 − cos θ), so
        // e1 equals T and the last e equals T + innerRadius = D/2, the same as M. For example, D =
        // 114.3, T = 6 and N = 12 give 6, 12.85, 31.58 and 57.15.
        for (Double n=0.00; n<=(divisions/4.00); ++n) {


            Double a = ((360.00 * n) / divisions);
            e =(wallThickness + innerRadius * (1 - (MathUtil.cos(MathUtil.toRadians(a)))));
            ++pointIndex;

            // The keys are inserted after M in point order, and the LinkedHashMap keeps that
            // order.
            results.put("e" + (pointIndex), formatOneDecimal(e));
        }


        return results;
    }




}
