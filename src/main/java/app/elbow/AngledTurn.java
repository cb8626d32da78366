/*
 * Validates the inputs of an angled pipe turn one field at a time, then computes its lengths and
 * offsets. Each check parses its value into an instance field and may derive a limit that a later
 * check reads. So fields must be validated in the order D, T, a, then X and Y, with N any time
 * after D. getResults reads the stored fields and returns an ordered map holding the total, the
 * two legs, the half angle and one offset per division over a quarter turn.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class AngledTurn extends BaseCalculator {

    FigForm form;
    public static String calculatorVersion = "5.17";
    TrialLicence license;
    /**
     * Fetches the shared licence object for the form. An invalid licence throws a RuntimeException
     * out of the constructor, so no calculator is made. A JSON or parse failure during the check
     * is only printed, and construction still completes.
     */
    public AngledTurn(FigForm form) {
        this.form = form;
        license  = TrialLicence.getInstance(this.form);
        try {
            if (!license.isLicenceValid()) {
                throw new RuntimeException("InvalidActivationException");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        } catch (java.text.ParseException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Stores the parsed diameter even when it is out of range, because later checks read it, and
     * returns null when 21.3 to 1219 holds. A non-numeric value makes parseDouble throw
     * NumberFormatException.
     */
    private String checkOuterDiameter(String val){
        outerDiameter = Double.parseDouble(val);
        String errorMsg;
        if(outerDiameter < 21.3 || outerDiameter > 1219){
            errorMsg = rangeError + "21.3 \u2264 D \u2264 1219";
            return errorMsg;
        }
        return null;
    }
    private String checkWallThickness(String val){
        wallThickness = Double.parseDouble(val);
        // The upper wall limit is 0.3636 times D, kept to two decimals by rounding hundredths. D
        // 21.3 gives 7.74468, then 774.468, rounded to 774, so T may be at most 7.74.
        maxWallThickness = MathUtil.round(outerDiameter * 0.3636 * 100) / 100.0;
        String errorMsg;
        if(wallThickness < 1.6 || wallThickness > maxWallThickness){
            errorMsg = rangeError + "1.6 \u2264 T \u2264 " + maxWallThickness;
            return errorMsg;
        }
        return null;
    }

    private String checkAngle(String val){
        angle = Double.parseDouble(val);
        // The least X and Y is twice T plus half of D times the cosine of half the angle, rounded
        // to a whole number. It is set before the range test, from whatever angle was entered. D
        // 100, T 5, a 90 gives 10 + 50 × 0.7071 = 45.36, so X and Y must be at least 45.
        minX = (double)(
                MathUtil.round(
                        (wallThickness * 2 + outerDiameter / 2 * MathUtil.cos(MathUtil.toRadians(angle / 2))) * 1
                ) / 1);
        minY = minX;
        angleRad = MathUtil.toRadians(angle);

        String errorMsg;
        if(angle < 90 || angle > 180){
            errorMsg = rangeError + "90 < " + "a" + " < 180";
            return errorMsg;
        }
        return null;
    }
    private String checkDimX(String val){
        dimX = Double.parseDouble(val);
        String errorMsg;
        if(dimX < minX || dimX > 6096){
            errorMsg = rangeError + minX.intValue() + " \u2264 X \u2264 6096";
            return errorMsg;
        }
        return null;
    }
    private String checkDimY(String val){
        dimY = Double.parseDouble(val);
        String errorMsg;
        if(dimY < minY || dimY > 6096){
            errorMsg = rangeError + minY.intValue() + " \u2264 Y \u2264 6096";
            return errorMsg;
        }
        return null;
    }
    private String checkDivisions(String val){
        divisions = (int)Double.parseDouble(val);
        // The largest N is the circumference divided by 5, cut down to a multiple of 4. D 100
        // gives 314.16 / 5 / 4 = 15.7, truncated to 15, times 4 = 60.
        maxDivisions = (int)(outerDiameter*Math.PI/5/4)*4;
        String errorMsg;
        if(divisions < 8 || divisions > maxDivisions || divisions % 4 != 0){
            errorMsg = rangeError + "8 \u2264 N \u2264 " + maxDivisions + " [multiples of 4]";
            return errorMsg;
        }
        return null;
    }

    @Override
    public String validate(String field, String value){
        switch (field){
            case "D":
                return checkOuterDiameter(value);
            case "T":
                return checkWallThickness(value);
            case "a":
                return checkAngle(value);
            case "X":
                return checkDimX(value);
            case "Y":
                return checkDimY(value);
            case "N":
                return checkDivisions(value);
            default:
                return null;
        }
    }

    /**
     * Shared by every instance. The first getParameters call fills it, and later calls return the
     * same list without adding rows again.
     */
    public static List<HashMap<String,String>> rows = new ArrayList<>();

    @Override
    public List<HashMap<String,String>> getParameters(){
        version= calculatorVersion;
        if(rows.size() > 0) return rows;

        HashMap<String,String> row = new HashMap<>();
        row.put("id","D");
        row.put("description","OD of pipe; D");
        row.put("position","1");
        rows.add(row);

        row = new HashMap<>();
        row.put("id","T");
        row.put("description","Pipe WT; T");
        row.put("position","2");
        rows.add(row);

        row = new HashMap<>();
        row.put("id","a");
        row.put("description","Angle of turn; a");
        row.put("position","3");
        rows.add(row);

        row = new HashMap<>();
        row.put("id","X");
        row.put("description","Dim X");
        row.put("position","5");
        rows.add(row);

        row = new HashMap<>();
        row.put("id","Y");
        row.put("description","Dim Y");
        row.put("position","6");
        rows.add(row);

        row = new HashMap<>();
        row.put("id","N");
        row.put("description","№ of divisions; N");
        row.put("position","8");
        rows.add(row);
        return rows;
    }

    private Double
        outerDiameter,
        wallThickness,
        dimX,
        dimY,
        maxWallThickness,
        minX,
        minY;

    private Integer
        divisions,
        maxDivisions;

    private Double
        angle,
        halfAngle,
        angleRad,
        innerRadius,
        x1,
        y1,
        total;

    @Override
    public LinkedHashMap<String,String> getResults(){
        LinkedHashMap<String,String> results = new LinkedHashMap<>();
        // Needs D, T, a, X, Y and N already stored by validate. A field that was never set is null
        // here, and unboxing it throws NullPointerException.
        halfAngle = angle/2;

        innerRadius = outerDiameter / 2 - wallThickness;


        x1 = dimX;
        y1 = dimY;
        total = x1 + y1;

        Double
                offset = 0.0,
                step;
        Integer
                i = 0;

        results.put("M",formatOneDecimal(total));
        results.put("X1",formatOneDecimal(x1));
        results.put("Y1",formatOneDecimal(y1));
        results.put("b",formatFiveDecimals(halfAngle));
        // one offset per division over a quarter of the circumference
        for(step = 1.0; step <= divisions/4 ;step++){
            // N is a multiple of 4 after validation, so with N 8 the steps are 1 and 2, at 45 and
            // 90 degrees. With D 100, T 5 and a 90, the inner radius 45 times cos 45 gives 31.82,
            // so e1 is 22.5 and e2 is 31.82.
            Double angleStep = step * 360 / divisions;
            offset = innerRadius * MathUtil.cos(MathUtil.toRadians(halfAngle)) * MathUtil.sin(MathUtil.toRadians(angleStep));
            results.put("e" + ++i,formatOneDecimal(offset));
        }

        return results;
    }
}
