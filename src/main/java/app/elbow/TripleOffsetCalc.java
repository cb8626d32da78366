package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Calculates the total length T, the straight parts X1, Y1 and Z1, the arc length L and the
 * centre dimension C of a pipe with two 90 degree bends of radius R along dims X, Y and Z.
 */
public class TripleOffsetCalc extends BaseCalculator {

    public static String calculatorVersion = "4.4";
    private Double diameter;
    private Double radius;
    private Double dimX;
    private Double dimY;
    private Double dimZ;
    private Double totalLength;
    private Double dimX1;
    private Double dimY1;
    private Double dimZ1;
    private Double arcLength;
    private Double centerDim;
    private Double minX2;
    private Double minY;
    private Double minX;
    private Double minR;
    private Double maxR;

    Double pipeOd21_3 = 21.3;      // 1/2"
    Double pipeOd26_7 = 26.7;      // 3/4"
    Double pipeOd33_4 = 33.4;      // 1"
    Double pipeOd42_2 = 42.2;      // 1 1/4"
    Double pipeOd48_3 = 48.3;      // 1  1/2"
    Double pipeOd60_3 = 60.3;      // 2"
    Double pipeOd73_0 = 73.0;     // 2 1/2"
    Double pipeOd88_9 = 88.9;     // 3"
    Double pipeOd101_6 = 101.6;   // 3 1/2"
    Double pipeOd114_3 = 114.3;   // 4"
    Double pipeOd141_3 = 141.3;   // 5"
    Double pipeOd168_3 = 168.3;   // 6"
    Double pipeOd219_1 = 219.1;   // 8"
    Double pipeOd273_0 = 273.0;   // 10"
    Double pipeOd323_8 = 323.8;   // 12"
    Double pipeOd355_6 = 355.6;   // 14"
    Double pipeOd406_4 = 406.4;   // 16"
    Double pipeOd457_0 = 457.0;   // 18"

    /**
     * This is static and shared, and it is built only while empty. The order D, R, X, Y, Z matches
     * the dependency order of the checks.
     */
    public static   List<HashMap<String, String>> inputSpecs = new ArrayList<>();
    /**
     *  Initializing to check licence validity.
     */
    FigForm form;
    TrialLicence  activation;
    public TripleOffsetCalc(FigForm form) {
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

    /**
     * @param p - the parameter value to be validated
     * @return - an error message if invalid or null if valid
     */
    private String checkDiameter(String p)
    {
        diameter = Double.parseDouble(p);

        if(diameter < 10.3  || diameter > pipeOd88_9)
        {
            return rangeError + 10.3 + " \u2264 D \u2264 " + pipeOd88_9;
        }
        return null;
    }

    /**
     * @param p - the parameter value to be validated
     * @return - an error message if invalid or null if valid
     */
    private String checkRadius(String p)
    {
        radius = Double.parseDouble(p);
        // The *1 and /1 leave the rounded value unchanged, so the range is round(3D) to
        // round(18D). Example: D = 50 gives 150 to 900.
        minR = (double) (MathUtil.round((diameter * 3)*1)/1);
        maxR = (double) (MathUtil.round((diameter * 18)*1)/1);

        if(radius < minR || radius > maxR)
        {
            return rangeError + minR.intValue() + " \u2264 R \u2264 " + maxR.intValue();
        }
        return null;
    }

    /**
     * @param p - the parameter value to be validated
     * @return - an error message if invalid or null if valid
     */
    private String checkX(String p)
    {

        dimX = Double.parseDouble(p);
        minX2 = (double)(MathUtil.round((diameter * 10) * 1)/1);
        // This bound is computed here, not in checkY, so R must already be set when X is
        // validated. Example: R = 200 and D = 50 give a minimum Y of 450.
        minY = (double) (MathUtil.round(((radius * 2) + diameter)*1)/1);
        minX = minX2;

        if(dimX < minX2 || dimX > 6096)
        {
            // The bound is printed as a double here, for example "500.0", unlike the integer form
            // used for R.
            return rangeError + minX2 + " \u2264 X \u2264 " + 6096;
        }
        return null;
    }

    /**
     * @param p - the parameter value to be validated
     * @return - an error message if invalid or null if valid
     */
    private String checkY(String p)
    {
        dimY = Double.parseDouble(p);

        if(dimY < minY || dimY > 6096)
        {
            return rangeError + minY + " \u2264 Y \u2264 " + 6096;
        }
        return null;
    }

    /**
     * @param p - the parameter value to be validated
     * @return - an error message if invalid or null if valid
     */
    private String checkZ(String p)
    {
        dimZ = Double.parseDouble(p);

        // Z uses the same lower bound as X, ten times D rounded.
        if(dimZ < minX || dimZ > 6096)
        {
            return rangeError + minX + " \u2264 Z \u2264 " + 6096;
        }
        return null;
    }

    @Override
    public String validate(String id, String param) {

        switch (id){
            case "D":
                return checkDiameter(param);
            case "X":
                return checkX(param);
            case "Y":
                return checkY(param);
            case "R":
                return checkRadius(param);
            case "Z":
                return checkZ(param);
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

        //Bend radius
        HashMap<String, String> R = new HashMap<>();
        R.put("id", "R");
        R.put("description", "Radius of bend; R");
        R.put("position", "2");
        inputSpecs.add(R);

        //Dim X
        HashMap<String,String > X = new HashMap<>();
        X.put("id", "X");
        X.put("description", "Dim X");
        X.put("position", "2");
        inputSpecs.add(X);

       //Dim Y
        HashMap<String,String > Y = new HashMap<>();
        Y.put("id", "Y");
        Y.put("description", "Dim Y");
        Y.put("position", "2");
        inputSpecs.add(Y);

       //Dim Z
        HashMap<String,String > Z = new HashMap<>();
        Z.put("id", "Z");
        Z.put("description", "Dim Z");
        Z.put("position", "2");
        inputSpecs.add(Z);

        return inputSpecs;
    }

    @Override
    public LinkedHashMap<String, String> getResults()
    {
        LinkedHashMap<String, String> exportSpecs = new LinkedHashMap<>();

        // Y has a bend at each end, so it loses two radii, while X and Z lose one each. Example: R
        // = 200, X = 1000, Y = 800, Z = 600 gives X1 = 800, Y1 = 400 and Z1 = 400. L is 314.16 and
        // T ≈ 2228.3.
        centerDim = radius;
        dimX1 = dimX - centerDim;
        arcLength = (radius * 90 * Math.PI)/(180);
        dimY1 = dimY - (centerDim*2);
        dimZ1 = dimZ - centerDim;

        // There are two quarter arcs, one for each bend.
        totalLength =  dimX1+ (arcLength*2)+ dimZ1 + dimY1;

        exportSpecs.put("T",formatOneDecimal(totalLength));
        exportSpecs.put("X1",formatOneDecimal(dimX1));
        exportSpecs.put("L",formatOneDecimal(arcLength));
        exportSpecs.put("Y1",formatOneDecimal(dimY1));
        exportSpecs.put("Z1",formatOneDecimal(dimZ1));
        exportSpecs.put("C",formatOneDecimal(centerDim));

        return  exportSpecs;
    }

}
