package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Calculates the bend radius R and the dimensions C and F of an offset bend with
 * angle y, going from dim A (initial value) to dim B (final value).
 */
public class AngleOffsetCalc extends BaseCalculator {
    public static String calculatorVersion = "4.2";
    private Double initialDim;
    private Double finalDim;
    private Double radius;
    private Double diameter;
    private Double angle;
    private Double offsetDim;
    private Double targetDim;
    private Double maxDim;
    private Double minDim;

    Double pipeOd21_3 = 21.3;        // 1/2"
    Double pipeOd26_7 = 26.7;        // 3/4"
    Double pipeOd33_4 = 33.4;        // 1"
    Double pipeOd42_2 = 42.2;        // 1 1/4"
    Double pipeOd48_3 = 48.3;        // 1  1/2"
    Double pipeOd60_3 = 60.3;        // 2"
    Double pipeOd73_0 = 73.0;       // 2 1/2"
    Double pipeOd88_9 = 88.9;       // 3"
    Double pipeOd101_6 = 101.6;      // 3 1/2"
    Double pipeOd114_3 = 114.3;      // 4"
    Double pipeOd141_3 = 141.3;      // 5"
    Double pipeOd168_3 = 168.3;      // 6"
    Double pipeOd219_1 = 219.1;      // 8"
    Double pipeOd273_0 = 273.0;      // 10"
    Double pipeOd323_8 = 323.8;      // 12"
    Double pipeOd355_6 = 355.6;      // 14"
    Double pipeOd406_4 = 406.4;      // 16"
    Double pipeOd457_0 = 457.0;      // 18"

    /**
     * This is static and shared by all instances, and it is filled only on the first call to
     * getParameters.
     */
    public static List<HashMap<String, String>> inputSpecs = new ArrayList<>();

