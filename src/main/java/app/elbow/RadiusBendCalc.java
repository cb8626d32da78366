package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Calculates the total length T, the straight parts X1 and Y1, the arc length L and the
 * centre dimension C of a pipe with one 90 degree bend of radius R between dims X and Y.
 */
public class RadiusBendCalc extends BaseCalculator {
    public static String calculatorVersion = "4.3";
    private Double diameter;
    private Double radius;
    private Double dimX;
    private Double dimY;
    private Double totalLength;
    private Double dimX1;
    private Double dimY1;
    private Double arcLength;
    private Double centerDim;
    private Double minX;
    private Double limitX;
    private Double minR;
    private Double maxR;

    Double pipeOd01 = 21.3;        // 1/2"
    Double pipeOd02 = 26.7;        // 3/4"
    Double pipeOd03 = 33.4;        // 1"
    Double pipeOd04 = 42.2;        // 1 1/4"
    Double pipeOd05 = 48.3;        // 1  1/2"
    Double pipeOd06 = 60.3;        // 2"
    Double pipeOd07 = 73.0;       // 2 1/2"
    Double pipeOd08 = 88.9;       // 3"
    Double pipeOd09 = 101.6;      // 3 1/2"
    Double pipeOd10 = 114.3;      // 4"
    Double pipeOd11 = 141.3;      // 5"
    Double pipeOd12 = 168.3;      // 6"
    Double pipeOd13 = 219.1;      // 8"
    Double pipeOd14 = 273.0;      // 10"
    Double pipeOd15 = 323.8;      // 12"
    Double pipeOd16 = 355.6;      // 14"
    Double pipeOd17 = 406.4;      // 16"
    Double pipeOd18 = 457.0;      // 18"

    /**
     * This is static and shared across instances, and it is built once while empty.
     */
    public static List<HashMap<String, String>> inputSpecs = new ArrayList<>();

    /**
     *  Initializing to check licence validity.
     */
    FigForm form;
    TrialLicence activation;
    public RadiusBendCalc(FigForm form) {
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
    private String checkRadius(String p)
    {
        radius = Double.parseDouble(p);

        // The radius range is 3D to 18D, with each bound rounded. Example: D = 50 allows R from
        // 150 to 900.
        minR = (double) MathUtil.round(diameter * 3);
        maxR = (double) MathUtil.round(diameter * 18);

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

        // This gives ten times D, or R where R is larger, rounded to one decimal. Example: D = 48.3
        // and R = 300 give 483.0. The message shows only the integer part.
        minX = MathUtil.round(Math.max(diameter * 10, radius) * 10)/(double)10;
        limitX = minX;

        if(dimX < minX || dimX > 6096)
        {
            return rangeError + minX.intValue() + " \u2264 X \u2264 " + 6096;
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

        // The lower bound for Y is limitX, which checkX sets. Validating Y before X fails on a
        // null.
        if(dimY < limitX  || dimY > 6096)
        {
            return rangeError + limitX.intValue() + " \u2264 Y \u2264 " + 6096;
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

        return inputSpecs;
    }

    @Override
    public LinkedHashMap<String, String> getResults()
    {
        LinkedHashMap<String, String> exportSpecs = new LinkedHashMap<>();

        // Each straight part loses one radius, taken up by the bend. Example: R = 200, X = 1000, Y
        // = 800 gives X1 = 800 and L = 314.16. Y1 is then 600 and T ≈ 1714.2.
        centerDim = radius;
        dimX1 = dimX - centerDim;
        // This is the arc length of a quarter circle, R·pi/2.
        arcLength = (radius * 90 * Math.PI)/(180);
        dimY1 = dimY - centerDim;

        totalLength =  dimX1+ arcLength + dimY1;

        exportSpecs.put("T",formatOneDecimal(totalLength));
        exportSpecs.put("X1",formatOneDecimal(dimX1));
        exportSpecs.put("L",formatOneDecimal(arcLength));
        exportSpecs.put("Y1",formatOneDecimal(dimY1));
        exportSpecs.put("C",formatOneDecimal(centerDim));

        return  exportSpecs;
    }


}
