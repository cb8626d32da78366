/*
 * Computes the radius of a circular arc from its length L and its angle D in degrees. A caller
 * reads the input rows from getParameters and passes each entered value to validate. validate
 * parses the value into a field and returns null when it is in range, or a message built on
 * rangeError when it is not. getResults then reads those fields, so L and D must both have been
 * validated before it is called. The constructor refuses to build the calculator unless the trial
 * licence check passes, and the input rows are kept in a static list shared by every instance.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class ArcLengthCalc extends BaseCalculator {
    public static String calculatorVersion = "0.21";
    public static List<HashMap<String, String>> parameterRows = new ArrayList<>();
    /**
     * Each of these fields holds the last value parsed for its input. The value is stored before
     * the range check, so a rejected entry still replaces the previous one.
     */
    private Double angleX;
    private Double angleY;
    private Double sideA;
    private Double radius;
    private Double arcLength;
    private Double sideB;
    private Double sideC;
    private Double degrees;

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
     * An invalid licence ends in a RuntimeException with the message InvalidActivationException.
     * So does a JSONException or either ParseException raised during the check; in that case the
     * cause is wrapped. No instance is returned unless the check passes.
     */
    public ArcLengthCalc (FigForm form) {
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
        // Compares against the sideB field, which only a B validation sets, so that call has to
        // come first.
        if (sideC <= sideB) {
            return rangeError + " C > " + sideB;
        }
        else
            return null;
    }

    private String validateAngleX(String angleXString) {
        angleX = Double.parseDouble(angleXString);
        if (angleX <= 0.0 || angleX >= 90){
            return rangeError + "0 < x < 90";
        }
        else
            return null;
    }
    private String validateAngleY(String angleYString) {
        angleY = Double.parseDouble(angleYString);
        if (angleY <= 0.0 || angleY >= 90){
            return rangeError + "0 < y < 90";
        }
        else
            return null;
    }
    private String validateDegrees(String degreesString) {
        degrees = Double.parseDouble(degreesString);
        // D is accepted from just above 0 up to and including 360, a full circle. Rejecting 0
        // keeps the divisor in getResults from being zero.
        if (degrees <=0.0 || degrees > 360.0) {
            return rangeError + "0 < D \u2264 360";
        }
        else
            return null;
    }


    private String validateRadius(String radiusString) {
        radius = Double.parseDouble(radiusString);
        if (radius <= 0.0) {
            return rangeError + "0 < R ";
        }
        else
            return null;
    }

    private String validateArcLength(String arcLengthString) {
        arcLength = Double.parseDouble(arcLengthString);
        if (arcLength <= 0.0 ) {
            return rangeError + "0 < L ";
        }
        else
            return null;
    }

    @Override
    public String validate(String inputParameter, String inputValue) {
        // Maps each parameter id to its validator. An id not listed returns null, the same result
        // as an accepted value. Double.parseDouble throws NumberFormatException on non-numeric
        // text rather than returning a message.
        switch(inputParameter){
            case "A":
                return validateSideA(inputValue);
            case "B":
                return validateSideB(inputValue);
            case "C":
                return validateSideC(inputValue);
            case "x":
                return validateAngleX(inputValue);
            case "y":
                return validateAngleY(inputValue);
            case "D":
                return validateDegrees(inputValue);
            case "R":
                return validateRadius(inputValue);
            case "L":
                return validateArcLength(inputValue);
            default:
                return null;
        }
    }

    @Override
    public List<HashMap<String, String>> getParameters() {

        // version is assigned on every call, before the early return, so it is set even when the
        // rows are already built.
        version = calculatorVersion;

        // Rows are built only while the static list is empty. After the first call, every instance
        // gets the same list object back, so a change to it is seen by all of them.
        if (ArcLengthCalc.parameterRows.size() > 0) {
            return ArcLengthCalc.parameterRows;
        }


        HashMap<String, String> fld2Row = new HashMap<>();
        fld2Row.put("id", "L");
        fld2Row.put("description", "Length of arc; L");
        fld2Row.put("position", "2");
        ArcLengthCalc.parameterRows.add(fld2Row);

        HashMap<String, String> fld3Row = new HashMap<>();
        fld3Row.put("id", "D");
        fld3Row.put("description", "Degrees of arc; D");
        fld3Row.put("position", "2");
        ArcLengthCalc.parameterRows.add(fld3Row);

        return ArcLengthCalc.parameterRows;
    }
    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        // Divides L by D converted to radians. For example, L = 31.4159 and D = 180 give 31.4159 /
        // π = 10. arcLength and degrees come from the L and D validations.
        radius = arcLength/(degrees*Math.PI/180);
        results.put("R", formatAutoDecimals(radius));

        return results;
    }
}