    /**
     *  Initializing to check licence validity.
     */
    FigForm form;
    TrialLicence activation;
    public AngleOffsetCalc(FigForm form) {
        this.form = form;
        this.activation= TrialLicence.getInstance(this.form);
        try {
            if(!activation.isLicenceValid()) {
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

    // Dim B reached with the given bend radius and angle, starting from dim A
    private double computeOffset(double radius, double angle) {
        return (initialDim - (radius * angle * Math.PI / 180.0 / 2.0)) + (radius * MathUtil.tan(MathUtil.toRadians(angle / 2.0)));
    }

    /**
     * @param p - the parameter value to be validated
     * @return - an error message if invalid or null if valid
     */
    private String checkDiameter(String p)
    {
        diameter = Double.parseDouble(p);

        if(diameter < 10.3  || diameter > 88.9)
        {
            return rangeError + 10.3 + " \u2264 D \u2264 " + 88.9;
        }
        return null;
    }

    /**
     * @param p - the parameter value to be validated
     * @return - an error message if invalid or null if valid
     */
    private String checkAngle(String p)
    {
        angle =  Double.parseDouble(p);

        if(angle < 30 || angle > 90)
        {
            return rangeError + "30 \u2264 y \u2264 90";
        }
        return null;
    }

    /**
     * @param p - the parameter value to be validated
     * @return - an error message if invalid or null if valid
     */
    private String checkInitialDim(String p)
    {
        // The lower bound for A is ten times the diameter, so D = 50 gives A ≥ 500. The message
        // casts to int, which truncates, so D = 48.3 shows 483.
        minDim = diameter * 10;
        maxDim = 2438.0;

        initialDim = Double.parseDouble(p);     //initial dim. of bend (A)

        if(initialDim < minDim  || initialDim > maxDim)
        {
            return rangeError + (int)(minDim + 0) + " \u2264 A \u2264 " + (int)(maxDim + 0);
        }
        return null;
    }

    /**
     * Validates dim B and searches the bend radius that gives it, in ever finer steps.
     *
     * @param p - the parameter value to be validated
     * @return - an error message if invalid or null if valid
     */
    private String checkFinalDim(String p)
    {
        targetDim = Double.parseDouble(p);
        // B must be strictly greater than A. An equal value is rejected.
        if(targetDim <= initialDim)
        {
            return rangeError + " B > " + initialDim;
        }
        // The search starts at half the diameter. Each loop steps R until the computed dim B
        // crosses targetDim, then the next loop reverses direction with a smaller step.
        radius = diameter / 2;

        // Each inner if repeats the while condition, so every pass makes exactly one step. The
        // step sizes shrink from 5 down to 1e-12. Because the last loop stops as soon as the
        // offset is at or below targetDim, R ends just at or under the exact radius. A loop also
        // stops once its step is too small to change R, as it is for a large R.
        while (computeOffset(radius, angle) < targetDim && radius + 5 != radius) {
            if (computeOffset(radius, angle) < targetDim)
                radius += 5;
        }
        while (computeOffset(radius, angle) > targetDim && radius - 3 != radius) {
            if (computeOffset(radius, angle) > targetDim)
                radius -= 3;
        }
        while (computeOffset(radius, angle) < targetDim && radius + 2 != radius) {
            if (computeOffset(radius, angle) < targetDim)
                radius += 2;
        }
        while (computeOffset(radius, angle) > targetDim && radius - 1 != radius) {
            if (computeOffset(radius, angle) > targetDim)
                radius -= 1;
        }
        while (computeOffset(radius, angle) < targetDim && radius + 0.1 != radius) {
            if (computeOffset(radius, angle) < targetDim)
                radius += 0.1;
        }
        while (computeOffset(radius, angle) > targetDim && radius - 0.01 != radius) {
            if (computeOffset(radius, angle) > targetDim)
                radius -= 0.01;
        }
        while (computeOffset(radius, angle) < targetDim && radius + 0.001 != radius) {
            if (computeOffset(radius, angle) < targetDim)
                radius += 0.001;
        }
        while (computeOffset(radius, angle) > targetDim && radius - 0.0001 != radius) {
            if (computeOffset(radius, angle) > targetDim)
                radius -= 0.0001;
        }
        while (computeOffset(radius, angle) < targetDim && radius + 0.00001 != radius) {
            if (computeOffset(radius, angle) < targetDim)
                radius += 0.00001;
        }
        while (computeOffset(radius, angle) > targetDim && radius - 0.000001 != radius) {
            if (computeOffset(radius, angle) > targetDim)
                radius -= 0.000001;
        }
        while (computeOffset(radius, angle) < targetDim && radius + 0.0000001 != radius) {
            if (computeOffset(radius, angle) < targetDim)
                radius += 0.0000001;
        }
        while (computeOffset(radius, angle) > targetDim && radius - 0.00000001 != radius) {
            if (computeOffset(radius, angle) > targetDim)
                radius -= 0.00000001;
        }
        while (computeOffset(radius, angle) < targetDim && radius + 0.000000001 != radius) {
            if (computeOffset(radius, angle) < targetDim)
                radius += 0.000000001;
        }
        while (computeOffset(radius, angle) > targetDim && radius - 0.0000000001 != radius) {
            if (computeOffset(radius, angle) > targetDim)
                radius -= 0.0000000001;
        }
        while (computeOffset(radius, angle) < targetDim && radius + 0.00000000001 != radius) {
            if (computeOffset(radius, angle) < targetDim)
                radius += 0.00000000001;
        }
        while (computeOffset(radius, angle) > targetDim && radius - 0.000000000001 != radius) {
            if (computeOffset(radius, angle) > targetDim)
                radius -= 0.000000000001;
        }
        // radius is kept in the field for getResults, so B must be validated last.
        return null;
    }


    @Override
    public String validate(String id, String param) {

        switch (id){
            case "D":
                return checkDiameter(param);
            case "y":
                return checkAngle(param);
            case "A":
                return  checkInitialDim(param);
            case "B":
                return checkFinalDim(param);
            default:
                return null;
        }
    }

    /**
     * @return - a list of datatype HashMap containing input specs
     */
    @Override
    public List<HashMap<String, String>> getParameters() {
        version = calculatorVersion;

        if(inputSpecs.size() > 0){
            return inputSpecs;
        }

        //OD of pipe
        HashMap<String, String> D = new HashMap<>();
        D.put("id", "D");
        D.put("description", "OD of pipe; D");
        D.put("position", "2");
        inputSpecs.add(D);

        //Angle
        HashMap<String, String> Y = new HashMap<>();
        Y.put("id", "y");
        Y.put("description", "Angle of turn; y");
        Y.put("position", "2");
        inputSpecs.add(Y);

        //Initial dim
        HashMap<String, String> A = new HashMap<>();
        A.put("id", "A");
        A.put("description", "Dim A; (Initial value)");
        A.put("position", "2");
        inputSpecs.add(A);

        //Final dim
        HashMap<String, String> B = new HashMap<>();
        B.put("id", "B");
        B.put("description", "Dim B; (Final value)");
        B.put("position", "2");
        inputSpecs.add(B);

        return inputSpecs;
    }


    @Override
    public LinkedHashMap<String, String> getResults()
    {
        LinkedHashMap<String, String> exportSpecs = new LinkedHashMap<>();


       // toRadians(angle)/2 equals toRadians(angle/2), so C = R·tan(y/2). Example: R = 100, y = 90
       // gives C = 100. F is B - C.
       offsetDim = radius *  MathUtil.tan(MathUtil.toRadians(angle)/2.0);
       finalDim =   (targetDim-offsetDim);

        exportSpecs.put("R",formatOneDecimal(radius));
        exportSpecs.put("C",formatOneDecimal(offsetDim));
        exportSpecs.put("F",formatOneDecimal(finalDim));

        return  exportSpecs;
    }

}
