/*
 * Calculates the cut dimensions of a mitred pipe joint from a pipe outside diameter D and a
 * dimension S. Validating D looks it up in a fixed table of nominal ODs and stores three table
 * dimensions. Validating S then checks it against a minimum derived from the table dimension T, so
 * D must be validated before S. getResults reads those stored fields and derives T, L, A, C and M,
 * so it needs both validations to have succeeded first. The parameter rows sit in a static list
 * that the first getParameters call builds and every instance then shares.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class MitreCalc extends BaseCalculator {

    public static String calculatorVersion = "9.15";
    /**
     * Built once by the first getParameters call on any instance and returned as is afterwards, so
     * a caller that edits the list changes it for all later callers.
     */
    public static List<HashMap<String, String>> rows = new ArrayList();

    FigForm form;
    TrialLicence license;

    private Double lenT;
    private Double lenA;
    private Double lenL;
    private Double lenC;
    private Double lenM;
    private Double inputS;
    private Double minS;
    private Double outerDiam;
    private Double tableDimT;
    private Double tableDimS;
    private Double tableDimU;

    /**
     * lookupOuterDiam compares the parsed input to these with Double.equals, so only an exact
     * match counts: "33.40" matches pipeOd3, while "33.41" matches nothing.
     */
    Double pipeOd1 = 21.3;    // OD nominal (in mm)
    Double pipeOd2 = 26.7;
    Double pipeOd3 = 33.4;
    Double pipeOd4 = 42.2;
    Double pipeOd5 = 48.3;
    Double pipeOd6 = 60.3;
    Double pipeOd7 = 73.0;
    Double pipeOd8 = 88.9;
    Double pipeOd9 = 101.6;
    Double pipeOd10 = 114.3;
    Double pipeOd11 = 141.3;
    Double pipeOd12 = 168.3;
    Double pipeOd13 = 219.1;
    Double pipeOd14 = 273.0;
    Double pipeOd15 = 323.8;
    Double pipeOd16 = 355.6;
    Double pipeOd17 = 406.4;
    Double pipeOd18 = 457.0;
    Double pipeOd19 = 508.0;
    Double pipeOd20 = 559.0;
    Double pipeOd21 = 610.0;
    Double pipeOd22 = 660.0;
    Double pipeOd23 = 711.0;
    Double pipeOd24 = 762.0;
    Double pipeOd25 = 813.0;
    Double pipeOd26 = 864.0;
    Double pipeOd27 = 914.0;
    Double pipeOd28 = 965.0;
    Double pipeOd29 = 1016.0;
    Double pipeOd30 = 1067.0;
    Double pipeOd31 = 1118.0;
    Double pipeOd32 = 1168.0;
    Double pipeOd33 = 1219.0;

    public MitreCalc(FigForm f) {
        form = f;
        try {
            license = TrialLicence.getInstance(form);
            // An invalid licence raises a RuntimeException that none of the catch clauses below
            // handles, so construction fails; JSON and parse exceptions are only printed, which
            // leaves license null and the object still built.
            if (!license.isLicenceValid()) {
                throw new RuntimeException("InvalidActivationException");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }

    private String validateInputS(String s) {
        // Non-numeric input makes parseDouble throw NumberFormatException instead of returning a
        // message. tableDimT must already be set by a successful D lookup, or unboxing it below
        // throws NullPointerException.
        inputS = Double.parseDouble(s);
        minS = MathUtil.round((2 * tableDimT * MathUtil.sin(MathUtil.toRadians(45))) * 10d) / 10d; // Calculate now that D is known. Round for display.
        // The limits are inclusive at both ends. S equal to minS or to 12192 is accepted.
        if ((inputS < minS) || (inputS > 12192)) {  // 480 inches
            // Example: D = 60.3 gives tableDimT = 35, so minS = 2 × 35 × sin 45° ≈ 49.497, kept as
            // 49.5; S = 49.5 passes and S = 49.4 fails. S at minS makes T in getResults about
            // twice tableDimT, which puts L near zero.
            return rangeError + minS + " ≤ S ≤ 12192";
        }
        return null;
    }

    /**
     * Each branch sets all three table fields together, so after a match they describe one OD. A
     * failed lookup still stores outerDiam but leaves the table fields from the previous
     * successful call, or null.
     */
    private String lookupOuterDiam(String s) {
        outerDiam = Double.parseDouble(s);
        // Look up dims S, U & T for the pipe OD
        if (outerDiam.equals(pipeOd3)) {
            tableDimS = 38.0;
            tableDimU = 25.0;
            tableDimT = 22.0;
        } else if (outerDiam.equals(pipeOd4)) {
            tableDimS = 48.0;
            tableDimU = 32.0;
            tableDimT = 25.0;
        } else if (outerDiam.equals(pipeOd5)) {
            tableDimS = 57.0;
            tableDimU = 38.0;
            tableDimT = 29.0;
        } else if (outerDiam.equals(pipeOd6)) {
            tableDimS = 76.0;
            tableDimU = 51.0;
            tableDimT = 35.0;
        } else if (outerDiam.equals(pipeOd7)) {
            tableDimS = 95.0;
            tableDimU = 64.0;
            tableDimT = 44.0;
        } else if (outerDiam.equals(pipeOd8)) {
            tableDimS = 114.0;
            tableDimU = 76.0;
            tableDimT = 51.0;
        } else if (outerDiam.equals(pipeOd9)) {
            tableDimS = 133.0;
            tableDimU = 89.0;
            tableDimT = 57.0;
        } else if (outerDiam.equals(pipeOd10)) {
            tableDimS = 152.0;
            tableDimU = 102.0;
            tableDimT = 64.0;
        } else if (outerDiam.equals(pipeOd11)) {
            tableDimS = 191.0;
            tableDimU = 127.0;
            tableDimT = 79.0;
        } else if (outerDiam.equals(pipeOd12)) {
            tableDimS = 229.0;
            tableDimU = 152.0;
            tableDimT = 95.0;
        } else if (outerDiam.equals(pipeOd13)) {
            tableDimS = 305.0;
            tableDimU = 203.0;
            tableDimT = 127.0;
        } else if (outerDiam.equals(pipeOd14)) {
            tableDimS = 381.0;
            tableDimU = 254.0;
            tableDimT = 159.0;
        } else if (outerDiam.equals(pipeOd15)) {
            tableDimS = 457.0;
            tableDimU = 305.0;
            tableDimT = 190.0;
        } else if (outerDiam.equals(pipeOd16)) {
            tableDimS = 533.0;
            tableDimU = 356.0;
            tableDimT = 222.0;
        } else if (outerDiam.equals(pipeOd17)) {
            tableDimS = 610.0;
            tableDimU = 406.0;
            tableDimT = 254.0;
        } else if (outerDiam.equals(pipeOd18)) {
            tableDimS = 686.0;
            tableDimU = 457.0;
            tableDimT = 286.0;
        } else if (outerDiam.equals(pipeOd19)) {
            tableDimS = 762.0;
            tableDimU = 508.0;
            tableDimT = 318.0;
        } else if (outerDiam.equals(pipeOd20)) {
            tableDimS = 838.0;
            tableDimU = 559.0;
            tableDimT = 343.0;
        } else if (outerDiam.equals(pipeOd21)) {
            tableDimS = 914.0;
            tableDimU = 610.0;
            tableDimT = 381.0;
        } else if (outerDiam.equals(pipeOd22)) {
            tableDimS = 991.0;
            tableDimU = 991.0;
            tableDimT = 406.0;
        } else if (outerDiam.equals(pipeOd23)) {
            tableDimS = 1067.0;
            tableDimU = 1067.0;
            tableDimT = 438.0;
        } else if (outerDiam.equals(pipeOd24)) {
            tableDimS = 1143.0;
            tableDimU = 1143.0;
            tableDimT = 470.0;
        } else if (outerDiam.equals(pipeOd25)) {
            tableDimS = 1219.0;
            tableDimU = 1219.0;
            tableDimT = 502.0;
        } else if (outerDiam.equals(pipeOd26)) {
            tableDimS = 1295.0;
            tableDimU = 1295.0;
            tableDimT = 533.0;
        } else if (outerDiam.equals(pipeOd27)) {
            tableDimS = 1372.0;
            tableDimU = 1372.0;
            tableDimT = 565.0;
        } else if (outerDiam.equals(pipeOd28)) {
            tableDimS = 1448.0;
            tableDimU = 1448.0;
            tableDimT = 600.0;
        } else if (outerDiam.equals(pipeOd29)) {
            tableDimS = 1524.0;
            tableDimU = 1524.0;
            tableDimT = 632.0;
        } else if (outerDiam.equals(pipeOd30)) {
            tableDimS = 1600.0;
            tableDimU = 1600.0;
            tableDimT = 660.0;
        } else if (outerDiam.equals(pipeOd31)) {
            tableDimS = 1676.0;
            tableDimU = 1676.0;
            tableDimT = 695.0;
        } else if (outerDiam.equals(pipeOd32)) {
            tableDimS = 1753.0;
            tableDimU = 1753.0;
            tableDimT = 727.0;
        } else if (outerDiam.equals(pipeOd33)) {
            tableDimS = 1829.0;
            tableDimU = 1829.0;
            tableDimT = 759.0;
        } else {
            // Only the listed values pass, even inside the range the message shows: 500.0, for
            // example, is rejected.
            return rangeError + pipeOd3 + " ≤ D ≤ 1219";
        }
        return null;
    }


    // Generate error message if user input not valid
    @Override
    public String validate(String parameterId, String userInput) {
        // Each branch stores its parsed value in a field, so validation is what loads the inputs
        // getResults uses; any other id returns null and counts as valid.
        switch (parameterId) {
            case "D":
                return lookupOuterDiam(userInput);
            case "S":
                return validateInputS(userInput);
        }
        return null;
    }

    @Override
    public List<HashMap<String, String>> getParameters() {

        // The inherited version field is refreshed on every call, including when the cached rows
        // are returned.
        version = calculatorVersion;

        if (rows.size() > 0) {
            return rows;
        }

        // Expose OD parameter
        HashMap row = new HashMap();
        row.put("id", "D");
        row.put("description", "OD of pipe; D");
        row.put("position", "1");
        rows.add(row);

        // Expose S parameter
        row = new HashMap();
        row.put("id", "S");
        row.put("description", "Dim; S");
        row.put("position", "1");
        rows.add(row);

        return rows;
    }

    /**
     * Precondition: D and S have validated successfully, since these fields start as null and
     * unboxing null throws NullPointerException. Example with D = 60.3 (tableDimT 35) and S = 100:
     * T = 100 / 0.70711 ≈ 141.42, A = 35, L = 141.42 − 35 − 35 ≈ 71.4, C = 100, M = 100 + 35 + 35
     * = 170.
     */
    @Override
    public LinkedHashMap<String, String> getResults() {

        LinkedHashMap<String, String> results = new LinkedHashMap<>();

        // Calculate dim T. T is S divided by the sine of 45 degrees

        lenT = inputS / MathUtil.sin(MathUtil.toRadians(45));

        // Calculate dim L.

        lenA = tableDimT;
        // A equals tableDimT, so L is T minus twice tableDimT.
        lenL = lenT - lenA - tableDimT;

        // Dim C equals S.

        lenC = inputS;

        // Calculate dim M.

        lenM = lenC + lenA + tableDimT;

        // Present results
        results.put("L", formatOneDecimal(lenL));
        results.put("T", formatOneDecimal(lenT));
        results.put("A", formatOneDecimal(lenA));
        results.put("C", formatOneDecimal(lenC));
        results.put("M", formatOneDecimal(lenM));

        // Results keep insertion order L, T, A, C, M, since the map is a LinkedHashMap, and each
        // value passes through formatOneDecimal.
        return results;

    }

}
