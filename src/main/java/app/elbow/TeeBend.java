/*
 * Validates the inputs of a three-leg bend with fixed 22.5 and 45 degree cuts, then computes its
 * lengths and two sets of offsets. Each check parses its value into an instance field, and the
 * wall check also sets the X, Y and Z minimums. So D must come before T, and T before X, Y and Z,
 * while N needs only D. getResults sums the three legs with a fixed 8.0 into the total and lists
 * the offsets for each cut angle under e and f keys.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class TeeBend extends BaseCalculator {

    FigForm form;
    public static String calculatorVersion = "5.18";
    TrialLicence license;
    /**
     * Uses the same licence gate as the other calculators. An invalid licence throws out of the
     * constructor, and JSON or parse failures are printed while construction completes.
     */
    public TeeBend(FigForm form) {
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

    private String checkOuterDiameter(String val){
        // Stored before the range test, so the T and N limits can still read it after an
        // out-of-range entry.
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
        maxWallThickness = MathUtil.round(outerDiameter * 0.3636 * 100) / 100.0;
        // The X minimum uses the cosine of 22.5 degrees, and the Y and Z minimums use the cosine
        // of 45; each is added to twice T and rounded whole, before T's own range test. D 100, T 5
        // gives 10 + 46.19 = 56.19, so X ≥ 56, and 10 + 35.36 = 45.36, so Y and Z ≥ 45.
        minX = (double)(
                MathUtil.round(
                        (wallThickness * 2 + outerDiameter / 2 * MathUtil.cos(MathUtil.toRadians(22.5))) * 1
                ) / 1);
        minY = (double)(
                MathUtil.round(
                        (wallThickness * 2 + outerDiameter / 2 * MathUtil.cos(MathUtil.toRadians(45))) * 1
                ) / 1);
        minZ  = minY;
        String errorMsg;
        if(wallThickness < 1.6 || wallThickness > maxWallThickness){
            errorMsg = rangeError + "1.6 \u2264 T \u2264 " + maxWallThickness;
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
        // For the largest N, D 100 gives 100π / 5 / 4 = 15.7, truncated to 15, then times 4 to
        // give 60.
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
        // There is no angle case, because both cut angles are fixed in getResults. Unknown fields
        // return null, meaning no error.
        switch (field){
            case "D":
                return checkOuterDiameter(value);
            case "T":
                return checkWallThickness(value);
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
        dimX,
        dimY,
        dimZ,
        maxWallThickness,
        minX,
        minY,
        minZ;

    private Integer
        divisions,
        maxDivisions;

    private Double
        centerlineRadius,
        angleA,
        angleB,
        x1,
        y1,
        z1,
        total;

    @Override
    public LinkedHashMap<String,String> getResults(){
            LinkedHashMap<String,String> results = new LinkedHashMap<>();
        // Needs D, T, X, Y, Z and N stored. An unset field unboxes null and throws
        // NullPointerException.
        angleA = 22.5;
        angleB = 45.0;
        // Holds half of D less T, so D 100, T 5 gives 45.
        centerlineRadius = outerDiameter / 2 - wallThickness;


        x1 = dimX;
        y1 = dimY;
        z1 = dimZ;
        // The total is the three legs plus a fixed 8.0, so X 200, Y 300 and Z 200 give 708.
        total = x1 + y1 + z1 + 8.0;

        Double
                offset = 0.0,
                step;
        Integer
                i = 0;

        results.put("M",formatOneDecimal(total));
        results.put("X1",formatOneDecimal(x1));
        results.put("Y1",formatOneDecimal(y1));
        results.put("Z1",formatOneDecimal(z1));
        // offsets for the 22.5 degree cut, one per division over a quarter of the circumference
        for(step = 1.0; step <= divisions/4 ;step++){
            // With N 8 and radius 45, cos 22.5 gives 41.57, so e1 is about 29.4 and e2 about
            // 41.57.
            Double angleStep = step * 360 / divisions;
            offset = centerlineRadius * MathUtil.cos(MathUtil.toRadians(angleA)) * MathUtil.sin(MathUtil.toRadians(angleStep));
            results.put("e" + ++i,formatOneDecimal(offset));
        }
        offset = 0.0;
        // i restarts at zero, so the second set is keyed f1, f2 and so on, matching e1, e2 step
        // for step.
        i = 0;
        // offsets for the 45 degree cut
        for(step = 1.0; step <= divisions/4 ;step++){
            Double angleStep = step * 360 / divisions;
            // Uses the same steps at 45 degrees, so with radius 45 and N 8, f1 is 22.5 and f2 is
            // about 31.82.
            offset = centerlineRadius * MathUtil.cos(MathUtil.toRadians(angleB)) * MathUtil.sin(MathUtil.toRadians(angleStep));
            results.put("f" + ++i,formatOneDecimal(offset));
        }
        return results;
    }
}
