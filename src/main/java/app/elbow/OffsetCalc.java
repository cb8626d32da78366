/*
 * Solves a right-angled triangle from side A and angle y, returning side B, hypotenuse C and angle
 * x. Only A and y appear in the parameter rows, but validate also accepts B, C and x, and each
 * parse stores its value in a field. getResults reads the stored A and y and overwrites B, C and x
 * with computed values, so A and y must have validated first.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class OffsetCalc extends BaseCalculator {

    // Sides A, B and C form a right angle triangle; C is the hypotenuse.
    // Angles x and y are the other two angles of the triangle and sum to 90 deg.

    public static String calculatorVersion = "0.11";
    /**
     * Static, so every instance shares it, and getParameters fills it only once.
     */
    public static List<HashMap<String, String>> rows = new ArrayList();

    FigForm form;
    TrialLicence license;

    private Double sideA;
    private Double sideB;
    private Double sideC;
    private Double angleX;
    private Double angleY;

    Double pipeOd21_3 = 21.3;    // OD nominal (in mm)
    Double pipeOd26_7 = 26.7;
    Double pipeOd33_4 = 33.4;
    Double pipeOd42_2 = 42.2;
    Double pipeOd48_3 = 48.3;
    Double pipeOd60_3 = 60.3;
    Double pipeOd73 = 73.0;
    Double pipeOd88_9 = 88.9;
    Double pipeOd101_6 = 101.6;
    Double pipeOd114_3 = 114.3;
    Double pipeOd141_3 = 141.3;
    Double pipeOd168_3 = 168.3;
    Double pipeOd219_1 = 219.1;
    Double pipeOd273 = 273.0;
    Double pipeOd323_8 = 323.8;
    Double pipeOd355_6 = 355.6;
    Double pipeOd406_4 = 406.4;
    Double pipeOd457 = 457.0;

    public OffsetCalc(FigForm f) {
        form = f;
        try {
            license = TrialLicence.getInstance(form);
            // An invalid licence throws a RuntimeException that is not caught here; the caught
            // exceptions are only printed, which leaves license null.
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

    private String validateSideA(String s) {
        sideA = Double.parseDouble(s);
        if (sideA <= 0) {
            return rangeError + " A > 0";
        }
        return null;
    }

    private String validateSideB(String s) {
        sideB = Double.parseDouble(s);
        if (sideB <= 0) {
            return rangeError + " B > 0";
        }
        return null;
    }

    private String validateSideC(String s) {
        sideC = Double.parseDouble(s);
        // B must have validated first: with sideB still null, this comparison unboxes null and
        // throws NullPointerException. C must exceed B because a hypotenuse is longer than either
        // other side.
        if (sideC <= sideB) {
            return rangeError + " C > " + sideB;
        }
        return null;
    }

    private String validateAngleX(String s) {
        angleX = Double.parseDouble(s);
        if ((angleX <= 0) || (angleX >= 90)) {
            return rangeError + "0 < x < 90";
        }
        return null;
    }

    private String validateAngleY(String s) {
        angleY = Double.parseDouble(s);
        // Both ends are excluded: at 0 the triangle collapses to B = 0, and at 90 the tan and cos
        // in getResults make B and C unbounded.
        if ((angleY <= 0) || (angleY >= 90)) {
            return rangeError + "0 < y < 90";
        }
        return null;
    }


    // Generate error message if user input not valid
    @Override
    public String validate(String parameterId, String userInput) {
        // Ids are case-sensitive: "x" and "y" are angles, "A" to "C" are sides, and an unknown id
        // returns null, which accepts the input.
        switch (parameterId) {
            case "A":
                return validateSideA(userInput);
            case "B":
                return validateSideB(userInput);
            case "C":
                return validateSideC(userInput);
            case "x":
                return validateAngleX(userInput);
            case "y":
                return validateAngleY(userInput);
        }
        return null;
    }

    @Override
    public List<HashMap<String, String>> getParameters() {

        version = calculatorVersion;

        if (rows.size() > 0) {
            return rows;
        }

        // Side A
        HashMap row = new HashMap();
        row.put("id", "A");
        row.put("description", "Length of side; A");
        row.put("position", "2");
        rows.add(row);

        // Angle y
        row = new HashMap();
        row.put("id", "y");
        row.put("description", "Angle; y");
        row.put("position", "2");
        rows.add(row);

        return rows;
    }

    // Result id mapped to formatted value
    @Override
    public LinkedHashMap<String, String> getResults() {

        // Example: A = 100, y = 30 gives B = 100 × tan 30° ≈ 57.74, C = 100 / cos 30° ≈ 115.47 and
        // x = 60. Any B, C or x stored earlier by validate is replaced here.
        LinkedHashMap<String, String> results = new LinkedHashMap<>();

        // X = 90 - Y
        // C = B / cos(X) OR C = A / sin(X)
        // B = A * tan(y)

        // Calculate B and C
        sideB = sideA * MathUtil.tan(MathUtil.toRadians(angleY));
        sideC = sideA / MathUtil.cos(MathUtil.toRadians(angleY));

        // Calculate remaining angle x
        angleX = (90 - angleY);

        // Display results
        results.put("B", formatAutoDecimals(sideB));
        results.put("C", formatAutoDecimals(sideC));
        results.put("x", formatAutoDecimals(angleX));

        // Results keep insertion order B, C, x.
        return results;

    }

}
