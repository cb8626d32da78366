/*
 * Checks four pipe dimensions and turns them into ordinates around a branch of diameter d meeting
 * a main pipe of outer diameter D and wall T. The constructor builds nothing unless the trial
 * licence passes. Each validate call parses one parameter into a field that later checks and
 * getResults read, so the ids must be validated in the order D, T, d, N.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class BranchTeeLayout extends BaseCalculator {
    public static String calculatorVersion = "7.9";
    /**
     * Static, so every instance shares it, and it is filled only on the first getParameters call.
     */
    public static List<HashMap<String, String>> options = new ArrayList<HashMap<String, String>>();
    private Double mainOd;
    private Double divisions;
    private Double resultM;
    private Double radius;
    private Double branchOd;
    private Double mainWt;
    private Double maxWt;
    private Double mainBore;
    private Double halfBranchOd;
    int pointIndex;
    int maxDivisions;
    Double od21_3 = 21.3;
    Double od26_7 = 26.7;
    Double od33_4 = 33.4;
    Double od42_2 = 42.2;
    Double od48_3 = 48.3;
    Double od60_3 = 60.3;
    Double od73_0 = 73.0;
    Double od88_9 = 88.9;
    Double od101_6 = 101.6;
    Double od114_3 = 114.3;
    Double od141_3 = 141.3;
    Double od168_3 = 168.3;
    Double od219_1 = 219.1;
    Double od273_0 = 273.0;
    Double od323_8 = 323.8;
    Double od355_6 = 355.6;
    Double od406_4 = 406.4;
    Double od457_0 = 457.0;
    FigForm form;
    TrialLicence activation;

    /**
     * A false licence result, or a JSON or either parse exception from the check, ends in a
     * RuntimeException with the message InvalidActivationException, so no instance exists without
     * a passing check.
     */
    public BranchTeeLayout(FigForm context) {
        this.form = context;
        activation = TrialLicence.getInstance(form);
        try {
            if(!activation.isLicenceValid()) {
                throw new RuntimeException("InvalidActivationException");
            }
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
     * Accepts 42.2 ≤ D ≤ 1219, both ends inclusive. mainOd is stored even when the value fails,
     * and non-numeric text makes Double.parseDouble throw out through validate.
     */
    private String checkD(String d) {
        mainOd = Double.parseDouble(d);
        if ((mainOd < od42_2) || (mainOd > 1219d)) {
            return rangeError + od42_2 + " \u2264 D \u2264 1219";
        }
        return null;
    }

    /**
     * Reads mainWt, so T must be validated before d, which matches the parameter order. The
     * branch must fit inside the main bore D - 2T.
     */
    private String checkd(String n) {
        branchOd = Double.parseDouble(n);
        mainBore = mainOd - (2 * mainWt);
        // When the bore D - 2T is under 21.3, no d can pass; for example D = 48.3 with T = 14
        // leaves a bore of 20.3.
        if (mainBore < od21_3) {
            return "D value is too small to apply this Function";
        } else {
            if (branchOd < od21_3) {
                return "This Function not applicable if d < 21.3";
            } else if (branchOd > mainBore) {
                return "This Function not applicable if d > " + mainBore;
            } else {
                return null;
            }
        }
    }

    private String checkT(String T) {
        // Reads mainOd, so D must be validated before T.
        maxWt = MathUtil.round((mainOd *0.3636) * 100) / 100d;
        mainWt = Double.parseDouble(T);
        if ((mainWt < 3.2d) || (mainWt > maxWt)) {
            return rangeError + "3.2 \u2264 T \u2264 " + maxWt;
        } else {
            return null;
        }
    }

    private String checkN(String n) {
        divisions = Double.parseDouble(n);
        // Finds the largest multiple of 4 not above pi * d / 5, using truncating int casts: d =
        // 60.3 gives 37.9, divided by 4 is 9.47, cast to 9, times 4 = 36. It reads branchOd, so d
        // must be validated before N.
        maxDivisions = (int) ((branchOd * Math.PI / 5) / 4) * 4;
        // The multiple-of-4 rule makes the last loop step in getResults land exactly on 90
        // degrees.
        if ((divisions < 12d)
            || (divisions > maxDivisions)
            || (divisions % 4d) != 0d) {
            return rangeError + "12 \u2264 N \u2264 " + maxDivisions + " [multiples of 4]";
        }
        return null;
    }

    @Override
    public String validate(String v, String n) {
        // Ids are matched case-sensitively, so D and d reach different checks. An unknown id
        // returns null, the same result as a pass.
        switch (v) {
            case "D":
                return checkD(n);
            case "d":
                return checkd(n);
            case "T":
                return checkT(n);
            case "N":
                return checkN(n);
            default:
                break;
        }
        return null;
    }

    @Override
    public List<HashMap<String, String>> getParameters() {
        version = calculatorVersion;
        if (options.size() > 0) {
            return options;
        } else {
            HashMap<String, String> v1 = new HashMap<>();
            v1.put("id", "D");
            v1.put("description", "OD of main pipe; D");
            v1.put("position", "1");
            options.add(v1);

            HashMap<String, String> v2 = new HashMap<>();
            v2.put("id", "T");
            v2.put("description", "Main pipe WT; T");
            v2.put("position", "2");
            options.add(v2);

            HashMap<String, String> v3 = new HashMap<>();
            v3.put("id", "d");
            v3.put("description", "OD of branch pipe; d");
            v3.put("position", "2");
            options.add(v3);

            HashMap<String, String> v4 = new HashMap<>();
            v4.put("id", "N");
            v4.put("description", "№ of divisions; N");
            v4.put("position", "2");
            options.add(v4);

            return options;
        }
    }

    @Override
    public LinkedHashMap<String, String> getResults() {
        // Needs all four parameters validated first. Each field starts null, and unboxing a null
        // Double in this arithmetic throws NullPointerException.
        LinkedHashMap<String, String> results = new LinkedHashMap<>();

        radius = mainOd / 2d - mainWt;
        halfBranchOd = branchOd / 2d;

        resultM = mainOd / 2d;

        pointIndex = 0;
        results.put("M", formatOneDecimal(resultM));

        // one ordinate per division, over a quarter of the branch circumference
        for (Double i = 0d, result; i <= (divisions / 4d); i++) {
            // i runs from 0 to N/4 inclusive in steps of 360/N degrees, so N = 12 gives 0, 30, 60
            // and 90 degrees as y1 to y4.
            result = i * 360.0d / divisions;
            // With D = 114.3, T = 6.02 and d = 60.3, the radius is 51.13 and d/2 is 30.15. At 0
            // degrees y = 57.15 - 51.13 = 6.02, which equals T; at 90 degrees y ≈ 57.15 - 41.29 =
            // 15.86.
            result = resultM - MathUtil.sqrt(MathUtil.pow(radius, 2d)
                - MathUtil.pow(halfBranchOd * MathUtil.sin(MathUtil.toRadians(result)) , 2d));
            pointIndex++;
            results.put("y" + pointIndex, formatOneDecimal(result));
        }

        return results;
    }
}
