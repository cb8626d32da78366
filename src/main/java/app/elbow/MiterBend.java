/*
 * Validates the inputs of a miter bend field by field, then computes its leg lengths, segment
 * lengths, total and offsets at a fixed angle of 11.25 degrees. Each check parses its value into
 * an instance field, and several derive limits for later checks. So D comes first, then T, then R,
 * then X, Y and Z, while N needs only D. getResults turns the stored dimensions into adjusted legs
 * and one offset per division over a quarter turn, in insertion order.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class MiterBend extends BaseCalculator {

    FigForm form;
    public static String calculatorVersion = "5.16";
    TrialLicence license;
    /**
     * Uses the same licence gate as the other calculators. An invalid licence throws out of the
     * constructor, while JSON and parse failures during the check are printed and construction
     * completes.
     */
    public MiterBend(FigForm form) {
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
     * Keeps the parsed diameter even when it is out of range, since the T, R and N checks read it.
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
        // The upper wall limit is 0.3636 times D, rounded to hundredths, so D 100 allows T up to
        // 36.36.
        maxWallThickness = (MathUtil.round((outerDiameter * 0.3636) * 100 )) / 100.0;
        String errorMsg;
        if(wallThickness < 1.6 || wallThickness > maxWallThickness){
            errorMsg = rangeError + "1.6 \u2264 T \u2264 " + maxWallThickness;
            return errorMsg;
        }
        return null;
    }
    private String checkCornerRadius(String val){
        cornerRadius = Double.parseDouble(val);
        // The least R is half of D plus T divided by the cosine of 11.25 degrees, and the greatest
        // is four times that; both are rounded to whole numbers. D 100, T 5 gives 50 + 5.098 =
        // 55.098, so R runs from 55 to 220.
        double rawMinR = (outerDiameter/2 + wallThickness / MathUtil.cos(MathUtil.toRadians(11.25)));

        minR = (double)(MathUtil.round(rawMinR * 1) / 1);
        maxR = (double)(MathUtil.round(minR * 4 * 1) / 1);
        // The X, Y and Z limits come from the entered R before its range test. R 100 gives 100 ×
        // cos 45 = 70.71, rounded to 71, so X and Z must be at least 71 and Y at least 142.
        minX = (double)(MathUtil.round(cornerRadius * MathUtil.cos(MathUtil.toRadians(45)) * 1 ) / 1);
        minY = (2 * minX);
        minZ = minX;
        String errorMsg;
        if(cornerRadius > maxR || cornerRadius < minR) {
            errorMsg = rangeError + minR.intValue() + " \u2264 R \u2264 " + maxR.intValue();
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
        // The Y minimum is twice the X minimum, not minX.
        if(dimY < minY || dimY > 12192){
            errorMsg = rangeError + minY.intValue() + " \u2264 Y \u2264 12192";
            return errorMsg;
        }
        return null;
    }
    private String checkDimZ(String val){
        dimZ = Double.parseDouble(val);
        String errorMsg;
        if(dimZ < minZ || dimZ > 6096){
            errorMsg = rangeError + minZ.intValue() + " \u2264 Z \u2264 6096";
            return errorMsg;
        }
        return null;
    }
    private String checkDivisions(String val){
        divisions = (int)Double.parseDouble(val);
        // The largest N is pi times D over 5, truncated to a multiple of 4. D 21.3 gives 66.9 / 5
        // / 4 = 3.35, truncated to 3, so N may only be 8 or 12.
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
            case "R":
                return checkCornerRadius(value);
            case "X":
                return checkDimX(value);
            case "Y":
                return checkDimY(value);
            case "Z":
                return checkDimZ(value);
            case "N":
                return checkDivisions(value);
            default:
                return null;
        }
    }

    /**
     * Shared across instances and filled once; later getParameters calls return the same list.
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
        row.put("id","R");
        row.put("description","Radius of miter; R");
        row.put("position","2");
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
        row.put("id","Z");
        row.put("description","Dim Z");
        row.put("position","7");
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
        cornerRadius,
        dimX,
        dimY,
        dimZ,
        maxWallThickness,
        minR,
        maxR,
        minX,
        minY,
        minZ;

    private Integer
        divisions,
        maxDivisions;

    private Double
        tangentLength,
        straightLength,
        angle,
        radius,
        innerRadius,
        x1,
        y1,
        z1,
        total;

    @Override
    public LinkedHashMap<String,String> getResults(){
            LinkedHashMap<String,String> results = new LinkedHashMap<>();
        // Every field must be validated first, because a never-set Double unboxes null and throws
        // NullPointerException.
        angle = 11.25;
        innerRadius = outerDiameter / 2 - wallThickness;
        // A is R times tan 11.25 degrees, and B is twice A, so R 100 gives A 19.89 and B 39.78.
        tangentLength = cornerRadius * MathUtil.tan(MathUtil.toRadians(angle));
        straightLength = 2 * tangentLength;
        radius =  cornerRadius;


        // X and Z each lose R and gain A, while Y loses 2R and gains 2A. With R 100, X 200, Y 400
        // and Z 200, this gives x1 119.89, y1 239.78 and z1 119.89. Adding six B makes the total
        // about 718.26.
        x1 = dimX - cornerRadius + tangentLength
        ;

        y1 = dimY - 2 * cornerRadius + 2 * tangentLength;

        z1 = dimZ - radius + tangentLength;
        total = x1 + 6 * straightLength + y1 + z1;

        Double
                offset = 0.0,
                step;
        Integer
                i = 0;

        results.put("M",formatOneDecimal(total));
        results.put("X1",formatOneDecimal(x1));
        results.put("B",formatOneDecimal(straightLength));
        results.put("Y1",formatOneDecimal(y1));
        results.put("Z1",formatOneDecimal(z1));
        results.put("A",formatOneDecimal(tangentLength));
        results.put("C",formatOneDecimal(radius));
        results.put("b","11.25");
            // one offset per division over a quarter of the circumference
            for(step = 1.0; step <= divisions/4 ;step++){
                // Each offset is the inner radius times tan 11.25 degrees times the sine of the
                // step angle. D 100, T 5, N 8 gives 45 × 0.1989 = 8.95, so e1 is about 6.33 and e2
                // about 8.95.
                Double angleStep = step * 360 / divisions;
                offset = innerRadius * MathUtil.tan(MathUtil.toRadians(angle)) * MathUtil.sin(MathUtil.toRadians(angleStep));
                results.put("e" + ++i,formatOneDecimal(offset));
            }

        return results;
    }
}
