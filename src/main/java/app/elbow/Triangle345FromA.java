/*
 * Scales a 3-4-5 right triangle from its short side A: B is A·4/3 and C is A·5/3. validate parses
 * each value into a field and returns null or a rangeError message. getResults reads sideA, so A
 * must be validated before it is called. Construction requires a passing trial licence check, and
 * the single input row is kept in a static list shared by all instances.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class Triangle345FromA extends BaseCalculator  {
    public static String calculatorVersion = "0.4";
    public static List<HashMap<String, String>> parameterRows = new ArrayList<>();
    private Double sideB;
    private Double sideC;
    private Double sideA;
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
     * Construction stops with a RuntimeException named InvalidActivationException if the licence
     * is invalid, or if checking it raises a JSON or parse exception.
     */
    public Triangle345FromA(FigForm form) {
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


    private String validateSideC(String sideCString) {
        sideC = Double.parseDouble(sideCString);
        // Checked against the sideB field, which only a B validation sets.
        if (sideC <= sideB) {
            return rangeError + " C > " + sideB;
        }
        else
            return null;
    }

    @Override
    public String validate(String inputParameter, String inputValue) {
        // Dispatches on the parameter id. Any id other than A, B or C is accepted by returning
        // null.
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

        // The single row is added only on the first call. Later calls return the shared static
        // list unchanged.
        if (Triangle345FromA.parameterRows.size() > 0) {
            return Triangle345FromA.parameterRows;
        }

        HashMap<String, String> fld1Row = new HashMap<>();
        fld1Row.put("id", "A");
        fld1Row.put("description", "Length of side; A");
        fld1Row.put("position", "2");
        Triangle345FromA.parameterRows.add(fld1Row);

        return Triangle345FromA.parameterRows;
    }
    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        // Evaluated left to right, so A is divided by 3 before multiplying. For example, A = 6
        // gives B = 8 and C = 10. Any A that passed validation is positive, so both results are
        // positive too.
        sideB =sideA/3*4;
        sideC =sideA/3*5;
        results.put("B", formatAutoDecimals(sideB));
        results.put("C", formatAutoDecimals(sideC));

        return results;
    }
}
