/*
 * Validates inputs for a pipe with a single 45 degree bend and computes its cut lengths. validate
 * routes the field ids D, R, X and Y to checkers that parse the text into fields and return an
 * error string or null. R's limits come from D, and checkDimX derives both the X and the Y minimum
 * from D, so D must be checked before R and X, and X before Y. getResults reads the stored R, X
 * and Y and returns formatted values keyed T, X1, L, Y1, B and C. Construction throws a
 * RuntimeException unless the trial licence check passes.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class PipeBendCalculator extends BaseCalculator {

    FigForm form;
    TrialLicence activation;
    public static String calculatorVersion = "4.5";
    Double pipeOd21_3 = 21.3;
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
    /**
     * Static, so it is filled once by the first getParameters call and then shared.
     */
    public static List<HashMap<String,String>> inputDescriptors =
            new ArrayList<HashMap<String,String>>();
    private Double outerDiameter ;
    private Double bendRadius;
    private Double dimX;
    private Double dimY;
    private Double totalLength;
    private Double setbackC;
    private Double x1Dim;
    private Double bendLength;
    private Double y1Dim;
    private Double dimB;
    private Double minRadius;
    private Double maxRadius;
    private Double minDimX ;
    private Double minDimY ;

    /**
     * When the licence is not valid or its check throws one of the three caught exceptions, a
     * RuntimeException with message InvalidActivationException stops construction.
     */
    public PipeBendCalculator(FigForm form) {
        this.form = form;
        this.activation = TrialLicence.getInstance(this.form);
        try {
            if(!this.activation.isLicenceValid()) {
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
     * D limits are 10.3 to 88.9 inclusive, and the parsed value is stored whether or not it
     * passes.
     */
    private String checkDiameter(String dString) {
        String errorMsg = null;
        outerDiameter = Double.parseDouble(dString);
        if (outerDiameter < 10.3 || outerDiameter > pipeOd88_9) {
            errorMsg = rangeError + 10.3 + " " + "\u2264" + " " + "D" +
                    " " + "\u2264" + " " + pipeOd88_9;
        }
        return errorMsg;
    }

    private String checkRadius(String rString) {
        String errorMsg = null;
        bendRadius = Double.parseDouble(rString);
        // R runs from three to eighteen times D, rounded to whole numbers. For example, D = 48.3
        // gives 145 (from 144.9) to 869 (from 869.4).
        minRadius = (double) (MathUtil.round(outerDiameter * 3 * 1.0) / 1L);
        maxRadius = (double) (MathUtil.round(outerDiameter * 18 * 1.0) / 1L);

        if (bendRadius < minRadius || bendRadius > maxRadius) {
            errorMsg = rangeError + minRadius.intValue() + " " + "\u2264" + " " + "R" +
                    " " + "\u2264" + " " + maxRadius.intValue();
        }
        return errorMsg;
    }

    private String checkDimX(String xString) {
        String errorMsg = null;
        dimX = Double.parseDouble(xString);
        // The X minimum is 8 D rounded, and the Y minimum is that times sin 45, rounded again. For
        // example, D = 48.3 gives 386.4, so 386, then 272.9, so 273.
        minDimX = (double) (MathUtil.round(outerDiameter * 8 * 1.0) / 1L);
        minDimY = (double) MathUtil.round((minDimX) * MathUtil.sin(MathUtil.toRadians(45)));
        if (dimX < minDimX || dimX > 6096) {
            errorMsg = rangeError + minDimX.intValue() + " " + "\u2264" + " " + "X" +
                    " " + "\u2264" + " " + 6096;
        }
        return errorMsg;
    }

    private String checkDimY(String yString) {
        String errorMsg = null;
        dimY = Double.parseDouble(yString);
        // Reads the minDimY set by checkDimX; if X has not been validated, unboxing null throws
        // NullPointerException.
        if (dimY < minDimY || dimY > 6096) {
            errorMsg = rangeError + minDimY.intValue() + " " + "\u2264" + " " + "Y" +
                    " " + "\u2264" + " " + 6096;
        }
        return errorMsg;
    }

    @Override
    public String validate(String fieldName, String s) {
        String errorMsg = null;
        switch (fieldName) {
            case "D":
                errorMsg = checkDiameter(s);
                break;
            case "R":
                errorMsg = checkRadius(s);
                break;
            case "X":
                errorMsg = checkDimX(s);
                break;
            case "Y":
                errorMsg = checkDimY(s);
                break;
        }
        return errorMsg;
    }

    @Override
    public List<HashMap<String, String>> getParameters() {
        // Sets the inherited version on every call, including calls that return the cached list.
        version = calculatorVersion;
        if (inputDescriptors.size()>0)
            return inputDescriptors;
        HashMap<String, String> inputs = new HashMap<>();
        inputs.put("id","D");
        inputs.put("description","OD of pipe; D");
        inputs.put("position","2");
        inputDescriptors.add(inputs);
        inputs = new HashMap<>();
        inputs.put("id","R");
        inputs.put("description","Radius of bend; R");
        inputs.put("position","2");
        inputDescriptors.add(inputs);
        inputs = new HashMap<>();
        inputs.put("id","X");
        inputs.put("description","Dim X");
        inputs.put("position","2");
        inputDescriptors.add(inputs);
        inputs = new HashMap<>();
        inputs.put("id","Y");
        inputs.put("description","Dim Y");
        inputs.put("position","2");
        inputDescriptors.add(inputs);
        return inputDescriptors;
    }

    @Override
    public LinkedHashMap<String,String> getResults() {
        LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();
        // setback of a 45 degree bend: R * tan(22.5)
        setbackC = bendRadius * (MathUtil.tan(MathUtil.toRadians(22.5)));
        String strSetBackC = formatOneDecimal(setbackC);
        // X1 is the straight X leg less one setback.
        x1Dim = dimX - setbackC;
        String strX1Dim = formatOneDecimal(x1Dim);
        // L is the arc length of the 45 degree bend, R * 45 * pi / 180.
        bendLength = (bendRadius * 45.0 * Math.PI) / 180.0;
        String strBendLength = formatOneDecimal(bendLength);
        // Y1 is the sloped leg, Y divided by sin 45, less the one setback at its bend end. For
        // example, R = 200 and Y = 400 give C about 82.84 and Y1 about 565.69 - 82.84 = 482.85.
        y1Dim = (dimY / MathUtil.sin(MathUtil.toRadians(45))) - setbackC;
        String strY1Dim = formatOneDecimal(y1Dim);
        // T adds both straight legs and the single bend arc.
        totalLength = x1Dim + bendLength + y1Dim;
        String strTotalLength = formatOneDecimal(totalLength);
        // B repeats the Y input unchanged.
        dimB = dimY;
        String strB = formatOneDecimal(dimB);

        // The LinkedHashMap keeps the insertion order T, X1, L, Y1, B, C.
        results.put("T", strTotalLength);
        results.put("X1", strX1Dim);
        results.put("L", strBendLength);
        results.put("Y1", strY1Dim);
        results.put("B", strB);
        results.put("C", strSetBackC);
        return results;
    }

}
