/*
 * Validates U-bolt inputs and computes the bolt's dimensions. validate routes the field ids D, d,
 * T, T1, E and G to checkers that parse the text into fields and return an error string or null.
 * T1 and E have limits derived from the rod diameter, so d must be validated before them; the
 * other checks stand alone. getResults picks one of two sets of formulas depending on whether the
 * gap is zero, and returns the bolt type text plus formatted L, A, B, C, R and W. The constructor
 * throws a RuntimeException unless the trial licence check passes.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class UBoltCalculator extends BaseCalculator {

    FigForm form;
    TrialLicence activation;
    public static String calculatorVersion = "4.7";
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
     * Static, so the descriptors added by the first getParameters call serve every instance.
     */
    public static List<HashMap<String, String>> inputDescriptors =
            new ArrayList<HashMap<String, String>>();
    private Double outerDiameter;
    private Double rodDiameter;
    private Double supportThickness;
    private Double nutThickness;
    private Double extraLength;
    private Double gapG;
    private Double dimL;
    private Double dimC;
    private Double minNutT;
    private Double maxNutT;
    private Double minExtra;
    private Double maxExtra;
    private Double dimR;
    private Double boltWidth;
    private Double dimArc;
    private Double dimA;
    /**
     * Construction ends in a RuntimeException named InvalidActivationException when the licence is
     * not valid or its check throws, with any exception kept as the cause.
     */
    public UBoltCalculator(FigForm form) {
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

    private String checkDiameter(String dString) {
        String errorMsg = null;
        outerDiameter = Double.parseDouble(dString);
        // D is accepted from 10.3 to 1219 inclusive, and the value is stored even when it is
        // rejected.
        if (outerDiameter < 10.3 || outerDiameter > 1219.0) {
            errorMsg = rangeError + 10.3 + " " + "\u2264" + " " + "D" +
                    " " + "\u2264" + " " +  1219;
        }
        return errorMsg;
    }

    private String checkRodDiameter(String dString) {
        String errorMsg = null;
        rodDiameter = Double.parseDouble(dString);
        // Rod diameter d is accepted from 3.2 to 50.4, the same range used for the support
        // thickness.
        if (rodDiameter < 3.2 || rodDiameter > 50.4) {
            errorMsg = rangeError + 3.2 + " " + "\u2264" + " " + "d" +
                    " " + "\u2264" + " " +  50.4;
        }
        return errorMsg;
    }

    private String checkThickness(String dString) {
        String errorMsg = null;
        supportThickness = Double.parseDouble(dString);
        if (supportThickness < 3.2 || supportThickness > 50.4) {
            errorMsg = rangeError + 3.2 + " " + "\u2264" + " " + "T" +
                    " " + "\u2264" + " " +  50.4;
        }
        return errorMsg;
    }
    private String checkNutThickness(String dString) {
        String errorMsg = null;
        nutThickness = Double.parseDouble(dString);
        // Nut thickness must lie between half and twice d; for example, d = 12 allows 6 to 24.
        // Reading rodDiameter before d is checked unboxes null and throws NullPointerException.
        minNutT = rodDiameter / 2.0;
        maxNutT = rodDiameter * 2.0;
        if (nutThickness < minNutT || nutThickness > maxNutT) {
            errorMsg = rangeError + minNutT + " " + "\u2264" + " " + "T1" +
                    " " + "\u2264" + " " +  maxNutT;
        }
        return errorMsg;
    }

    private String checkExtraLength(String dString) {
        String errorMsg = null;
        extraLength = Double.parseDouble(dString);
        // E ranges from d / 3 up to d, with the lower limit raised to at least 3.2. For example, d
        // = 6 gives 2, raised to 3.2, so 3.2 to 6, and d = 12 gives 4 to 12. For any d that passed
        // its own check, the lower limit never exceeds the upper.
        minExtra = rodDiameter / 3.0;
        maxExtra = rodDiameter;
        minExtra = (minExtra < 3.2) ? 3.2 : minExtra;

        if (extraLength < minExtra || extraLength > maxExtra) {
            errorMsg = rangeError + minExtra + " " + "\u2264" + " " + "E" +
                    " " + "\u2264" + " " +  maxExtra;
        }
        return errorMsg;
    }

    private String checkGap(String dString) {
        String errorMsg = null;
        gapG = Double.parseDouble(dString);
        // Zero is allowed, and a zero gap selects the type-1 formulas in getResults.
        if (gapG < 0.0 || gapG > 6.4) {
            errorMsg = rangeError + "0" + " " + "\u2264" + " " + "G" +
                    " " + "\u2264" + " " +  6.4;
        }
        return errorMsg;
    }

    @Override
    public String validate(String fieldName, String s) {
        // Unknown field ids match no case and return null.
        String errorMsg = null;
        switch (fieldName) {
            case "D":
                errorMsg = checkDiameter(s);
                break;
            case "d":
                errorMsg = checkRodDiameter(s);
                break;
            case "T":
                errorMsg = checkThickness(s);
                break;
            case "T1":
                errorMsg = checkNutThickness(s);
                break;
            case "E":
                errorMsg = checkExtraLength(s);
                break;
            case "G":
                errorMsg = checkGap(s);
                break;
        }
        return errorMsg;
    }

    @Override
    public List<HashMap<String, String>> getParameters() {
        // Sets the inherited version even when the already built list is returned.
        version = calculatorVersion;
        if (inputDescriptors.size() > 0)
            return inputDescriptors;
        HashMap<String, String> inputs = new HashMap<>();
        inputs.put("id","D");
        inputs.put("description","OD of pipe; D");
        inputs.put("position","2");
        inputDescriptors.add(inputs);
        inputs = new HashMap<>();
        inputs.put("id","d");
        inputs.put("description","Rod diameter; d");
        inputs.put("position","2");
        inputDescriptors.add(inputs);
        inputs = new HashMap<>();
        inputs.put("id","T");
        inputs.put("description","Support thickness; T");
        inputs.put("position","2");
        inputDescriptors.add(inputs);
        inputs = new HashMap<>();
        inputs.put("id","T1");
        inputs.put("description","Nut thickness; T1");
        inputs.put("position","2");
        inputDescriptors.add(inputs);
        inputs = new HashMap<>();
        inputs.put("id","E");
        inputs.put("description","Extra length; E");
        inputs.put("position","2");
        inputDescriptors.add(inputs);
        inputs = new HashMap<>();
        inputs.put("id","G");
        inputs.put("description","Gap; G");
        inputs.put("position","2");
        inputDescriptors.add(inputs);

        return inputDescriptors;
    }

    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();
        String strInfo;
        // without a gap the bolt is type 1, otherwise type 2
        if(gapG <= 0.0) {
            // Type 1: width W = D + d, radius R is half of that, and arc B is half the
            // circumference of a circle of diameter W.
            boltWidth = outerDiameter + rodDiameter;
            dimR = boltWidth / 2.0;
            // A, each straight leg, is half of D plus the support, nut and extra lengths; L adds
            // both legs and the arc. With D = 60.3, d = 12, T = 10, T1 = 10 and E = 5: W = 72.3, A
            // = 55.15, B is about 113.57, L about 223.87 and C = 27.
            dimA = (outerDiameter / 2.0) + supportThickness + nutThickness + extraLength;
            dimArc = (boltWidth * Math.PI) / 2.0;
            dimL = dimA + dimArc + dimA;
            dimC = nutThickness + extraLength + rodDiameter;
            strInfo = " This is type-1 \u2018U\u2019 bolt ";
        }else {
            // Type 2 widens W by the gap on both sides, which lengthens R and the arc, while A is
            // computed as in type 1. With G = 3 and the same other inputs: W = 78.3, B is about
            // 122.99 and L about 233.29.
            boltWidth = outerDiameter + rodDiameter + (2.0 * gapG);
            dimR = boltWidth / 2.0;
            dimA = (outerDiameter / 2.0) + supportThickness + nutThickness + extraLength;
            dimArc = (boltWidth * Math.PI) / 2.0;
            dimL = dimA + dimArc + dimA;
            // C here adds the support thickness and a second nut, so the example gives 10 + 20 + 5
            // + 12 = 47.
            dimC = supportThickness + (nutThickness * 2.0) + extraLength + rodDiameter;
            strInfo = "This is type-2 \u2018U\u2019 bolt ";
        }
        // info is inserted first, ahead of the numeric results, and the LinkedHashMap keeps that
        // order.
        results.put("info",strInfo);
        results.put("L", formatOneDecimal(dimL));
        results.put("A", formatOneDecimal(dimA));
        results.put("B", formatOneDecimal(dimArc));
        results.put("C", formatOneDecimal(dimC));
        results.put("R", formatOneDecimal(dimR));
        results.put("W", formatOneDecimal(boltWidth));
        return results;
    }
}
