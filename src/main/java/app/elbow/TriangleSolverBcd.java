/*
 * Solves a right triangle from sides B and C, with A as an output. checkB stores B, and checkC
 * compares C against it. getResults then divides B by C to get angle x by acos and angle y by
 * asin, derives A from C and x, and formats all three with automatic decimals. getParameters
 * offers only B and C as inputs, so validation must cover B before C and both before results are
 * requested.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class TriangleSolverBcd extends BaseCalculator {

    public static String calculatorVersion = "0.8";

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
     * form is invalid or its check raises one of the caught exceptions; those are printed and
     * attached as the cause.
     */
    public TriangleSolverBcd (FigForm form) {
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
     * Static, so the rows are shared by all instances and built once.
     */
    public static List<HashMap<String, String>> inputRows = new ArrayList<>();

    private Double outputX; // Angle x
    private Double outputY; // Angle y
    private Double sideA; // Side A
    private Double sideB; // Side B
    private Double sideC; // Side C

    /**
     * A is not among the rows getParameters lists. This check only requires a positive value.
     */
    private String checkA(String value) {
        this.sideA = Double.parseDouble(value);
        if (this.sideA <= 0) {
            return this.rangeError + " A > 0";
        }
        return null;
    }
    /**
     * B > 0 keeps the ratio B/C above zero, so the angles stay strictly between 0 and 90 degrees.
     */
    private String checkB(String value) {
        this.sideB = Double.parseDouble(value);
        if (this.sideB <= 0) {
            return this.rangeError + " B > 0";
        }
        return null;
    }
    private String checkC(String value) {
        this.sideC = Double.parseDouble(value);
        // This reads sideB, which checkB sets, so B must be validated before C. Otherwise sideB is
        // null and unboxing throws. Requiring C > B keeps the ratio B/C below 1, inside the domain
        // of acos and asin.
        if (this.sideC <= this.sideB) {
            return this.rangeError + " C > " + this.sideB;
        }
        return null;
    }

    @Override
    public String validate(String key, String value) {
        // Unknown keys return null, meaning no error. A non-numeric value throws
        // NumberFormatException from Double.parseDouble.
        switch (key) {
            case "A":
                return checkA(value);
            case "B":
                return checkB(value);
            case "C":
                return checkC(value);
            }
        return null;
    }

    @Override
    public List<HashMap<String, String>> getParameters(){
        // The inherited version is set on every call. Once filled, the same list object is
        // returned, so caller edits persist for all instances.
        version = calculatorVersion;
        if (inputRows.size() > 0) {
            return inputRows;

        }
        // Only B and C are added as rows, both with position "2".
        HashMap<String, String> row_b = new HashMap<>();
        row_b.put("id", "B");
        row_b.put("description", "Length of side; B");
        row_b.put("position", "2");
        inputRows.add(row_b);
        HashMap<String, String> row_c = new HashMap<>();
        row_c.put("id", "C");
        row_c.put("description", "Length of side; C");
        row_c.put("position", "2");
        inputRows.add(row_c);
        return inputRows;
    }

    /**
     * sideB and sideC are unboxed here, so calling this before both are validated throws
     * NullPointerException.
     */
    @Override
    public LinkedHashMap<String, String> getResults(){
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        // Calculates angles x and y from Side B and Side C
        outputX = MathUtil.toDegrees(MathUtil.acos(MathUtil.toRadians(this.sideB) / MathUtil.toRadians(this.sideC)));
        // y takes asin of the same ratio that x took acos of, so x + y is 90 degrees up to
        // rounding. For B = 3 and C = 5 the ratio is 0.6, giving y ≈ 36.87. Both sides pass
        // through the same MathUtil.toRadians call, so the quotient equals B/C.
        outputY = MathUtil.toDegrees(MathUtil.asin(MathUtil.toRadians(this.sideB) / MathUtil.toRadians(this.sideC)));
        // Calculates Side A
        sideA = this.sideC * MathUtil.sin(MathUtil.toRadians(outputX));

        // sideA now holds the computed side A, replacing the validated input. With C=5 and
        // x≈53.13, A = 5·sin(x) ≈ 4.
        results.put("A", formatAutoDecimals(sideA));
        // Both angles are in degrees, converted back by MathUtil.toDegrees, and formatted the same
        // way as side A.
        results.put("x", formatAutoDecimals(outputX));
        results.put("y", formatAutoDecimals(outputY));
        return results;
    }
}
