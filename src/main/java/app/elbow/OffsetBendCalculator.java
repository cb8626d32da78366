/*
 * Validates inputs for a pipe run with two 45 degree bends and computes its cut lengths. validate
 * routes the field ids D, R, X, Y and Z to checkers that parse the text into fields and return an
 * error string or null. The checks depend on earlier ones through those fields: R's limits come
 * from D, and X's check also computes the Y and Z minimums from D and R, so D, R and X must be
 * validated, in that order, before Y and Z. getResults reads all stored values and returns
 * formatted lengths keyed T, X1, L, Y1, Z1, B and C. The constructor throws unless the trial
 * licence check passes.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class OffsetBendCalculator extends BaseCalculator{
    FigForm form;
    TrialLicence activation;
    public static String calculatorVersion = "4.6";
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
     * Static, so the first getParameters call fills it for all instances.
     */
    public static List<HashMap<String,String>> inputDescriptors = new ArrayList<HashMap<String,String>>();
    private Double outerDiameter;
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
    private Double minDimX;
    private Double minDimY;
    private Double minDimZ;
    private Double dimZ;
    private Double z1Dim;

    /**
     * Throws a RuntimeException named InvalidActivationException when the licence is not valid or
     * its check throws, so no instance exists without a passing check.
     */
    public OffsetBendCalculator(FigForm form) {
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
     * D must lie between 10.3 and pipeOd88_9 (88.9) inclusive, and the value is kept even when it
     * is rejected.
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
        // The MathUtil.round result is divided by 1L and cast back to double, which gives
        // whole-number limits. For example, D = 60.3 allows R from 60 to round(1085.4) = 1085. It
        // needs outerDiameter from a prior D check.
        minRadius = (double) (MathUtil.round(outerDiameter * 1.0) / 1L);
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
        minDimX = (double) (MathUtil.round(outerDiameter * 8 * 1.0) / 1L);
        // The Y minimum depends on bendRadius as well as D, so R must be validated before X. It is
        // (D + 2 R tan 22.5) times sin 45, rounded.
        minDimY = (double) (MathUtil.round((outerDiameter + bendRadius * (MathUtil.tan(MathUtil.toRadians(22.5))) * 2.0) *
                (MathUtil.sin(MathUtil.toRadians(45))) * 1.0) / 1L);
        // Z shares the X minimum of 8 D rounded; for example, D = 60.3 gives 482.4, rounded to
        // 482. checkDimZ reads this value, so X must be validated before Z.
        minDimZ = minDimX;
        // 6096 is the fixed upper limit for X, Y and Z.
        if (dimX < minDimX || dimX > 6096) {
            errorMsg = rangeError + minDimX + " " + "\u2264" + " " + "X" +
                    " " + "\u2264" + " " + 6096;
        }
        return errorMsg;
    }

    private String checkDimY(String yString) {
        String errorMsg = null;
        dimY = Double.parseDouble(yString);
        // Y is checked against minDimY computed in checkDimX, so X must be validated before Y.
        if (dimY < minDimY || dimY > 6096) {
            errorMsg = rangeError + minDimY.intValue() + " " + "\u2264" + " " + "Y" +
                    " " + "\u2264" + " " + 6096;
        }
        return errorMsg;
    }
    private String checkDimZ(String zString) {
        String errorMsg = null;
        dimZ = Double.parseDouble(zString);
        if (dimZ < minDimZ || dimZ > 6096) {
            errorMsg = rangeError + minDimZ + " " + "\u2264" + " " + "Z" +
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
            case "Z":
                errorMsg = checkDimZ(s);
                break;
        }
        return errorMsg;
    }

    @Override
    public List<HashMap<String, String>> getParameters() {
        // Sets the inherited version each time, even when the cached list is returned.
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
        inputs = new HashMap<>();
        inputs.put("id","Z");
        inputs.put("description","Dim Z");
        inputs.put("position","2");
        inputDescriptors.add(inputs);
        return inputDescriptors;
    }

    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();
        // Setback C is R tan 22.5. It is subtracted once from each straight end leg and twice from
        // the diagonal leg.
        setbackC = bendRadius * (MathUtil.tan(MathUtil.toRadians(22.5)));
        String strSetBackC = formatOneDecimal(setbackC);
        x1Dim = dimX - setbackC;
        String strX1Dim = formatOneDecimal(x1Dim);
        // L is the arc of a 45 degree bend, R times 45 pi / 180. For example, R = 180 gives 45 pi,
        // about 141.37.
        bendLength = (bendRadius * 45.0 * Math.PI) / 180.0;
        String strBendLength = formatOneDecimal(bendLength);
        // the diagonal leg sits between two bends, so it loses two setbacks
        y1Dim = (dimY / MathUtil.sin(MathUtil.toRadians(45))) - (setbackC * 2.0);
        String strY1Dim = formatOneDecimal(y1Dim);
        z1Dim = dimZ - setbackC;
        String strZ1Dim = formatOneDecimal(z1Dim);
        // T adds both end legs, the diagonal leg and two bend arcs. With R = 180, X = Z = 1000 and
        // Y = 500: C is about 74.56, X1 and Z1 are 925.44, Y1 is 707.11 - 149.12 = 557.99, and T
        // is about 2691.61.
        totalLength = x1Dim + (bendLength * 2.0) + z1Dim + y1Dim;
        String strTotalLength = formatOneDecimal(totalLength);
        // B repeats the Y input unchanged.
        dimB = dimY;
        String strB = formatOneDecimal(dimB);

        // The LinkedHashMap keeps the insertion order T, X1, L, Y1, Z1, B, C for whoever lists the
        // results.
        results.put("T", strTotalLength);
        results.put("X1", strX1Dim);
        results.put("L", strBendLength);
        results.put("Y1", strY1Dim);
        results.put("Z1",strZ1Dim);
        results.put("B", strB);
        results.put("C", strSetBackC);
        return results;
    }
}
