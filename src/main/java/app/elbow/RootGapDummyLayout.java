/*
 * Checks seven dimensions for a dummy pipe of diameter d and wall t, set at angle A onto a main
 * pipe of diameter D. The main radius is widened by a T value and a root gap G. It then produces a
 * length M and ordinates y1, y2 and so on around half of the dummy pipe. The constructor builds
 * nothing unless the trial licence passes. Each validate call parses one parameter into a field
 * read by later checks or getResults, so the ids go in the order D, d, t, T, G, A, N.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class RootGapDummyLayout extends BaseCalculator {
    public static String calculatorVersion = "7.7";
    /**
     * Static, so every instance shares it, and it is filled only on the first getParameters call.
     */
    public static List<HashMap<String, String>> options = new ArrayList<HashMap<String, String>>();
    private Double mainOd;
    private Double divisions;
    private Double resultM;
    private Double maxWall;
    private Double dummyOd;
    private Double tWall;
    private Double tBranch;
    private Double radiusB;
    private Double rootGap;
    private Double angle;
    private Double offset;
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
     * A false licence result, or a JSON or either parse exception, ends in a RuntimeException with
     * the message InvalidActivationException, so no instance exists without a passing check.
     */
    public RootGapDummyLayout(FigForm context) {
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

    private String checkD(String d) {
        mainOd = Double.parseDouble(d);
        // Accepts 21.3 ≤ D ≤ 1219, both ends inclusive. mainOd is stored even when the value
        // fails, and non-numeric text makes Double.parseDouble throw out through validate.
        if ((mainOd < od21_3) || (mainOd > 1219d)) {
            return rangeError + od21_3 + " \u2264 D \u2264 1219";
        }
        return null;
    }

    private String checkd(String n) {
        dummyOd = Double.parseDouble(n);
        // Reads mainOd, so D comes first, and d may equal D. Because d ≤ D, the offset d/2 - t
        // stays below radiusB = D/2 + T + G, which keeps the square root in getResults real.
        if ((dummyOd < od21_3) || (dummyOd > mainOd)) {
            return rangeError + od21_3 + " \u2264 d \u2264 " + mainOd;
        }
        return null;
    }

    /**
     * maxWall holds the wall limit 0.3636 * d rounded to two decimals, e.g. d =
     * 60.3 gives 21.93; checkT reuses it, so t must be checked before T.
     */
    private String checkt(String t) {
        maxWall = MathUtil.round((dummyOd *0.3636) * 100) / 100d;
        tWall = Double.parseDouble(t);
        if ((tWall < 1.6d) || (tWall > maxWall)) {
            return rangeError + "1.6 \u2264 t \u2264 " + maxWall;
        } else {
            return null;
        }
    }

    private String checkT(String T) {
        tBranch = Double.parseDouble(T);
        // T may not be thinner than the stored t, and it shares the cap that checkt computed from
        // d.
        if ((tBranch < tWall) || (tBranch > maxWall)) {
            return rangeError + tWall + " \u2264 T \u2264 " + maxWall;
        } else {
            return null;
        }
    }

    private String checkG(String G) {
        rootGap = Double.parseDouble(G);
        // G reads no other field, so it can be checked at any point before getResults; both ends
        // are inclusive.
        if ((rootGap < 1.6d) || (rootGap > 4.8d)) {
            return rangeError + 1.6d + " \u2264 G \u2264 " + 4.8d;
        } else {
            return null;
        }
    }

    private String checkA(String a) {
        angle = Double.parseDouble(a);
        // 30 is accepted and 90 is not. Across this range sin A ≥ 0.5 and tan A ≥ 0.577, so the
        // divisions by them in getResults stay bounded.
        if ((angle < 30d) || (angle >= 90d)) {
            return rangeError + "30 \u2264 A < 90";
        }
        return null;
    }

    private String checkN(String n) {
        divisions = Double.parseDouble(n);
        // Sized from d, so d comes before N: d = 60.3 gives 189.4 / 5 = 37.9, divided by 4 is
        // 9.47, cast to 9, times 4 = 36. Non-multiples of 4 such as 30 are rejected even when they
        // are in range.
        maxDivisions = (int) ((dummyOd * Math.PI / 5) / 4) * 4;
        if ((divisions < 12d)
            || (divisions > maxDivisions)
            || (divisions % 4d) != 0d) {
            return rangeError + "12 \u2264 N \u2264 " + maxDivisions + " [multiples of 4]";
        }
        return null;
    }

    @Override
    public String validate(String v, String n) {
        // Ids are matched case-sensitively, so t and T, and d and D, reach different checks. An
        // unknown id returns null, the same result as a pass.
        switch (v) {
            case "D":
                return checkD(n);
            case "d":
                return checkd(n);
            case "t":
                return checkt(n);
            case "T":
                return checkT(n);
            case "G":
                return checkG(n);
            case "A":
                return checkA(n);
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
        // Once options has entries, the cached list is returned as it is, and later calls never
        // rebuild it. The seven entries follow the same order the checks depend on.
        if (options.size() > 0) {
            return options;
        } else {
            HashMap<String, String> v1 = new HashMap<>();
            v1.put("id", "D");
            v1.put("description", "OD of main pipe; D");
            v1.put("position", "1");
            options.add(v1);

            HashMap<String, String> v2 = new HashMap<>();
            v2.put("id", "d");
            v2.put("description", "OD of dummy pipe; d");
            v2.put("position", "2");
            options.add(v2);

            HashMap<String, String> v3 = new HashMap<>();
            v3.put("id", "t");
            v3.put("description", "Dummy pipe WT; t");
            v3.put("position", "2");
            options.add(v3);

            HashMap<String, String> v4 = new HashMap<>();
            v4.put("id", "T");
            v4.put("description", "Branch pipe WT; T");
            v4.put("position", "2");
            options.add(v4);

            HashMap<String, String> v5 = new HashMap<>();
            v5.put("id", "G");
            v5.put("description", "Root gap; G");
            v5.put("position", "2");
            options.add(v5);

            HashMap<String, String> v6 = new HashMap<>();
            v6.put("id", "A");
            v6.put("description", "Angle of fitting; A");
            v6.put("position", "2");
            options.add(v6);

            HashMap<String, String> v7 = new HashMap<>();
            v7.put("id", "N");
            v7.put("description", "№ of divisions; N");
            v7.put("position", "2");
            options.add(v7);

            return options;
        }
    }

    @Override
    public LinkedHashMap<String, String> getResults() {
        // Needs all seven parameters validated first. Every field starts null, and unboxing null
        // throws NullPointerException.
        LinkedHashMap<String, String> results = new LinkedHashMap<>();

        // radiusB stacks the T value and the root gap on the outer radius D/2; offset is the dummy
        // pipe's inner radius d/2 - t.
        radiusB = mainOd / 2d + tBranch + rootGap;
        offset = dummyOd / 2d - tWall;

        // With D = 114.3, T = 6, G = 3.2, d = 60.3, t = 3.91 and A = 45, radiusB = 66.35 and
        // offset = 26.24, so M ≈ 93.83 + 26.24 = 120.07.
        resultM = radiusB / MathUtil.sin(MathUtil.toRadians(angle))
            + offset / MathUtil.tan(MathUtil.toRadians(angle));

        pointIndex = 0;
        results.put("M", formatOneDecimal(resultM));

        // one ordinate per division, over half of the dummy pipe circumference
        for (Double i = 0d, result; i <= (divisions / 2d); i++) {
            // i runs from 0 to N/2 inclusive in steps of 360/N degrees, so N = 12 covers 0 to 180
            // degrees as y1 to y7.
            result = i * 360.0d / divisions;
            // At 0 degrees both terms vanish, so y1 = 0. At 180 degrees the sine is 0 and 1 - cos
            // is 2, which gives 2 * offset / tan A, or 52.48 with the numbers above, whatever the
            // value of G.
            result = (offset / MathUtil.tan(MathUtil.toRadians(angle)))
                * (1d - MathUtil.cos(MathUtil.toRadians(result)))
                + (radiusB - MathUtil.sqrt(MathUtil.pow(radiusB, 2d)
                - MathUtil.pow(offset * MathUtil.sin(MathUtil.toRadians(result)) , 2d))) / MathUtil.sin(MathUtil.toRadians(angle));
            pointIndex++;
            results.put("y" + pointIndex, formatOneDecimal(result));
        }

        return results;
    }
}
