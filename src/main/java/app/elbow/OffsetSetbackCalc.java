/*
 * Computes the lengths and angle for a pipe offset made with two 45° turns, from a pipe outside
 * diameter D and offset dimensions X and Y. The host passes each field to validate. Each check
 * parses the text into instance fields that later checks and getResults read, so X and D must be
 * validated before Y. applyPipeOd looks up a setback for D in a fixed table, checkY rejects
 * offsets too short to fit two setbacks, and getResults derives travel, straight length and angle
 * from the stored values. The field list from getParameters is held in a static list shared by all
 * instances.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class OffsetSetbackCalc extends BaseCalculator {

    public static String calculatorVersion = "9.22";
    /**
     * State carried between validate calls and getResults; each value stays null until the check
     * that sets it has run.
     */
    private Double xValue, yValue, boreDepth, pipeOd, setback, travel, straightLength, angle, hypotenuse, offsetStep, zValue, fittingLength;
    /**
     * Static, so every instance of this class shares one list; it is filled on the first
     * getParameters call.
     */
    public static List<HashMap<String, String>> inputFields = new ArrayList<>();
    TrialLicence license;
    FigForm form;
     /**
      * Diameters that applyPipeOd matches with Double.equals, so input must parse to exactly one
      * of these values; 60.3 matches, 60.31 does not. 21.3 and 26.7 have no branch there and get
      * the range error.
      */
     Double
            nominalOd21_3 = 21.3, nominalOd26_7 = 26.7, nominalOd33_4 = 33.4, nominalOd42_2 = 42.2, nominalOd48_3 = 48.3, nominalOd60_3 = 60.3, nominalOd73_0 = 73.0,
            nominalOd88_9 = 88.9, nominalOd101_6 = 101.6, nominalOd114_3 = 114.3, nominalOd141_3 = 141.3, nominalOd168_3 = 168.3, nominalOd219_1 = 219.1,
            nominalOd273_0 = 273.0, nominalOd323_8 = 323.8, nominalOd355_6 = 355.6, nominalOd406_4 = 406.4, nominalOd457_0 = 457.0, nominalOd508_0 = 508.0,
            nominalOd559_0 = 559.0, nominalOd610_0 = 610.0, nominalOd660_0 = 660.0, nominalOd711_0 = 711.0, nominalOd762_0 = 762.0, nominalOd813_0 = 813.0,
            nominalOd864_0 = 864.0, nominalOd914_0 = 914.0, nominalOd965_0 = 965.0, nominalOd1016_0 = 1016.0, nominalOd1067_0 = 1067.0,
            nominalOd1118_0 = 1118.0, nominalOd1168_0 = 1168.0, nominalOd1219_0 = 1219.0
            ;

    /**
     * Construction fails with a RuntimeException when the licence check returns false or throws
     * one of the three caught exceptions; the exception that was caught is attached as the cause.
     */
    public OffsetSetbackCalc(FigForm form) {
        this.form = form;
        license = TrialLicence.getInstance(this.form);
        try {
            if (!license.isLicenceValid())
                throw new RuntimeException("InvalidActivationException");
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("InvalidActivationException", e);
        } catch (ParseException e) {
            e.printStackTrace();
            throw new RuntimeException("InvalidActivationException", e);
        } catch (java.text.ParseException pe) {
            pe.printStackTrace();
            throw new RuntimeException("InvalidActivationException", pe);
        }
    }

    private String checkX(String value) {
        // Non-numeric text makes parseDouble throw NumberFormatException, which escapes validate.
        xValue = Double.parseDouble(value);
        // Zero is excluded and 12192 is allowed.
        if (xValue <= 0 || xValue > 12192) {
            return rangeError + "0 ≤ X ≤ 12192";
        }
        return null;
    }

    private String checkY(String value) {
        yValue = Double.parseDouble(value);
        if (yValue <= 0 || yValue > 12192) {
            return rangeError + "0 ≤ Y ≤ 12192";
        }
        // Direct distance across the offset, which getResults also reports; X=300 and Y=400 give
        // 500. Uses xValue, so X must be validated first.
        hypotenuse = MathUtil.sqrt((MathUtil.pow(xValue, 2) + MathUtil.pow(yValue, 2)));
        // Needs setback from a prior D check; if D has not been validated, unboxing the null
        // setback throws NullPointerException. For D=60.3, setback 35 gives 2·35·0.70711 ≈ 49.5.
        offsetStep = 2 * setback * MathUtil.sin(MathUtil.toRadians(45));
        System.out.print(hypotenuse.toString());
        System.out.print(offsetStep.toString());
        // The offset must fit both setbacks; X=30 and Y=30 give 42.4, which is below 49.5, so this
        // error is returned.
        if (hypotenuse < offsetStep) {
            return "Invalid inputs: Increase either X or Y," + "or both & try again";
        }
        return null;
    }

    private String applyPipeOd(String value) {
        pipeOd = Double.parseDouble(value);
        // Each branch sets three values for one diameter. checkY and getResults read setback from
        // here.
        if (pipeOd.equals(nominalOd33_4)) {
            fittingLength = 38.0;
            setback = 22.0;
            boreDepth = 25.0;
        } else if (pipeOd.equals(nominalOd42_2)) {
            fittingLength = 48.0;
            setback = 25.0;
            boreDepth = 32.0;
        } else if (pipeOd.equals(nominalOd48_3)) {
            fittingLength = 57.0;
            setback = 29.0;
            boreDepth = 38.0;
        } else if (pipeOd.equals(nominalOd60_3)) {
            fittingLength = 76.0;
            setback = 35.0;
            boreDepth = 51.0;
        } else if (pipeOd.equals(nominalOd73_0)) {
            fittingLength = 95.0;
            setback = 44.0;
            boreDepth = 64.0;
        } else if (pipeOd.equals(nominalOd88_9)) {
            fittingLength = 114.0;
            setback = 51.0;
            boreDepth = 76.0;
        } else if (pipeOd.equals(nominalOd101_6)) {
            fittingLength = 133.0;
            setback = 57.0;
            boreDepth = 89.0;
        } else if (pipeOd.equals(nominalOd114_3)) {
            fittingLength = 152.0;
            setback = 64.0;
            boreDepth = 102.0;
        } else if (pipeOd.equals(nominalOd141_3)) {
            fittingLength = 191.0;
            setback = 79.0;
            boreDepth = 127.0;
        } else if (pipeOd.equals(nominalOd168_3)) {
            fittingLength = 229.0;
            setback = 95.0;
            boreDepth = 152.0;
        } else if (pipeOd.equals(nominalOd219_1)) {
            fittingLength = 305.0;
            setback = 127.0;
            boreDepth = 203.0;
        } else if (pipeOd.equals(nominalOd273_0)) {
            fittingLength = 381.0;
            setback = 159.0;
            boreDepth = 254.0;
        } else if (pipeOd.equals(nominalOd323_8)) {
            fittingLength = 457.0;
            setback = 190.0;
            boreDepth = 305.0;
        } else if (pipeOd.equals(nominalOd355_6)) {
            fittingLength = 533.0;
            setback = 222.0;
            boreDepth = 356.0;
        } else if (pipeOd.equals(nominalOd406_4)) {
            fittingLength = 610.0;
            setback = 254.0;
            boreDepth = 406.0;
        } else if (pipeOd.equals(nominalOd457_0)) {
            fittingLength = 686.0;
            setback = 286.0;
            boreDepth = 457.0;
        } else if (pipeOd.equals(nominalOd508_0)) {
            fittingLength = 762.0;
            setback = 318.0;
            boreDepth = 508.0;
        } else if (pipeOd.equals(nominalOd559_0)) {
            fittingLength = 838.0;
            setback = 343.0;
            boreDepth = 559.0;
        } else if (pipeOd.equals(nominalOd610_0)) {
            fittingLength = 914.0;
            setback = 381.0;
            boreDepth = 610.0;
        } else if (pipeOd.equals(nominalOd660_0)) {
            fittingLength = 991.0;
            setback = 406.0;
            boreDepth = 991.0;
        } else if (pipeOd.equals(nominalOd711_0)) {
            fittingLength = 1067.0;
            setback = 438.0;
            boreDepth = 1067.0;
        } else if (pipeOd.equals(nominalOd762_0)) {
            fittingLength = 1143.0;
            setback = 470.0;
            boreDepth = 1143.0;
        } else if (pipeOd.equals(nominalOd813_0)) {
            fittingLength = 1219.0;
            setback = 502.0;
            boreDepth = 1219.0;
        } else if (pipeOd.equals(nominalOd864_0)) {
            fittingLength = 1295.0;
            setback = 533.0;
            boreDepth = 1295.0;
        } else if (pipeOd.equals(nominalOd914_0)) {
            fittingLength = 1372.0;
            setback = 565.0;
            boreDepth = 1372.0;
        } else if (pipeOd.equals(nominalOd965_0)) {
            fittingLength = 1448.0;
            setback = 600.0;
            boreDepth = 1448.0;
        } else if (pipeOd.equals(nominalOd1016_0)) {
            fittingLength = 1524.0;
            setback = 632.0;
            boreDepth = 1524.0;
        } else if (pipeOd.equals(nominalOd1067_0)) {
            fittingLength = 1600.0;
            setback = 660.0;
            boreDepth = 1600.0;
        } else if (pipeOd.equals(nominalOd1118_0)) {
            fittingLength = 1676.0;
            setback = 695.0;
            boreDepth = 1676.0;
        } else if (pipeOd.equals(nominalOd1168_0)) {
            fittingLength = 1753.0;
            setback = 727.0;
            boreDepth = 1753.0;
        } else if (pipeOd.equals(nominalOd1219_0)) {
            fittingLength = 1829.0;
            setback = 759.0;
            boreDepth = 1829.0;
        } else {
            return rangeError + nominalOd33_4 + " ≤ D ≤ 1219";
        }
        return null;
    }

    @Override
    public String validate(String fieldName, String inputValue) {
        String error = null;
        switch (fieldName) {
            case "X":
                error = checkX(inputValue);
                break;
            case "Y":
                error = checkY(inputValue);
                break;
            case "D":
                error = applyPipeOd(inputValue);
                break;

        }

        return error;
    }

    /**
     * The function provides functional requirements to the calculator,
     * view is formulated around the set requirement
     *
     * @return List<HashMap < String, String>>
     */
    @Override
    public List<HashMap<String, String>> getParameters() {
        // Set before the cache check so that every call, not just the first, sets the version.
        this.version = calculatorVersion;
        // Returns the list already built, including one built by another instance.
        if (inputFields.size() > 0)
            return inputFields;

        HashMap<String, String> parameterD = new HashMap<>();
        parameterD.put("id", "D");
        parameterD.put("description", "OD of pipe; D");
        parameterD.put("position", "1");

        HashMap<String, String> parameterX = new HashMap<>();
        parameterX.put("id", "X");
        parameterX.put("description", "Dim; X");
        parameterX.put("position", "2");

        HashMap<String, String> parameterY = new HashMap<>();
        parameterY.put("id", "Y");
        parameterY.put("description", "Dim; Y");
        parameterY.put("position", "2");

        // D comes first because checkY needs the setback that D sets, and X precedes Y for the
        // same reason.
        inputFields.add(parameterD);
        inputFields.add(parameterX);
        inputFields.add(parameterY);

        return inputFields;
    }

    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        zValue = hypotenuse;
        // Travel along the 45° leg; hypotenuse 500 gives 500 / 0.70711 ≈ 707.1.
        travel = hypotenuse / MathUtil.sin(MathUtil.toRadians(45));
        // Subtracts both setbacks; with D=60.3 the result is 707.1 − 70 = 637.1.
        straightLength = travel - (2 * setback);
        // Angle from X and Y in degrees; 300/400 gives atan(0.75) ≈ 36.86990°.
        angle = MathUtil.toDegrees(MathUtil.atan(xValue/yValue));

        // The LinkedHashMap keeps this insertion order. The angle uses five decimals and the
        // lengths one. Z and S both carry the hypotenuse, and B is the table setback.
        results.put("f", formatFiveDecimals(angle));
        results.put("L", formatOneDecimal(straightLength));
        results.put("T", formatOneDecimal(travel));
        results.put("B", formatOneDecimal(setback));
        results.put("Z", formatOneDecimal(zValue));
        results.put("S", formatOneDecimal(hypotenuse));
        return results;
    }
}
