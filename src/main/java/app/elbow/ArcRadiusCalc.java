/*
 * Computes the angle in degrees that an arc of length L spans on a circle of radius R. Each
 * entered value goes through validate, which parses it into a field and returns null when it is in
 * range or a rangeError message when it is not. getResults then works from those stored fields.
 * The arc-length check reads the radius stored by the R check, so R must be validated before L.
 * Construction fails unless the trial licence check passes, and the input rows live in a static
 * list shared by all instances.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class ArcRadiusCalc extends BaseCalculator {
    public static String calculatorVersion = "0.20";
    public static List<HashMap<String, String>> parameterRows = new ArrayList<>();
    private Double angleX;
    private Double angleY;
    /**
     * Set only inside validateArcLength, from the radius stored at that moment, and used there as
     * the upper bound for L.
     */
    private Double circumference;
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
     * If the licence is invalid, or the check throws a JSONException or a ParseException, the
     * constructor throws a RuntimeException named InvalidActivationException. The cause is
     * attached when there is one.
     */
    public ArcRadiusCalc (FigForm form) {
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
        // Only the lower bound is checked, so any positive D is accepted.
        if (degrees <=0.0) {
            return rangeError +"0 < D ";
        }
        else
            return null;
    }


    private String validateRadius(String radiusString) {
        radius = Double.parseDouble(radiusString);
        if (radius <= 0.0) {
            return rangeError + " R > 0";
        }
        else
            return null;
    }

    private String validateArcLength(String arcLengthString) {
        arcLength = Double.parseDouble(arcLengthString);
        // Computes the full circumference for the stored R; for example, R = 10 gives about 62.83.
        // L must lie strictly between 0 and that value, so an arc stays just under a full circle.
        // If R has not been validated yet, radius is null and unboxing it throws
        // NullPointerException.
        circumference = radius * Math.PI * 2;
        if (arcLength <= 0.0 || arcLength >= circumference) {
            return rangeError + " 0 < L <"+circumference;
        }
        else
            return null;
    }

    @Override
    public String validate(String inputParameter, String inputValue) {
        // Unknown ids fall through to null, which is also what an accepted value returns. Text
        // that does not parse as a number throws from Double.parseDouble.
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

        version = calculatorVersion;

        // The static row list is filled once, on the first call. Later calls, from any instance,
        // return that same list.
        if (ArcRadiusCalc.parameterRows.size() > 0) {
            return ArcRadiusCalc.parameterRows;
        }

        // R is listed ahead of L, and validateArcLength needs R's value already stored.
        HashMap<String, String> fld1Row = new HashMap<>();
        fld1Row.put("id", "R");
        fld1Row.put("description", "Radius of Arc; R");
        fld1Row.put("position", "2");
        ArcRadiusCalc.parameterRows.add(fld1Row);

        HashMap<String, String> fld2Row = new HashMap<>();
        fld2Row.put("id", "L");
        fld2Row.put("description", "Length of arc; L");
        fld2Row.put("position", "2");
        ArcRadiusCalc.parameterRows.add(fld2Row);

        return ArcRadiusCalc.parameterRows;
    }
    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        // Converts L / R from radians to degrees as L·180/(πR). For example, R = 10 and L = 15.708
        // give 15.708 / 0.17453 ≈ 90.
        degrees = arcLength/(radius*Math.PI/180);
        results.put("D", formatAutoDecimals(degrees));

        return results;
    }
}
