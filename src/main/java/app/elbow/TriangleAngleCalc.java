/*
 * Solves a right triangle from its two legs A and B, returning the hypotenuse C and the two acute
 * angles x and y in degrees. validate parses each entered value into a field and returns null or a
 * rangeError message. getResults derives every output from sideA and sideB alone. Construction
 * requires a passing trial licence check, and the two input rows live in a static list shared by
 * all instances.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class TriangleAngleCalc extends BaseCalculator {
    public static String calculatorVersion = "0.7";
    public static List<HashMap<String, String>> parameterRows = new ArrayList<>();
    private Double angleY;
    private Double sideA;
    private Double sideB;
    /**
     * Holds the value parsed by the C check. getResults overwrites it with the computed
     * hypotenuse.
     */
    private Double hypotenuse;
    private Double angleAlpha;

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

    FigForm form;
    TrialLicence activation;

    /**
     * An invalid licence, or a JSON or parse exception during the check, makes construction throw
     * a RuntimeException named InvalidActivationException.
     */
    public TriangleAngleCalc(FigForm form) {
        this.form = form;
        activation = TrialLicence.getInstance(this.form);
        try {
            if (!activation.isLicenceValid()) {          // check for invalid licence
                throw (new RuntimeException("InvalidActivationException"));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            throw (new RuntimeException("InvalidActivationException", e));}
        catch (ParseException e){
            e.printStackTrace();
            throw (new RuntimeException("InvalidActivationException", e));
        }
        catch (java.text.ParseException e) {
            e.printStackTrace();
            throw (new RuntimeException("InvalidActivationException", e));
        }
    }

    private String validateSideA(String sideAString) {
        sideA = Double.parseDouble(sideAString);
        if (sideA <= 0.0) {
            return rangeError + " A > 0";
        }
        else
            return null;
    }

    private String validateSideB(String sideBString) {
        sideB = Double.parseDouble(sideBString);
        if (sideB <= 0.0) {
            return rangeError + " B > 0";
        }
        else
            return null;
    }

    /**
     * The C input is stored in hypotenuse and must exceed the B value stored by an earlier B
     * validation.
     */
    private String validateSideC(String sideCString) {
        hypotenuse = Double.parseDouble(sideCString);
        if (hypotenuse <= sideB) {
            return rangeError + " C > " + sideB;
        }
        else
            return null;
    }

    @Override
    public String validate(String inputParameter, String inputValue) {
        switch(inputParameter){
            case "A":
                return validateSideA(inputValue);
            case "B":
                return validateSideB(inputValue);
            case "C":
                return validateSideC(inputValue);
            default:
                return null;
        }
    }

    @Override
    public List<HashMap<String, String>> getParameters() {

        version = calculatorVersion;

        // Both rows are added only on the first call. After that, every instance shares the same
        // static list.
        if (TriangleAngleCalc.parameterRows.size() > 0) {
            return TriangleAngleCalc.parameterRows;
        }

        HashMap<String, String> fld1Row = new HashMap<>();
        fld1Row.put("id", "A");
        fld1Row.put("description", "Length of side; A");
        fld1Row.put("position", "2");
        TriangleAngleCalc.parameterRows.add(fld1Row);

        HashMap<String, String> fld2Row = new HashMap<>();
        fld2Row.put("id", "B");
        fld2Row.put("description", "Length of side; B");
        fld2Row.put("position", "2");
        TriangleAngleCalc.parameterRows.add(fld2Row);

        return TriangleAngleCalc.parameterRows;
    }
    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> results = new LinkedHashMap<>();

        // x is the arctangent of A over B, in degrees. Both sides pass through toRadians, a common
        // factor that cancels in the ratio. For example, A = 3 and B = 4 give atan(0.75) ≈ 36.87.
        angleAlpha =MathUtil.toDegrees(MathUtil.atan(MathUtil.toRadians(sideA)/MathUtil.toRadians(sideB)));
        // y uses the inverse ratio, so x and y add up to 90. With A = 3 and B = 4, y ≈ 53.13.
        angleY =MathUtil.toDegrees(MathUtil.atan(MathUtil.toRadians(sideB)/MathUtil.toRadians(sideA)));
        // C is A divided by sin(x). With A = 3, sin(36.87°) = 0.6, so C = 5.
        hypotenuse = sideA / MathUtil.sin(MathUtil.toRadians(angleAlpha));

        // LinkedHashMap keeps insertion order, so the results come out as C, then x, then y.
        results.put("C", formatAutoDecimals(hypotenuse));
        results.put("x", formatAutoDecimals(angleAlpha));
        results.put("y", formatAutoDecimals(angleY));
        return results;
    }
}
