/*
 * Computes the cut length of an angle leg bent to an offset, from thickness T, width W, dims R and
 * S and a cutting allowance A. Each validate call parses one field into instance state and returns
 * an error string or null. A passing T sets the W bounds, and a passing W sets the lower bound
 * shared by R and S, so validation must follow the order T, W, then R and S. A can be checked at
 * any point. getResults combines the stored fields into H, V, B and the length L = H + V + A.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class AngleLegOffsetCalculator extends BaseCalculator {

    public static String calculatorVersion = "1.2";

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
     * Throws a RuntimeException with message "InvalidActivationException" when the licence for the
     * form is invalid, or when checking it raises one of the caught exceptions, which is printed
     * and kept as the cause.
     */
    public AngleLegOffsetCalculator(FigForm form) {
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
     * Static and shared by all instances; getParameters fills it once.
     */
    public static List<HashMap<String, String>> inputRows = new ArrayList<>();

    private Double allowanceA;
    private Double lengthLsum;
    private Double dimS;
    private Double dimR;
    private Double legOffsetH;
    private Double legOffsetV;
    private Double widthW;
    private Double legLengthB;

    private Double thicknessT;
    private Double minDimR;
    private Double maxDimR;
    private Double minWidth;
    private Double maxWidth;

    /**
     * A has fixed bounds and reads no other field, so its check does not depend on call order.
     */
    private String checkA(String value) {
        allowanceA = Double.parseDouble(value);
        if (allowanceA < 1.6 || allowanceA > 6.4){
            return rangeError + 1.6 + " ≤ A ≤ " + 6.4;
        }
        return null;
    }
    /**
     * The value is stored before the range test. minDimR and maxDimR come from checkW, and before
     * a passing W check they are null and the comparison throws NullPointerException.
     */
    private String checkS(String value) {
        dimS = Double.parseDouble(value);
        if (dimS < minDimR || dimS > maxDimR) {
            return rangeError + minDimR + " ≤ S ≤ " + maxDimR;
        }
        return null;
    }
    /**
     * R shares the S bounds, so the same dependency on checkW applies.
     */
    private String checkR(String value) {
        dimR = Double.parseDouble(value);
        if (dimR < minDimR || dimR > maxDimR) {
            return rangeError + minDimR + " ≤ R ≤ " + maxDimR;
        }
        return null;
    }
    /**
     * An out-of-range T returns before the W bounds are computed, leaving any earlier bounds in
     * place.
     */
    private String checkT(String value) {
        thicknessT = Double.parseDouble(value);
        if (thicknessT < 1.6 || thicknessT > 25.4) {
            return rangeError + 1.6 + " ≤ T ≤ " + 25.4;
        }
        // Getting Min Width
        minWidth = 3.0 * thicknessT;
        // For T = 6, W must lie in 18..126.
        maxWidth = 21.0 * thicknessT;
        return null;
    }
    /**
     * Reads the W bounds and thicknessT set by checkT, so T must have passed first.
     */
    private String checkW(String value) {
        widthW = Double.parseDouble(value);
        if(widthW < minWidth || widthW > maxWidth) {
            return rangeError + minWidth + " ≤ W ≤ " + maxWidth;
        }
        // Getting Min R
        // (3*T)+W
        minDimR = (3 * thicknessT) + widthW;
        // With T = 6 and W = 50, R and S must lie in 68..6096. An out-of-range W returns before
        // this point and leaves the previous bounds.
        maxDimR = 6096.0;
        return null;
    }

    @Override
    public String validate(String key, String value) {
        // The case order mirrors the dependency order. Unknown keys return null, meaning no error.
        // A non-numeric value throws NumberFormatException from Double.parseDouble.
        switch (key) {
            case "T":
                return checkT(value);
            case "W":
                return checkW(value);
            case "R":
                return checkR(value);
            case "S":
                return checkS(value);
            case "A":
                return checkA(value);
        }
        return null;
    }

    @Override
    public List<HashMap<String, String>> getParameters(){
        // The inherited version is updated even when the cached rows are returned below.
        version = calculatorVersion;
        // The same list object is returned on later calls, so edits to it are seen by every
        // instance.
        if (inputRows.size() > 0) {
            return inputRows;
        }
        // Five rows are added in the order T, W, R, S, A. Only T has position "1".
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
        HashMap<String, String> row_a = new HashMap<>();
        row_a.put("id", "A");
        row_a.put("description", "Cutting allowance; A");
        row_a.put("position", "2");
        inputRows.add(row_a);
        return inputRows;
    }

    /**
     * All stored fields are unboxed, so one that was never validated makes this throw
     * NullPointerException. Insertion order gives the keys L, H, A, V, T, B.
     */
    @Override
    public LinkedHashMap<String, String> getResults(){
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        // legOffsetH
        legOffsetH = dimR - thicknessT;
        // legOffsetV
        legOffsetV = dimS - thicknessT;
        // legLengthB
        legLengthB= widthW - thicknessT;
        // Length of angle to be cut
        lengthLsum = legOffsetH + legOffsetV + allowanceA;


        // Worked case T = 6, W = 50, R = 100, S = 80, A = 3: H = 94, V = 74, B = 44 and L = 94 +
        // 74 + 3 = 171.
        results.put("L", formatOneDecimal(lengthLsum));
        results.put("H", formatOneDecimal(legOffsetH));
        results.put("A", formatOneDecimal(allowanceA));
        results.put("V", formatOneDecimal(legOffsetV));
        results.put("T", formatOneDecimal(thicknessT));
        results.put("B", formatOneDecimal(legLengthB));
        return results;
    }
}
