/*
 * Validates the inputs of an elbow layout one at a time through validate, keeping each parsed
 * value in an instance field, then derives six lengths from those fields in getResults. The checks
 * build on one another: the pipe diameter selects the two permitted radii, the two radii bound the
 * set, and the set and radii give the largest angle. Values must therefore be validated in the
 * order D, R, r, S, f before results are asked for. The parameter list is built once into a static
 * list shared by every instance.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class ElbowAngleCalc extends BaseCalculator {
    public static String calculatorVersion = "9.5";
    public static List<HashMap<String, String>> inputRows = new ArrayList<>();

    // OD of pipe: input value and the sizes available
    private Double od;
    Double od21_3 = 21.3, od26_7 = 26.7, od33_4 = 33.4, od42_2 = 42.2, od48_3 = 48.3, od60_3 = 60.3,
            od73_0 = 73.0, od88_9 = 88.9, od101_6 = 101.6, od114_3 = 114.3, od141_3 = 141.3,
            od168_3 = 168.3, od219_1 = 219.1, od273_0 = 273.0, od323_8 = 323.8, od355_6 = 355.6,
            od406_4 = 406.4, od457_0 = 457.0, od508_0 = 508.0, od559_0 = 559.0, od610_0 = 610.0,
            od660_0 = 660.0, od711_0 = 711.0, od762_0 = 762.0, od813_0 = 813.0, od864_0 = 864.0,
            od914_0 = 914.0, od965_0 = 965.0, od1016_0 = 1016.0, od1067_0 = 1067.0,
            od1118_0 = 1118.0, od1168_0 = 1168.0, od1219_0 = 1219.0;
    // Radius of standard elbow
    private Double r;
    /**
     * Both permitted radii for the chosen OD, written by lookupPipe. From OD 660 upward the two
     * are the same value, so only one radius is accepted there.
     */
    private Double rOpt1;
    private Double rOpt2;
    // Radius of special elbow
    private Double rSpecial;
    // Set
    private Double s;
    // Angle
    private Double f;
    // Largest angle allowed for the set
    private Double fLimit;
    // Results
    private Double l, t, c, b, y, q;
    FigForm form;
    TrialLicence activation;


    /**
     * Refuses to build a calculator unless the trial licence reports valid. An invalid licence, or
     * any JSON or parse failure while checking it, surfaces as a RuntimeException with the message
     * InvalidActivationException, and any caught exception is kept as its cause.
     */
    public ElbowAngleCalc(FigForm form) {
        this.form = form;
        this.activation = TrialLicence.getInstance(form);
        // check custom activation code
        try {
            if (!activation.isLicenceValid()) {
                throw new RuntimeException("InvalidActivationException");
            }
        }catch (JSONException e) {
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
     * Matches the parsed diameter against the table by exact Double equality, so "114.30" matches
     * 114.3 but "114" or "114.31" is rejected. A match sets rOpt1, rOpt2 and b; a miss leaves the
     * previous values in place and returns the range message. Non-numeric text throws
     * NumberFormatException from parseDouble instead of returning an error.
     */
    private String lookupPipe(String strOd) {
        this.od = Double.parseDouble(strOd);

        Double dimL;

        // assign values based on OD, return error if OD not found
        if (od.equals(od33_4)) {
            rOpt1 = 25.0;
            rOpt2 = 38.0;
            dimL = 22.0;
        } else if (od.equals(od42_2)) {
            rOpt1 = 32.0;
            rOpt2 = 48.0;
            dimL = 25.0;
        } else if (od.equals(od48_3)) {
            rOpt1 = 38.0;
            rOpt2 = 57.0;
            dimL = 29.0;
        } else if (od.equals(od60_3)) {
            rOpt1 = 51.0;
            rOpt2 = 76.0;
            dimL = 35.0;
        } else if (od.equals(od73_0)) {
            rOpt1 = 64.0;
            rOpt2 = 95.0;
            dimL = 44.0;
        } else if (od.equals(od88_9)) {
            rOpt1 = 76.0;
            rOpt2 = 114.0;
            dimL = 51.0;
        } else if (od.equals(od101_6)) {
            rOpt1 = 89.0;
            rOpt2 = 133.0;
            dimL = 57.0;
        } else if (od.equals(od114_3)) {
            rOpt1 = 102.0;
            rOpt2 = 152.0;
            dimL = 64.0;
        } else if (od.equals(od141_3)) {
            rOpt1 = 127.0;
            rOpt2 = 191.0;
            dimL = 79.0;
        } else if (od.equals(od168_3)) {
            rOpt1 = 152.0;
            rOpt2 = 229.0;
            dimL = 95.0;
        } else if (od.equals(od219_1)) {
            rOpt1 = 203.0;
            rOpt2 = 305.0;
            dimL = 127.0;
        } else if (od.equals(od273_0)) {
            rOpt1 = 254.0;
            rOpt2 = 381.0;
            dimL = 159.0;
        } else if (od.equals(od323_8)) {
            rOpt1 = 305.0;
            rOpt2 = 457.0;
            dimL = 190.0;
        } else if (od.equals(od355_6)) {
            rOpt1 = 356.0;
            rOpt2 = 533.0;
            dimL = 222.0;
        } else if (od.equals(od406_4)) {
            rOpt1 = 406.0;
            rOpt2 = 610.0;
            dimL = 254.0;
        } else if (od.equals(od457_0)) {
            rOpt1 = 457.0;
            rOpt2 = 686.0;
            dimL = 286.0;
        } else if (od.equals(od508_0)) {
            rOpt1 = 508.0;
            rOpt2 = 762.0;
            dimL = 318.0;
        } else if (od.equals(od559_0)) {
            rOpt1 = 559.0;
            rOpt2 = 838.0;
            dimL = 343.0;
        } else if (od.equals(od610_0)) {
            rOpt1 = 610.0;
            rOpt2 = 914.0;
            dimL = 381.0;
        } else if (od.equals(od660_0)) {
            rOpt1 = 991.0;
            rOpt2 = 991.0;
            dimL = 406.0;
        } else if (od.equals(od711_0)) {
            rOpt1 = 1067.0;
            rOpt2 = 1067.0;
            dimL = 438.0;
        } else if (od.equals(od762_0)) {
            rOpt1 = 1143.0;
            rOpt2 = 1143.0;
            dimL = 470.0;
        } else if (od.equals(od813_0)) {
            rOpt1 = 1219.0;
            rOpt2 = 1219.0;
            dimL = 502.0;
        } else if (od.equals(od864_0)) {
            rOpt1 = 1295.0;
            rOpt2 = 1295.0;
            dimL = 533.0;
        } else if (od.equals(od914_0)) {
            rOpt1 = 1372.0;
            rOpt2 = 1372.0;
            dimL = 565.0;
        } else if (od.equals(od965_0)) {
            rOpt1 = 1448.0;
            rOpt2 = 1448.0;
            dimL = 600.0;
        } else if (od.equals(od1016_0)) {
            rOpt1 = 1524.0;
            rOpt2 = 1524.0;
            dimL = 632.0;
        } else if (od.equals(od1067_0)) {
            rOpt1 = 1600.0;
            rOpt2 = 1600.0;
            dimL = 660.0;
        } else if (od.equals(od1118_0)) {
            rOpt1 = 1676.0;
            rOpt2 = 1676.0;
            dimL = 695.0;
        } else if (od.equals(od1168_0)) {
            rOpt1 = 1753.0;
            rOpt2 = 1753.0;
            dimL = 727.0;
        } else if (od.equals(od1219_0)) {
            rOpt1 = 1829.0;
            rOpt2 = 1829.0;
            dimL = 759.0;
        } else {
            // The lower bound is concatenated from the Double, so the message shows 33.4.
            return rangeError + od33_4 + " ≤ D ≤ 1219";
        }

        // set 'b' now that it is known the od has a valid value
        this.b = dimL;

        // return no error
        return null;
    }

    /**
     * Needs lookupPipe to have succeeded first, since the message reads rOpt2 and rOpt1. The value
     * is accepted only when it equals one of them exactly.
     */
    private String checkRadius(String strR) {
        // check radius is as expected
        this.r = Double.parseDouble(strR);

        if (r.equals(rOpt1) || r.equals(rOpt2)) {
            return null;
        } else {
            // The larger radius is listed first; for OD 114.3 the text ends "R = 152 or 102".
            return rangeError + "R = " + rOpt2.intValue() + " or " + rOpt1.intValue();
        }
    }

    private String checkRadiusSpecial(String strRSpecial) {
        // check radius is as expected
        this.rSpecial = Double.parseDouble(strRSpecial);

        if (rSpecial.equals(rOpt1) || rSpecial.equals(rOpt2)) {
            return null;
        } else {
            return rangeError + "r = " + rOpt2.intValue() + " or " + rOpt1.intValue();
        }
    }

    /**
     * Besides range-checking the set, this computes fLimit for checkAngle, so it must run after
     * both radii are stored. If r or rSpecial is still null, the unboxing throws.
     */
    private String checkSet(String strS) {

        // check s is in range
        this.s = Double.parseDouble(strS);

        if (s <= 0 || s > 12192) {
            return rangeError + "0 < S ≤ 12192";
        }

        // for a small set the largest angle depends on the radii
        if (s < (r + rSpecial)) {
            // Largest angle that still fits two bends of radii r and rSpecial into a set shorter
            // than their sum. For r = rSpecial = 152 and s = 200: atan(1) = 45° and asin(48 /
            // 214.96) ≈ 12.90°, so fLimit ≈ 57.90°. With positive radii, s > 0 keeps the asin
            // argument above -1 and s < r + rSpecial keeps it below 1.
            fLimit = Math.atan(rSpecial/r) +
                    Math.asin((s-rSpecial)/Math.sqrt(Math.pow(r,2)+Math.pow(rSpecial,2)));
            fLimit = Math.toDegrees(fLimit);
            // Rounds to five decimals, which is the form shown in the checkAngle message.
            fLimit = Math.round(fLimit*100000.0)/100000.0;
        } else {
            // When the set is at least as long as both radii together, any angle below 90° is
            // allowed.
            fLimit = 90.0;
        }

        // valid value, no error
        return null;
    }

    /**
     * Both ends are exclusive, so f must lie strictly between 0 and fLimit. fLimit stays null
     * until checkSet has run.
     */
    private String checkAngle(String strF) {
        // check f in range
        this.f = Double.parseDouble(strF);

        if (f <= 0 || f >= fLimit) {
            return rangeError + "0 < f < " + fLimit;
        }

        return null;
    }


    @Override
    public String validate(String id, String strVal) {
        // check value is within legal range before using for calculations
        // return null if valid, an error message if invalid
        String error;

        // Ids not listed here are accepted without a check. Each listed case overwrites its field
        // even when it then returns an error.
        switch (id) {
            case "D":
                error = lookupPipe(strVal);
                break;
            case "R":
                error = checkRadius(strVal);
                break;
            case "r":
                error = checkRadiusSpecial(strVal);
                break;
            case "S":
                error = checkSet(strVal);
                break;
            case "f":
                error = checkAngle(strVal);
                break;
            default:
                error = null;
        }

        return error;
    }

    @Override
    public List<HashMap<String, String>> getParameters() {
        // return list of available parameters

        // version number
        version = calculatorVersion;

        // check if list already exists
        if (inputRows.size() > 0) {
            // return list that already exists
            return inputRows;
        }


        HashMap<String, String> row;

        row = new HashMap<>();
        row.put("id","D");
        row.put("description","OD of pipe; D");
        // Only the diameter uses position 1; every other row uses 2.
        row.put("position","1");
        inputRows.add(row);

        row = new HashMap<>();
        row.put("id","R");
        row.put("description","Radius of 90° LR or SR elbow; R");
        row.put("position","2");
        inputRows.add(row);

        row = new HashMap<>();
        row.put("id","r");
        row.put("description","Radius of special elbow; r");
        row.put("position","2");
        inputRows.add(row);

        row = new HashMap<>();
        row.put("id","S");
        row.put("description","Set; S");
        row.put("position","2");
        inputRows.add(row);

        row = new HashMap<>();
        row.put("id","f");
        row.put("description","Angle; f");
        row.put("position","2");
        inputRows.add(row);

        return inputRows;

    }


    @Override
    public LinkedHashMap<String, String> getResults() {

        LinkedHashMap<String,String> resultsMap = new LinkedHashMap<>();

        // Worked case with s = 200, f = 30 and r = rSpecial = 152: t = 200 / 0.5 = 400, and y =
        // 200 / tan 30° ≈ 346.41.
        t = s / Math.sin(Math.toRadians(f));
        y = s / Math.tan(Math.toRadians(f));


        // Replaces the table value set by lookupPipe. Here b = 152 × tan 15° ≈ 40.73, so l ≈ 400 −
        // 152 − 40.73 = 207.27 and q ≈ 387.14.
        b = rSpecial * Math.tan(Math.toRadians(f / 2.0));
        l = t - r - b;
        q = y + b;
        c = r;

        // The LinkedHashMap keeps the insertion order L, T, C, B, Y, Q for the caller, and each
        // value passes through the inherited formatOneDecimal.
        resultsMap.put("L", formatOneDecimal(l));
        resultsMap.put("T", formatOneDecimal(t));
        resultsMap.put("C", formatOneDecimal(c));
        resultsMap.put("B", formatOneDecimal(b));
        resultsMap.put("Y", formatOneDecimal(y));
        resultsMap.put("Q", formatOneDecimal(q));

        return resultsMap;
    }

}
