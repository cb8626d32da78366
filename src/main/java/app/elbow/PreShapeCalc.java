package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Calculates the pre-shaping dimensions (X, Y, Y1 and the diagonals Z, Z1) of a pipe
 * from its OD, plate thickness, length and pre-shaping width.
 */
public class PreShapeCalc extends BaseCalculator {
    public static String calculatorVersion = "4.1";
    private Double dimX;
    private Double dimY;
    private Double dimY1;
    private Double diameterD;
    private Double thicknessT;
    private Double lengthL;
    private Double maxThickness;
    private Double widthW;
    private Double diagonal1;
    private Double diagonal2;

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
     * This is static, so every instance shares one list. getParameters fills it only while it is
     * empty, which means the specs are built once per process.
     */
    public static List<HashMap<String, String>> inputSpecs = new ArrayList<>();
    /**
     *  Initializing to check licence validity.
     */
    FigForm form;
    TrialLicence activation;
    /**
     * The constructor refuses to create the calculator when the licence check fails or throws.
     * Every failure surfaces as the same RuntimeException message, with the original cause
     * attached when there is one.
     */
    public PreShapeCalc(FigForm form) {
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
        diameterD = Double.parseDouble(p); //OD of bend D

        if(diameterD < 50.8  || diameterD > 1371.6)  //          Np 2 to Np 54
        {
            return rangeError + 50.8 + " \u2264 D \u2264 " + 1371.6;
        }
        return null;
    }

    /**
     * @param p - the parameter value to be validated
     * @return - an error message if invalid or null if valid
     */
        private String checkThickness(String p)
    {
        thicknessT = Double.parseDouble(p);     //Thickness of bend (T)
        // The upper bound depends on diameterD, so D must be validated before T or this line fails
        // on a null. Example: D = 100 gives a maximum T of 5.0, and D = 273 gives 13.65.
        maxThickness =  MathUtil.round((diameterD/20)*100)/(double)100;     //D / 20  rounded 2 places

        if(thicknessT < 0.1 || thicknessT > maxThickness)
        {
            return rangeError + 0.1 + " \u2264 T \u2264 " + maxThickness;
        }
        return null;
    }

    /**
     * @param p - the parameter value to be validated
     * @return - an error message if invalid or null if valid
     */
    private String checkLength(String p)
    {
        lengthL = Double.parseDouble(p);     //length of straight (L)

        if(lengthL < 25.4 || lengthL > 12192)
        {
            return rangeError + 25.4 + " \u2264 L \u2264 " + 12192;
        }
        return null;
    }

    /**
     * @param p - the parameter value to be validated
     * @return - an error message if invalid or null if valid
     */
    private String checkWidth(String p)
    {
        widthW = Double.parseDouble(p);

        // A width of 0 is accepted, and then Y1 equals Y.
        if(widthW < 0 || widthW > 304.8)
        {
            return rangeError + "0 \u2264 W \u2264 " + 304.8;
        }
        return null;
    }

    @Override
    public String validate(String id, String param) {

        switch (id){
            case "D":
                return checkDiameter(param);
            case "T":
                return checkThickness(param);
            case "L":
                return checkLength(param);
            case "W":
                return checkWidth(param);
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

        // The list order D, T, L, W is also the order the checks depend on.
        if(inputSpecs.size() > 0){
            return inputSpecs;
        }

        //OD of pipe
        HashMap<String, String> D = new HashMap<>();
        D.put("id", "D");
        D.put("description", "OD of pipe; D");
        D.put("position", "2");
        inputSpecs.add(D);

        //Plate or Sheet thickness
        HashMap<String, String> T = new HashMap<>();
        T.put("id", "T");
        T.put("description", "Plate or Sheet thickness; T");
        T.put("position", "2");
        inputSpecs.add(T);

        //Lenght of Pipe
        HashMap<String, String> L = new HashMap<>();
        L.put("id", "L");
        L.put("description", "Lenght of Pipe; L");
        L.put("position", "2");
        inputSpecs.add(L);

        //Pre-shaping
        HashMap<String, String> W = new HashMap<>();
        W.put("id", "W");
        W.put("description", "Width for pre-shaping;  W");
        W.put("position", "2");
        inputSpecs.add(W);

        return inputSpecs;
    }


    @Override
    public LinkedHashMap<String, String> getResults()
    {
        LinkedHashMap<String, String> exportSpecs = new LinkedHashMap<>();

        // Example: L = 1000, D = 100, T = 5, W = 10 gives X = 1000 and Y = 95 * 3.14159 = 298.45.
        // Y1 is then 298.45 + 20 = 318.45, and Z = sqrt(1000² + 298.45²) ≈ 1043.6.
        dimX = lengthL;
        // Y uses the mid-wall diameter (D - T) times an approximation of pi.
        dimY = ((diameterD-thicknessT)  * 3.14159);
        dimY1 =  dimY + (widthW * 2);

        diagonal1 = MathUtil.sqrt(MathUtil.pow(dimX,2) + MathUtil.pow(dimY,2));
        diagonal2 = MathUtil.sqrt(MathUtil.pow(dimX,2) + MathUtil.pow(dimY1,2));

   
        exportSpecs.put("X",formatOneDecimal(dimX));
        exportSpecs.put("Y", formatOneDecimal(dimY));
        exportSpecs.put("Y1", formatOneDecimal(dimY1));
        exportSpecs.put("Z", formatOneDecimal(diagonal1));
        exportSpecs.put("Z1", formatOneDecimal(diagonal2));

        return  exportSpecs;
    }


}
