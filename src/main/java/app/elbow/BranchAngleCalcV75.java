/*
 * Computes cutting ordinates for a branch pipe set at angle A to a main pipe. The form passes each
 * entered value to validate by key, which parses it into a field and returns an error text or
 * null, and getResults then reads those fields to build the result map. Several validators read
 * fields set by earlier ones, so D must be validated before d, and d before T and N, which is the
 * order getParameters publishes. getParameters fills a static rows list once, and the constructor
 * refuses to build the calculator unless the licence check passes.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class BranchAngleCalcV75 extends BaseCalculator {
    public static String calculatorVersion = "7.5";
    /**
     * Being static, this list is shared by every instance; getParameters fills it on its first
     * call and returns it unchanged afterwards.
     */
    public static List<HashMap<String, String>> rows = new ArrayList<HashMap<

            String, String>>();
    private Double D;
    private Double d;
    private Double T;
    private Double R;
    private Double r;
    private Double Tmax;
    private Double g;
    private Double A;
    private Double N;

    int Nmax;
    private Double X;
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
     * Throws a RuntimeException with message InvalidActivationException when isLicenceValid
     * returns false, and wraps any JSONException or either kind of ParseException from the check
     * in the same message, so no instance exists after a failed check.
     */
    public BranchAngleCalcV75(FigForm form) {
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
        // The value is stored before the range check, so an out-of-range D stays in the field and
        // later bounds use it; a non-numeric string makes parseDouble throw NumberFormatException
        // instead of returning an error text.
        D = Double.parseDouble(number);
        if (D < OD21_3 || D > 1219) {
            return rangeError + OD21_3 + " ≤ D ≤ 1219";
        }
        return null;
    }

    private String validated(String number) {
        d = Double.parseDouble(number);
        // The upper bound is the stored D, so validateD must have run first; if D is still null,
        // unboxing it here throws NullPointerException.
        if (d < OD21_3 || d > D) {
            return rangeError + OD21_3 + " ≤ d ≤ " + D;
        }
        return null;


    }

    private String validateT(String number) {
        // Tmax is derived from d, e.g. d = 60.3 gives 60.3 × 0.3636 = 21.92508, which scaled by
        // 100, rounded to nearest and divided back is about 21.93.
        Tmax = MathUtil.round(d * 0.3636 * 100) / 100d;
        T = Double.parseDouble(number);
        if (T < 1.6 || T > Tmax) {
            return rangeError + 1.6 + " ≤ T ≤ " + Tmax;
        }
        return null;
    }

    private String validateG(String number) {
        g = Double.parseDouble(number);
        if (g < 1.6 || g > 4.8) {
            return rangeError + 1.6 + " ≤ G ≤ " + 4.8;
        }
        return null;
    }

    private String validateA(String number) {
        A = Double.parseDouble(number);
        // The lower bound keeps sin A and tan A well away from zero, since getResults divides by
        // both.
        if (A < 30 || A >= 90) {
            return rangeError + "30 ≤ A < 90";
        }
        return null;
    }

    private String validateN(String number) {
        N = Double.parseDouble(number);
        // For d = 60.3: 60.3 × π / 5 ≈ 37.89, truncated to 37, then 37 / 4 = 9 in integer division
        // and 9 × 4 = 36, so N may be 12, 16, … 36.
        Nmax = ((int) (d * Math.PI / 5)) / 4 * 4;// Rounded down to a multiple of 4
        // Because N is a Double, the N % 4 test also rejects fractional entries such as 12.5.
        if (N < 12 || N > Nmax || N % 4 != 0) {
            return rangeError + "12 ≤ N ≤ " + Nmax +
                    " [multiples of 4]";
        }
        return null;
    }


    @Override
    public String validate(String key, String value) {
        // An unrecognised key returns null, which callers cannot tell apart from a valid value.
        switch (key) {
            case "D":
                return validateD(value);
            case "d":
                return validated(value);
            case "T":
                return validateT(value);
            case "G":
                return validateG(value);
            case "A":
                return validateA(value);
            case "N":
                return validateN(value);
            default:
                return null;
        }
    }

    @Override
    public List<HashMap<String, String>> getParameters() {
        version = calculatorVersion;
        // The early return keeps repeated calls from appending a second copy of the rows.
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
        temp.put("description", "OD of branch pipe; d");
        temp.put("position", "2");
        rows.add(temp);

        temp = new HashMap<String, String>();
        temp.put("id", "T");
        temp.put("description", "Branch pipe WT; T");
        temp.put("position", "2");
        rows.add(temp);


        temp = new HashMap<String, String>();
        temp.put("id", "G");
        temp.put("description", "Root gap; G");
        temp.put("position", "2");
        rows.add(temp);

        temp = new HashMap<String, String>();
        temp.put("id", "A");
        temp.put("description", "Angle of fitting; A");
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
        // Reads the fields the validators set; a key never validated leaves its field null and
        // unboxing throws NullPointerException. Since d ≤ D and T ≥ 1.6, r stays below R, so the
        // square root below never gets a negative argument.
        R = D / 2 + g;
        r = (d / 2) - T;
        X = R / MathUtil.sin(MathUtil.toRadians(A)) + (r / MathUtil.tan(MathUtil.toRadians(A)));
        Double division = 0d;
        i = 0;
        map.put("M", formatOneDecimal(X));
        // Runs for divisions 0 to N/2 inclusive, giving N/2 + 1 ordinates over half the circle;
        // with N = 12 that is seven values at φ = 0, 30, … 180 degrees.
        while (division <= (N / 2)) {
            Double φᵢ = division * 360 / N;
            // At φ = 0 both terms vanish, so y1 is 0; at φ = 180 the cosine term becomes 2r / tan
            // A and the sine term is near 0, so the last ordinate is about 2r / tan A.
            Double Yᵢ = (r / MathUtil.tan(MathUtil.toRadians(A))) * (1 - MathUtil.cos(MathUtil.toRadians(φᵢ))) + (R - MathUtil.sqrt(MathUtil.pow(R, 2) - MathUtil.pow(r * MathUtil.sin(MathUtil.toRadians(φᵢ)), 2))) / MathUtil.sin(MathUtil.toRadians(A));
            i++;
            map.put("y" + i, formatOneDecimal(Yᵢ));
            division = division + 1;
        }
        return map;
    }

}
