/*
 * Each validate call stores one side and returns an error string or null. checkC compares C
 * against the stored A, so A must be validated before C. getResults divides A by C to get angle x
 * by asin and angle y by acos, then derives B from C and x, and formats all three with automatic
 * decimals. getParameters offers only A and C as inputs.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Solver for a right triangle from sides A and C. It returns side B and the angles x and y. The
 * field sideC holds C, which must exceed A.
 */
public class TriangleSolverAcd extends BaseCalculator {

    public static String calculatorVersion = "0.9";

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
     * form is invalid or its check raises one of the caught exceptions; those are printed and kept
     * as the cause.
     */
    public TriangleSolverAcd(FigForm form) {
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
     * Static and shared across instances; filled once by getParameters.
     */
    public static List<HashMap<String, String>> inputRows = new ArrayList<>();

    private Double outputX; // Angle x
    private Double outputY; // Angle y
    private Double sideA; // Side A
    private Double sideB; // Side B
    private Double sideC; // Side C

    /**
     * A must be positive. Together with C > A, this keeps the ratio A/C strictly between 0 and 1,
     * inside the domain of asin and acos.
     */
    private String checkA(String value) {
        this.sideA = Double.parseDouble(value);
        if (this.sideA <= 0) {
            return this.rangeError + " A > 0";
        }
        return null;
    }
    /**
     * B is not among the rows getParameters lists, and getResults overwrites sideB, so a value
     * stored here does not reach the results.
     */
    private String checkB(String value) {
        this.sideB = Double.parseDouble(value);
        if (this.sideB <= 0) {
            return this.rangeError + " B > 0";
        }
        return null;
    }
    /**
     * Reads sideA, so if A has not been validated it is null and the comparison throws
     * NullPointerException.
     */
    private String checkC(String value) {
        this.sideC = Double.parseDouble(value);
        if (this.sideC <= this.sideA) {
            return this.rangeError + " C > " + this.sideA;
        }
        return null;
    }

    @Override
    public String validate(String key, String value) {
        // Unknown keys return null, meaning no error. Non-numeric input throws
        // NumberFormatException from Double.parseDouble.
        switch (key) {
            case "A":
                return checkA(value);
            case "B":
                return checkB(value);
            case "C":
                // Key "C" maps to checkC because side C is stored in sideC.
                return checkC(value);
        }
        return null;
    }

    @Override
    public List<HashMap<String, String>> getParameters(){
        // The inherited version is set on every call. Later calls return the same cached list
        // object.
        version = calculatorVersion;
        if (inputRows.size() > 0) {
            return inputRows;
        }
        // Only A and C are added as rows, both with position "2".
        HashMap<String, String> row_a = new HashMap<>();
        row_a.put("id", "A");
        row_a.put("description", "Length of side; A");
        row_a.put("position", "2");
        inputRows.add(row_a);
        HashMap<String, String> row_c = new HashMap<>();
        row_c.put("id", "C");
        row_c.put("description", "Length of side; C");
        row_c.put("position", "2");
        inputRows.add(row_c);
        return inputRows;
    }

    /**
     * Both sides are unboxed, so calling this before A and C are validated throws
     * NullPointerException.
     */
    @Override
    public LinkedHashMap<String, String> getResults(){
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        // Calculates angles x and y from Side A and Side C
        outputX = MathUtil.toDegrees(MathUtil.asin(MathUtil.toRadians(this.sideA) / MathUtil.toRadians(this.sideC)));
        // Both sides go through the same MathUtil.toRadians call, so the quotient keeps the ratio
        // A/C. For A = 3 and C = 5 the ratio is 0.6, giving x ≈ 36.87 and y ≈ 53.13. Since asin
        // and acos of one ratio sum to 90 degrees, x + y = 90 up to rounding.
        outputY = MathUtil.toDegrees(MathUtil.acos(MathUtil.toRadians(this.sideA) / MathUtil.toRadians(this.sideC)));
        // Calculates Side B
        sideB = this.sideC * MathUtil.cos(MathUtil.toRadians(outputX));

        // sideB now holds the computed side, B = C·cos(x). This is √(C² − A²), which for A = 3 and
        // C = 5 is 4.
        results.put("B", formatAutoDecimals(sideB));
        results.put("x", formatAutoDecimals(outputX));
        results.put("y", formatAutoDecimals(outputY));
        return results;
    }
}
