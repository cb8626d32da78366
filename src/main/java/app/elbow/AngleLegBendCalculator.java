/*
 * Computes cut dimensions for bending an angle leg from thickness T, width W and dims R and S.
 * Each validate call parses one field into instance state and returns an error string or null. The
 * range checks build on each other: a passing T sets the bounds for W, and a passing W sets the
 * bounds shared by R and S, so fields must be validated in the order T, W, then R and S.
 * getResults then reads every stored field to derive H, V, the bend arc G, the cut length L and B.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class AngleLegBendCalculator extends BaseCalculator {

    public static String calculatorVersion = "1.1";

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
     * Construction fails with a RuntimeException whose message is "InvalidActivationException" if
     * the licence for the form is not valid. It fails the same way if the licence check throws one
     * of the three caught exceptions; in that case the stack trace is printed and the original
     * exception is kept as the cause.
     */
    public AngleLegBendCalculator (FigForm form) {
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
     * Static, so this list is shared by every instance and filled at most once by getParameters.
     */
    public static List<HashMap<String, String>> inputRows = new ArrayList<>();

    private Double lengthL;
    private Double dimS;
    private Double dimR;
    private Double legOffsetH;
    private Double legOffsetV;
    private Double widthW;
    private Double legLengthB;
    private Double bendArc;

    private Double thicknessT;
    private Double minDimW;
    private Double maxDimW;
    private Double minDimRS;
    private Double maxDimRS;

    /**
     * The parsed value is stored before the range test, so dimS holds it whether or not an error
     * message is returned.
     */
    private String checkS(String value) {
        this.dimS = Double.parseDouble(value);
        // minDimRS and maxDimRS are set only in checkW, so W must be validated before S and R.
        // Otherwise the comparison unboxes null and throws.
        if(this.dimS < this.minDimRS || this.dimS > this.maxDimRS) {
            return this.rangeError + this.minDimRS + " ≤ S ≤ " + this.maxDimRS;
        }
        return null;
    }
    /**
     * R uses the same bounds as S, so both depend on a passing W check.
     */
    private String checkR(String value) {
        this.dimR = Double.parseDouble(value);
        if(this.dimR < this.minDimRS || this.dimR > this.maxDimRS) {
            return this.rangeError + this.minDimRS + " ≤ R ≤ " + this.maxDimRS;
        }
        return null;
    }
    /**
     * An out-of-range T returns before the W bounds are set. An earlier result, or null, is left
     * in place for checkW.
     */
    private String checkT(String value) {
        Double minT = 1.6;
        Double maxT = 25.4;
        this.thicknessT = Double.parseDouble(value);
        if (this.thicknessT < minT || this.thicknessT > maxT) {
            return this.rangeError + minT + " ≤ T ≤ " + maxT;
        }
        // Getting Min Width
        this.minDimW = (3 * thicknessT);
        // W is bounded to 3T..21T. For T = 6 that is 18 ≤ W ≤ 126.
        this.maxDimW = 21 * thicknessT;
        return null;
    }
    /**
     * Reads minDimW, maxDimW and thicknessT from checkT. If T has not passed first, unboxing null
     * throws NullPointerException.
     */
    private String checkW(String value) {
        this.widthW = Double.parseDouble(value);
        if(this.widthW < this.minDimW || this.widthW > this.maxDimW) {
            return this.rangeError + this.minDimW + " ≤ W ≤ " + this.maxDimW;
        }
        // Getting range for R and S
        this.minDimRS = this.widthW + (3 * this.thicknessT);
        // R and S share a lower bound of W + 3T and a fixed upper bound. With T = 6 and W = 50,
        // both must lie in 68..6096. An out-of-range W returns early and leaves these bounds as
        // they were.
        this.maxDimRS = 6096.0;
        return null;
    }

    @Override
    public String validate(String key, String value) {
        // Unknown keys fall through to null, which the caller reads as no error. A non-numeric
        // value makes Double.parseDouble throw NumberFormatException rather than return a message.
        switch (key) {
            case "S":
                return checkS(value);
            case "R":
                return checkR(value);
            case "T":
                return checkT(value);
            case "W":
                return checkW(value);
        }
        return null;
    }

    @Override
    public List<HashMap<String, String>> getParameters(){
        // The inherited version is set on every call, including calls that return the cached rows.
        version = calculatorVersion;
        // Later calls return the same list object, so a caller that edits it changes it for every
        // instance.
        if (inputRows.size() > 0) {
            return inputRows;
        }
        // Rows are added as T, W, R, S, matching the order the checks depend on. Only T has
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
        HashMap<String, String> row_s = new HashMap<>();
        row_s.put("id", "S");
        row_s.put("description", "Dim S");
        row_s.put("position", "2");
        inputRows.add(row_s);
        return inputRows;
    }

    /**
     * Every stored field is unboxed here, so a field that was never validated makes this throw
     * NullPointerException. The LinkedHashMap keeps the keys in the order L, H, G, V, T, B.
     */
    @Override
    public LinkedHashMap<String, String> getResults(){
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        // legOffsetH
        legOffsetH = this.dimR - this.thicknessT;
        // legOffsetV
        legOffsetV = this.dimS - this.thicknessT;

        // bendArc
        bendArc = (this.thicknessT / 2.0) * 90.0 * Math.PI / 180.0;  // degrees to rad

        // Length of angle to be cut
        lengthL = legOffsetH + legOffsetV + bendArc;
        // legLengthB
        legLengthB = widthW - thicknessT;


        // Worked case T = 6, W = 50, R = 100, S = 80: H = 94 and V = 74. G = (6/2)·90·π/180 ≈
        // 4.71, the length of a quarter circle of radius T/2. L ≈ 172.71 and B = 44.
        results.put("L", formatOneDecimal(lengthL));
        results.put("H", formatOneDecimal(legOffsetH));
        results.put("G", formatOneDecimal(bendArc));
        results.put("V", formatOneDecimal(legOffsetV));
        results.put("T", formatOneDecimal(thicknessT));
        results.put("B", formatOneDecimal(legLengthB));
        return results;
    }
}
