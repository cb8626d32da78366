/*
 * Computes cutting offsets for a branch of outside diameter d, wall T, against a main pipe of
 * diameter D. validate parses each keyed value into a field and returns an error text or null, and
 * getResults turns the stored fields into an M value plus one offset per division over a quarter
 * circle. Validators read fields set earlier, so D comes before d, and d before T and N.
 * getParameters fills a static, shared rows list only once, and the constructor refuses to build
 * the calculator unless the licence check passes.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class BranchTeeCalcV72 extends BaseCalculator {
    public static String calculatorVersion = "7.2";
    /**
     * Static, so all instances share one list, filled on the first getParameters call and returned
     * as is afterwards.
     */
    public static List<HashMap<String, String>> rows = new ArrayList<HashMap<

            String, String>>();
    private Double D;
    private Double d;
    private Double T;
    private Double R;
    private Double r;
    private Double Tmax;

    private Double N;

    int Nmax;
    private Double Y;
    int i;
    //Standard D (DN) and standard d (DN) in the ranges of 21.3 to 1219 mm include the following values:
    Double OD21_3 = 21.3;
    Double OD26_7 = 26.7;
    Double OD33_4 = 33.4;
    Double OD42_2 = 42.2;
    Double OD48_3 = 48.3;
    Double OD60_3 = 60.3;
    Double OD73_0 = 73.0;
    Double OD88_9 = 88.9;
    Double OD101_6 = 101.6;
    Double OD114_3 = 114.3;
    Double OD141_3 = 141.3;
    Double OD168_3 = 168.3;
    Double OD219_1 = 219.1;
    Double OD273_0 = 273.0;
    Double OD323_8 = 323.8;
    Double OD355_6 = 355.6;
    Double OD406_4 = 406.4;
    Double OD457_0 = 457.0;

    FigForm form;
    TrialLicence activationCheck;

    /**
     * Any false result or JSONException or ParseException from the licence check ends in a
     * RuntimeException with message InvalidActivationException, so construction fails.
     */
    public BranchTeeCalcV72(FigForm form) {
        this.form = form;
        this.activationCheck = TrialLicence.getInstance(this.form);
        try {
            // Check for license validity
            if (!activationCheck.isLicenceValid())
                throw new RuntimeException("InvalidActivationException");
        } catch (JSONException e) {
            throw new RuntimeException("InvalidActivationException", e);
        } catch (ParseException e) {
            throw new RuntimeException("InvalidActivationException", e);
        } catch (java.text.ParseException e) {
            throw new RuntimeException("InvalidActivationException", e);
        }
    }

    private String validateD(String number) {
        // Stores D before checking, so later bounds use it even when it is out of range;
        // non-numeric input throws NumberFormatException from parseDouble.
        D = Double.parseDouble(number);
        if (D < OD21_3 || D > 1219) {
            return rangeError + OD21_3 + " ≤ D ≤ 1219";
        }
        return null;
    }

    private String validated(String number) {
        d = Double.parseDouble(number);
        // Needs D already set by validateD; otherwise unboxing the null D throws
        // NullPointerException.
        if (d < OD21_3 || d > D) {
            return rangeError + OD21_3 + " ≤ d ≤ " + D;
        }
        return null;


    }

    private String validateT(String number) {
        // E.g. d = 60.3 yields 21.92508 before rounding at hundredths, about 21.93 with
        // round-to-nearest.
        Tmax = MathUtil.round(d * 0.3636 * 100) / 100d;
        T = Double.parseDouble(number);
        if (T < 1.6 || T > Tmax) {
            return rangeError + 1.6 + " ≤ T ≤ " + Tmax;
        }
        return null;
    }

    private String validateN(String number) {
        N = Double.parseDouble(number);
        // For d = 114.3: 114.3 × π / 5 ≈ 71.82, truncated to 71, 71 / 4 = 17, times 4 is 68, so N
        // ranges over 12, 16, … 68.
        Nmax = ((int) (d * Math.PI / 5)) / 4 * 4;
        if (N < 12 || N > Nmax || N % 4 != 0) {
            return rangeError + "12 ≤ N ≤ " + Nmax +
                    " [multiples of 4]";
        }
        return null;
    }


    @Override
    public String validate(String key, String value) {
        // Unknown keys return null, the same as a passing value.
        switch (key) {
            case "D":
                return validateD(value);
            case "d":
                return validated(value);
            case "T":
                return validateT(value);
            case "N":
                return validateN(value);
            default:
                return null;
        }
    }

    @Override
    public List<HashMap<String, String>> getParameters() {
        version = calculatorVersion;
        // Returning early stops repeated calls from adding duplicate rows to the static list.
        if (rows.size() > 0) {
            return rows;
        }
        HashMap<String, String> temp = new HashMap<String, String>();
        temp.put("id", "D");
        temp.put("description", "OD of main pipe; D");
        temp.put("position", "1");
        rows.add(temp);

        temp = new HashMap<String, String>();
        temp.put("id", "d");
        temp.put("description", "OD of dummy pipe; d");
        temp.put("position", "2");
        rows.add(temp);

        temp = new HashMap<String, String>();
        temp.put("id", "T");
        temp.put("description", "Branch pipe WT; T");
        temp.put("position", "2");
        rows.add(temp);

        temp = new HashMap<String, String>();
        temp.put("id", "N");
        temp.put("description", "№ of divisions; N");
        temp.put("position", "2");
        rows.add(temp);

        return rows;
    }

    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Unset fields make unboxing throw NullPointerException here. With d ≤ D and T ≥ 1.6, r is
        // always below R, so the square root argument stays positive.
        R = D / 2;
        r = (d / 2) - T;
        // M is simply the main pipe radius.
        Y = R;
        Double division = 0d;
        i = 0;
        map.put("M", formatOneDecimal(Y));
        // Divisions 0 to N/4 inclusive cover a quarter circle, N/4 + 1 offsets; N = 12 gives φ =
        // 0, 30, 60, 90.
        while (division <= (N / 4)) {
            Double φᵢ = division * 360 / N;
            // Example with D = 114.3, d = 60.3, T = 3.9: R = 57.15, r = 26.25, and at φ = 90 the
            // offset is 57.15 − √(3266.12 − 689.06) ≈ 6.39; at φ = 0 it is 0.
            Double Xᵢ = (R - MathUtil.sqrt(MathUtil.pow(R, 2) - MathUtil.pow(r * MathUtil.sin(MathUtil.toRadians(φᵢ)), 2)));
            i++;
            map.put("y" + i, formatOneDecimal(Xᵢ));
            division = division + 1;
        }
        return map;
    }

}
