/*
 * Validates the inputs for a mitre bend and computes its cut length and offsets. validate sends
 * each field id (D, T, a, G, N) to a checker that parses the text, stores the value in a field and
 * returns an error string or null. getResults then reads those stored fields, so every field must
 * pass through validate first. D must come before T and N, whose limits are derived from
 * outerDiameter. getParameters builds the static input descriptor list once, and construction
 * fails with a RuntimeException unless the trial licence check passes.
 */
package app.elbow;

import android.net.ParseException;
import android.util.Log;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class MitreBendCalculator extends BaseCalculator {
    FigForm form;
    TrialLicence activation;
    public String calculatorVersion = "5.1";
    /**
     * Static, so the descriptors built by the first getParameters call are shared by every
     * instance.
     */
    public static List<HashMap<String, String>> inputDescriptors =
            new ArrayList<HashMap<String, String>>();
    private Integer divisionsN;
    private Double outerDiameter;
    private Double wallThickness;
    private Double gap;
    private Double angle;
    private Double angleRadians;
    private Double innerRadius;
    private Double bendLength;
    private Integer maxDivisions;

    /**
     * No calculator is built when the licence is not valid. A false result and each of the three
     * exceptions the check can throw all end in a RuntimeException with message
     * InvalidActivationException, and the exceptions are kept as its cause.
     */
    public MitreBendCalculator(FigForm form) {
        this.form = form;
        this.activation = TrialLicence.getInstance(this.form);
        try {
            if (!this.activation.isLicenceValid()) {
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
     * Accepts 21.3 to 1219 inclusive. The parsed value is stored even when it is out of range, so
     * later checks see the rejected number. A non-numeric string makes parseDouble throw
     * NumberFormatException.
     */
    private String checkDiameter(String dString) {
        String errorMsg = null;
        outerDiameter = Double.parseDouble(dString);
        if (outerDiameter < 21.3  || outerDiameter > 1219) {
            errorMsg = rangeError + 21.3  + " " + "\u2264" + " " + "D" +
                    " " + "\u2264" + " " + 1219;
        }
        return errorMsg;
    }

    private String checkWallThickness(String dString) {
        String errorMsg = null;
        wallThickness = Double.parseDouble(dString);
        // The upper wall limit is 0.3636 of D, rounded to two decimals. For example, D = 60.3
        // gives 21.92508, times 100 is 2192.508, rounded to 2193, so T may reach 21.93. It needs
        // outerDiameter from an earlier D check; otherwise unboxing null throws
        // NullPointerException.
        Double maxThickness = MathUtil.round(outerDiameter * 0.3636 * 100.0) / 100.0;
        if (wallThickness < 1.6 || wallThickness > maxThickness) {
            errorMsg = rangeError + 1.6+ " " + "\u2264" + " " + "T" +
                    " " + "\u2264" + " " + maxThickness;
        }
        return errorMsg;
    }
    private String checkAngle(String dString) {
        String errorMsg = null;
        angle = Double.parseDouble(dString);
        angleRadians = MathUtil.toRadians(angle);
        // The range includes 15 but excludes 90, and getResults divides by the tangent and the
        // sine of this angle.
        if (angle >= 90 || angle < 15) {
            errorMsg = rangeError + "15" + " " + "\u2264" + " " + "a" +
                    " " + "<"  + " " + 90;
        }
        return errorMsg;
    }
    private String checkGap(String dString) {
        String errorMsg = null;
        gap = Double.parseDouble(dString);
        if (gap < 1.6 || gap > 4.8) {
            errorMsg = rangeError + 1.6+ " " + "\u2264" + " " + "G" +
                    " " + "\u2264" + " " + 4.8;
        }
        return errorMsg;
    }
    private String checkDivisions(String dString) {
        String errorMsg = null;
        // The text is parsed as a double and then cast, so a fractional entry such as 12.7 is
        // truncated to 12 before the checks.
        divisionsN = (int) Double.parseDouble(dString);
        // The largest allowed N is the circumference divided by 5, rounded down to a multiple of
        // 4. For example, D = 100 gives 314.16 / 5 = 62.83, / 4 = 15.7, truncated to 15, times 4 =
        // 60. At D = 21.3 the limit is 12, so only N = 12 passes.
        maxDivisions = (int)((outerDiameter * Math.PI / 5.0 / 4.0)) * 4;
        if ( divisionsN >= 12
             && divisionsN <= maxDivisions
                 && divisionsN % 4 == 0) {
            errorMsg = null;
        }else
         errorMsg = rangeError + "12" + " " + "\u2264" + " " + "N" +
                          " " + "\u2264"  + " " + maxDivisions + " [multiples of 4]";
        return errorMsg;
    }
    @Override
    public String validate(String fieldName, String s) {
        String errorMsg = null;
        switch (fieldName) {
            case "D":
                errorMsg = checkDiameter(s);
                break;
            case "T":
                errorMsg = checkWallThickness(s);
                break;
            case "a":
                errorMsg = checkAngle(s);
                break;
            case "G":
                errorMsg = checkGap(s);
                break;
            case "N":
                errorMsg = checkDivisions(s);
                break;
        }
        return errorMsg;
    }

    @Override
    public List<HashMap<String, String>> getParameters() {
        // Sets the inherited version on every call, including calls that return the cached list.
        version = calculatorVersion;
        if (inputDescriptors.size() > 0)
            return inputDescriptors;
        HashMap<String, String> inputs = new HashMap<>();
        inputs.put("id","D");
        inputs.put("description","OD of pipe; D");
        inputs.put("position","1");
        inputDescriptors.add(inputs);
        inputs = new HashMap<>();
        inputs.put("id","T");
        inputs.put("description","Pipe WT; T");
        inputs.put("position","2");
        inputDescriptors.add(inputs);
        inputs = new HashMap<>();
        inputs.put("id","a");
        inputs.put("description","Angle of transition; a");
        inputs.put("position","3");
        inputDescriptors.add(inputs);
        inputs = new HashMap<>();
        inputs.put("id","G");
        inputs.put("description","Root gap; G");
        inputs.put("position","2");
        inputDescriptors.add(inputs);
        inputs = new HashMap<>();
        inputs.put("id","N");
        inputs.put("description","No of divisions;  N");
        inputs.put("position","8");
        inputDescriptors.add(inputs);


        return inputDescriptors;
    }

    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();

        // inner radius subtracts the full wall thickness from the outside radius.
        innerRadius = (outerDiameter/2.0) - wallThickness;
        // M is innerRadius divided by tan(a) plus gap divided by sin(a), with a converted from
        // degrees at each use.
        bendLength = (innerRadius/MathUtil.tan(MathUtil.toRadians(angle))) +
                            (gap/MathUtil.sin(MathUtil.toRadians(angle)));
        String strTop = formatOneDecimal(bendLength);
        Double width = 0.0;
        Double b ;
        Integer count = 0;
        results.put("M",strTop);
        // offsets for the division points of one quarter of the circumference
        for(Double n0=1.0; n0<=divisionsN/4; n0++) {
            // b is the angle in degrees of division n0. For example, N = 16 gives 22.5, 45, 67.5
            // and 90 for n0 = 1 to 4. divisionsN/4 is integer division, which is exact because N
            // passed its multiple-of-4 check.
            b = (360.0 * n0)/divisionsN;
            // Each offset is innerRadius / tan(a) scaled by sin(b), so the last one, at b = 90,
            // equals the first term of M.
            width = (innerRadius/MathUtil.tan(MathUtil.toRadians(angle))) *
                    MathUtil.sin(MathUtil.toRadians(b));
            count += 1;
            Log.d("count :",count.toString());
            Log.d("b :",b.toString());
            Log.d("n0 :",n0.toString());
            strTop = formatOneDecimal(width);
            // Keys run c1, c2 and so on in loop order, and the LinkedHashMap keeps them after M.
            results.put("c" + count,strTop);
        }
        return results;
    }
}
