/*
 * Checks the inputs for a turn built from mitered segments on a chosen radius, then works out
 * segment lengths and a table of cut offsets. validate is called once for each parameter id; each
 * check parses its value into a field and returns a range message or null. Checks depend on fields
 * set earlier: T needs D, R needs D, T and a, and X, Y and Z compare against bounds computed from
 * R. getResults reads those fields, so each one it uses must be set first, or unboxing a null
 * Double throws NullPointerException. The parameter rows are a static list that is built once and
 * shared by all instances.
 */
package app.elbow;

import static app.elbow.MathUtil.cos;
import static app.elbow.MathUtil.round;
import static app.elbow.MathUtil.sin;
import static app.elbow.MathUtil.toRadians;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class RadiusMiterCalc extends BaseCalculator {
    
    public String calculatorVersion = "5.6";
    
    FigForm form;
    
    TrialLicence activation;
    
    /**
     * Construction fails with a RuntimeException whose message is InvalidActivationException when
     * the licence check returns false or throws one of the three caught types. For the caught
     * types the stack trace is printed and the exception is kept as the cause.
     */
    public RadiusMiterCalc (FigForm form) {
        this.form = form;
        activation = TrialLicence.getInstance(this.form);
        try {
            if (!activation.isLicenceValid())
				throw new RuntimeException("InvalidActivationException");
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
     * Static, so the first getParameters call builds it for this class and later calls return the
     * same list.
     */
    public static List<HashMap<String, String>> parameterRows = new ArrayList<HashMap<String, String>>();
    /**
     * D - OD of pipe
     * T - Pipe wall thickness
     * R - Radius of miter
     * a - Angle of turn
     * X, Y - Dimensions X and Y
     * N - Number of divisions
     */

    private Double maxRadius, arcBase, offsetC;
        
    private Integer divisions, maxDivisions;
        
    private Double outsideDiameter, wallThickness, angle, angleRadians, centerRadius, quarterAngle;
    private Double dimX, dimY, dimZ, xBound, yBound, zBound;
        
    private Double xOne, yOne;
    
    private Double totalLength, heightH, fullB, radius, minRadius;
        
    private String validateDiameter(String s) {
        // Uses a flag instead of an early return, but the bounds and the result match a direct
        // test: null when in range, otherwise the message.
        boolean valid = true;
        double min = 21.3;
        double max = 1219.0;
        
        outsideDiameter = Double.parseDouble(s);
        
        if (outsideDiameter < min || outsideDiameter > max)
            valid = false;
        
        if (valid)
            return null;
        
        return this.rangeError + min + " ≤ D ≤ 1219";
    }
    
    private String validateWallThickness(String s) {
        wallThickness = Double.parseDouble(s);
        
        // Reads outsideDiameter, so D must be validated first; for D = 100 the limit is
        // round(3636.0) / 100 = 36.36.
        double max = round(outsideDiameter * .3636 * 100.0) / 100.0;
        
        if (wallThickness < 1.6 || wallThickness > max) {
            return this.rangeError + 1.6 + " ≤ T ≤ " + max;
        }
        
        return null;
    }
    
    private String validateAngle(String s) {
        angle = Double.parseDouble(s);
        // Cached in radians for validateRadius and getResults, while angle itself stays in
        // degrees.
        angleRadians = toRadians(angle);
        
        if (angle >= 90.0 || angle <= 0.0)
            return this.rangeError + "0 ≤ a ≤ 90";
       
        return null;
    }
    
    private String validateRadius(String s) {
        radius = Double.parseDouble(s);
        
        // The lower radius limit is D/2 plus T over cos(a/4). For D = 100, T = 5 and a = 60: 50 +
        // 5 / cos 15° ≈ 55.18, so minRadius is about 55 and maxRadius is about 4 × 55 = 220.
        minRadius = (double) round((outsideDiameter  / 2.0 + wallThickness / cos(toRadians(angle / 4))) * 1.0);
        maxRadius = (double) round(minRadius * 4 * 1.0);
        // The X, Y and Z lower bounds depend on the entered radius, so R must be validated before
        // them. For R = 200 and a = 60: xBound ≈ 200 × cos 30° ≈ 173 and yBound ≈ 2 × 173 × sin
        // 60° ≈ 300.
        xBound = (double) round(radius * cos(angleRadians / 2.0) * 1.0);
        yBound = (double) round(2.0 * xBound * sin(angleRadians) * 1.0);
        zBound = xBound;
        
        if (radius > maxRadius || radius < minRadius) {
            // The message shows both limits truncated to whole numbers by intValue.
            return rangeError + minRadius.intValue() + " ≤ R ≤ " + maxRadius.intValue();
        }
        
        return null;
    }
    
    private String validateX(String s) {
        dimX = Double.parseDouble(s);
        
        if (dimX < xBound || dimX > 6096.0) {
            return rangeError + xBound.intValue() + " ≤ X ≤ 6096";
        }
        
        return null;
    }
    
    private String validateY(String s) {
        dimY = Double.parseDouble(s);
        
        if (dimY < yBound || dimY > 6096.0) {
            return rangeError + yBound.intValue() + " ≤ Y ≤ 6096";
        }
        
        return null;
    }
    
    private String validateZ(String s) {
        dimZ = Double.parseDouble(s);
        
        if (dimZ < yBound || dimZ > 6096.0) {
            return rangeError + zBound + " ≤ Z ≤ 6096";
        }
        
        return null;
    }
    
    private String validateDivisions(String s) {
        // The cast truncates, so a fractional entry counts as the whole number below it.
        divisions = (int) Double.parseDouble(s);
        
        // Gives the largest multiple of 4 not above π·D/5; for D = 100 that is 4 × 15 = 60.
        maxDivisions = 4 * (int) (Math.PI * outsideDiameter / 5.0 / 4.0);
        
        if (divisions < 8 || divisions > maxDivisions || divisions % 4 != 0) {
            return rangeError + "8 ≤ N ≤ " + maxDivisions + " [multiples of 4]";
        }
        
        return null;
    }
    
    @Override
    public String validate(String param, String value) {
        switch(param) {
        case "D": return validateDiameter(value);
        case "T": return validateWallThickness(value);
        case "a": return validateAngle(value);
        case "R": return validateRadius(value);
        case "X": return validateX(value);
        case "Y": return validateY(value);
        case "Z": return validateZ(value);
        case "N": return validateDivisions(value);
        default: return null;
        }
    }
    
    @Override
    public List<HashMap<String, String>> getParameters(){
        version = calculatorVersion;

        // Later calls skip the build and return the cached rows, but they still set version.
        if (parameterRows.size() > 0)
            return parameterRows;

        HashMap<String, String> parameterMap;

        parameterMap = new HashMap<String, String>();
        parameterMap.put("id", "D");
        parameterMap.put("description", "OD of pipe; D");
        parameterMap.put("position", "1");
        parameterRows.add(parameterMap);

        parameterMap = new HashMap<String, String>();
        parameterMap.put("id", "T");
        parameterMap.put("description", "Pipe WT; T");
        parameterMap.put("position", "2");
        parameterRows.add(parameterMap);

        parameterMap = new HashMap<String, String>();
        parameterMap.put("id", "a");
        parameterMap.put("description", "Angle of turn; a");
        parameterMap.put("position", "3");
        parameterRows.add(parameterMap);

        parameterMap = new HashMap<String, String>();
        parameterMap.put("id", "R");
        parameterMap.put("description", "Radius of miter; R");
        parameterMap.put("position", "2");
        parameterRows.add(parameterMap);

        parameterMap = new HashMap<String, String>();
        parameterMap.put("id", "X");
        parameterMap.put("description", "Dim X");
        parameterMap.put("position", "5");
        parameterRows.add(parameterMap);

        parameterMap = new HashMap<String, String>();
        parameterMap.put("id", "Y");
        parameterMap.put("description", "Dim Y");
        parameterMap.put("position", "6");
        parameterRows.add(parameterMap);

        parameterMap = new HashMap<String, String>();
        parameterMap.put("id", "N");
        parameterMap.put("description", "№ of divisions; N");
        parameterMap.put("position", "8");
        parameterRows.add(parameterMap);

        return parameterRows;
    }
    
    @Override
   public LinkedHashMap <String,String> getResults(){
       LinkedHashMap <String,String> results = new LinkedHashMap<String,String>();
       // Variables
       quarterAngle = angle / 4.0;
       // Radius to the inside of the wall, used only for the e table.
       centerRadius = outsideDiameter / 2.0 - wallThickness;
       
       // For R = 200 and a = 60: arcBase = 200 × cos 15° ≈ 193.2 and fullB ≈ 386.4.
       arcBase = radius * cos(toRadians(quarterAngle));
       
       fullB = arcBase * 2.0;
       // toRadians(angle) / 2 is the half angle in radians. For R = 200 and a = 60, offsetC = 200
       // × cos 30° ≈ 173.2, so xOne = X − 173.2 + 193.2 ≈ X + 20.0.
       offsetC = radius * cos(toRadians(angle) / 2.0);      
       xOne = dimX - offsetC + arcBase;               
       // The slanted run Y / sin a is trimmed by C and extended by A in the same way as X.
       yOne = dimY / sin(toRadians(angle)) - offsetC + arcBase;
       
       
       // M is the two straight runs plus the one chord pair fullB.
       totalLength= xOne + fullB + yOne;
       
       // For a = 60 this doubles Y, because cos 60° = 0.5.
       heightH = dimY / cos(toRadians(angle));
       
       
       Double e = 0.0;
       
       results.put("M", formatOneDecimal(totalLength));
       results.put("X1", formatOneDecimal(xOne));
       results.put("B", formatOneDecimal(fullB));
       results.put("Y1", formatOneDecimal(yOne));
       results.put("H", formatOneDecimal(heightH));
       results.put("A", formatOneDecimal(arcBase));
       results.put("C", formatOneDecimal(offsetC));
       results.put("b", formatFiveDecimals(quarterAngle));
       
       int i = 0;
       
       // One value per division over a quarter of the circumference
       for(Double m = 1.0 ;m <= divisions / 4 ;m += 1.0){
           // divisions is a multiple of 4, so divisions / 4 is exact; for N = 12, l takes 30, 60
           // and 90.
           Double l = m * 360.0 / divisions;
           // The factor is the inner radius times cos of the quarter angle. For D = 100, T = 5 and
           // a = 60 it is 45 × cos 15° ≈ 43.47, so with N = 12: e1 ≈ 21.7, e2 ≈ 37.6 and e3 ≈
           // 43.5.
           e = centerRadius * cos(toRadians(quarterAngle)) * sin(toRadians(l));
           i += 1;
           // Keys run e1, e2 and so on, after the fixed keys M to b in the LinkedHashMap.
           results.put("e" + i, formatOneDecimal(e));
           
       }

       
       return results;
   }
    
   
    
    
}
