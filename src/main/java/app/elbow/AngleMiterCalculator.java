/*
 * Computes the cut dimensions for a miter joint in an angle leg from thickness T, width W, dim R
 * and cutting allowance A, using 45, 22.5 and 67.5 degree trigonometry through MathUtil. Each
 * validate call parses one field into instance state and returns an error string or null. A
 * passing T sets the W bounds, and a passing W sets the R bounds, so T, W and R must be validated
 * in that order; A is independent. getResults derives the miter lengths from the stored fields and
 * publishes them under single-letter keys, several of which differ from the field names.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class AngleMiterCalculator extends BaseCalculator {

    public static String calculatorVersion = "1.10";

    Double pipeOd21_3 = 21.3;
    Double pipeOd26_7 = 26.7;
    Double pipeOd33_4 = 33.4;
    Double pipeOd42_2 = 42.2;
    Double pipeOd48_3 = 48.3;
    Double pipeOd60_3 = 60.3;
    Double pipeOd73_0 = 73.0;
    Double pipeOd88_9 = 88.9;
    Double pipeOd101_6 = 101.6;
    Double pipeOd114_3 = 114.3;
    Double pipeOd141_3 = 141.3;
    Double pipeOd168_3 = 168.3;
    Double pipeOd219_1 = 219.1;
    Double pipeOd273_0 = 273.0;
    Double pipeOd323_8 = 323.8;
    Double pipeOd355_6 = 355.6;
    Double pipeOd406_4 = 406.4;
    Double pipeOd457_0 = 457.0;

    TrialLicence activation;
    FigForm form;

    /**
     * Throws a RuntimeException with message "InvalidActivationException" if the licence for the
     * form is invalid, or if checking it raises one of the caught exceptions, which is printed and
     * attached as the cause.
     */
    public AngleMiterCalculator(FigForm form) {
        this.form = form;
        this.activation = TrialLicence.getInstance(this.form);
        try {
            if(!this.activation.isLicenceValid()){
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
     * Static, so every instance shares one row list that getParameters fills once.
     */
    public static List<HashMap<String, String>> inputRows = new ArrayList<>();

    private Double thicknessT;
    private Double minWidth;
    private Double maxWidth;
    private Double widthW;
    private Double dimR;
    private Double maxDimR;
    private Double allowanceA;
    private Double minDimR; // W / tan22.5 + 2T

    // miter dimensions
    private Double miterS; // R / tan(45)
    private Double miterD; // W / sin(45)
    private Double miterB; // (W-T)/tan(45)
    private Double miterC; // T/tan(45)

    private Double miterH; // (W-T)/tan(22.5)
    private Double miterF; // T*tan(67.5)
    private Double miterK; // R/sin(45)

    private Double legDiffA; // (R-miterF)
    private Double legDiffV; // (K - miterC -miterF)
    private Double lengthM; // H + A + V     // (R-miterF) +(K - miterC -miterF) + A

    /**
     * An out-of-range T returns before the W bounds are set. For T = 6, W must lie in 18..126.
     */
    private String checkT(String value) {
        this.thicknessT = Double.parseDouble(value);
        if(this.thicknessT < 1.6 || this.thicknessT > 25.4) {
            return this.rangeError + 1.6 + " ≤ T ≤ " + 25.4;
        }
        // Getting Min Width
        this.minWidth = (3 * this.thicknessT);
        this.maxWidth = 21 * this.thicknessT;
        return null;
    }
    /**
     * Reads minWidth, maxWidth and thicknessT from checkT. If T has not passed first, unboxing
     * null throws.
     */
    private String checkW(String value) {
        this.widthW = Double.parseDouble(value);
        if(this.widthW < this.minWidth || this.widthW > this.maxWidth) {
            return this.rangeError + this.minWidth + " ≤ W ≤ " + this.maxWidth;
        }
        // Getting Min R
        // Min R = W / tan 22.5 + 2(T)
        this.minDimR = (this.widthW / MathUtil.tan(MathUtil.toRadians(22.5))) + (2 * this.thicknessT);
        // With T = 6 and W = 50, tan 22.5° ≈ 0.4142 gives a minimum R of about 120.71 + 12 =
        // 132.71, and R may go up to 3048. An out-of-range W returns before either bound changes.
        this.maxDimR = 3048.0;
        return null;
    }
    private String checkR(String value) {
        this.dimR = Double.parseDouble(value);
        // This uses minDimR and maxDimR from checkW. If W has not been validated, they are
        // null and unboxing throws.
        if(this.dimR < this.minDimR || this.dimR > this.maxDimR) {
            // Only the lower bound is passed through formatOneDecimal, since the tangent makes it
            // fractional. The case above prints "132.7".
            return this.rangeError + formatOneDecimal(this.minDimR) + " ≤ R ≤ " + this.maxDimR;
        }
        return null;
    }

    /**
     * A has fixed bounds and reads no other field, so it may be validated in any order.
     */
    private String checkA(String value) {
        this.allowanceA = Double.parseDouble(value);
        if (this.allowanceA < 1.6 || this.allowanceA > 6.4) {
            return this.rangeError + 1.6 + " ≤ A ≤ " + 6.4;
        }
        return null;
    }

    @Override
    public String validate(String key, String value) {
        // Unknown keys, including "S", return null, meaning no error. Non-numeric input throws
        // NumberFormatException from Double.parseDouble.
        switch (key) {
            case "T":
                return checkT(value);
            case "W":
                return checkW(value);
            case "R":
                return checkR(value);
            case "A":
                return checkA(value);
        }
        return null;
    }

    @Override
    public List<HashMap<String, String>> getParameters(){
        // The inherited version is set on every call, even when the cached rows are returned.
        version = calculatorVersion;
        if (inputRows.size() > 0) {
            return inputRows;
        }
        // Rows are added in the order T, W, R, A, matching the order of the checks. Only T has
        // position "1".
        HashMap<String, String> row_t = new HashMap<>();
        row_t.put("id", "T");
        row_t.put("description", "Thickness of angle leg; T");
        row_t.put("position", "1");
        inputRows.add(row_t);
        HashMap<String, String> row_w = new HashMap<>();
        row_w.put("id", "W");
        row_w.put("description", "Width of angle leg; W");
        row_w.put("position", "2");
        inputRows.add(row_w);
        HashMap<String, String> row_r = new HashMap<>();
        row_r.put("id", "R");
        row_r.put("description", "Dim R");
        row_r.put("position", "2");
        inputRows.add(row_r);
        HashMap<String, String> row_a = new HashMap<>();
        row_a.put("id", "A");
        row_a.put("description", "Cutting allowance; A");
        row_a.put("position", "2");
        inputRows.add(row_a);
        return inputRows;
    }

    /**
     * Every stored field is unboxed, so an unvalidated field makes this throw
     * NullPointerException. Because tan 45° = 1, miterS, miterC and miterB come out equal to R, T
     * and W − T, up to floating-point rounding.
     */
    @Override
    public LinkedHashMap<String, String> getResults(){
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        // miterS
        miterS = this.dimR / MathUtil.tan(MathUtil.toRadians(45.0));
        // miterD
        miterD = this.widthW / MathUtil.sin(MathUtil.toRadians(45.0));
        // miterC
        miterC = this.thicknessT / MathUtil.tan(MathUtil.toRadians(45.0));
        // miterF
        miterF = this.thicknessT * MathUtil.tan(MathUtil.toRadians(67.5));
        // miterK
        miterK = this.dimR / MathUtil.sin(MathUtil.toRadians(45.0));
        // legDiffA
        legDiffA = dimR - miterF;
        // legDiffV
        legDiffV = miterK - miterC - miterF;
        // miterB
        miterB = (this.widthW - this.thicknessT) / MathUtil.tan(MathUtil.toRadians(45.0));
        // miterH
        miterH = (this.widthW - this.thicknessT) / MathUtil.tan(MathUtil.toRadians(22.5));
        // Length M of angle to be cut
        lengthM = legDiffA + allowanceA + legDiffV;


        // Worked case T = 6, W = 50, R = 200, A = 3: S = 200, D ≈ 70.71, E = 6, F ≈ 6·2.4142 ≈
        // 14.49 and K ≈ 282.84. From these, H ≈ 200 − 14.49 ≈ 185.51 and V ≈ 282.84 − 6 − 14.49 ≈
        // 262.36. B = 44, C ≈ 44 / 0.4142 ≈ 106.23, and M ≈ 185.51 + 3 + 262.36 ≈ 450.87.
        results.put("M", formatOneDecimal(lengthM));
        results.put("H", formatOneDecimal(legDiffA));
        results.put("A", formatOneDecimal(allowanceA));
        results.put("V", formatOneDecimal(legDiffV));
        results.put("T", formatOneDecimal(thicknessT));
        results.put("B", formatOneDecimal(miterB));
        // Key "C" carries miterH, while miterC is published under "E" and legDiffA under "H".
        // Changing these keys changes what the caller displays for each letter.
        results.put("C", formatOneDecimal(miterH));
        results.put("S", formatOneDecimal(miterS));
        results.put("D", formatOneDecimal(miterD));
        results.put("K", formatOneDecimal(miterK));
        results.put("E", formatOneDecimal(miterC));
        results.put("F", formatOneDecimal(miterF));


        return results;
    }
}
