/*
 * Validates pipe inputs for a mitred transition and derives an offset length M plus chord lengths
 * c1 to cN/4 that cover one quarter of the circumference. validate routes each key to a check
 * method, which parses the value into a field and returns a range message or null. getResults
 * reads those fields, so D, T, a and N must all have been validated before it runs. The wall and
 * division limits depend on the stored diameter, so D must be checked first.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class MitreBendSpec extends BaseCalculator {

    public String            calculatorVersion = "5.2";
    FigForm form;
    TrialLicence license;

    // initialise an empty list for the input fields to display and collect user input from
    public static List<HashMap<String, String>> inputRows = new ArrayList<HashMap<String, String>>();
    private   Double outerDiameter;
    private   Double wallThickness;
    private   Double angle;
    private   Double angleRadians;
    private   Double innerRadius;
    private   Double rootGap;
    private   Double offsetLength;
    private   Integer divisions;
    private   Integer maxDivisions;

    /**
     * A false licence result throws and stops construction; JSON or parse exceptions from the
     * check are printed and the object is still built.
     */
    public MitreBendSpec(FigForm form) {
        this.form    = form;
        this.license = TrialLicence.getInstance(this.form);
        try {
            if (license.isLicenceValid() == false)
                throw new RuntimeException("InvalidActivationException");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }

    private String checkOuterDiameter(String value) {
        outerDiameter = Double.parseDouble(value);
        if (outerDiameter < 21.3 || outerDiameter > 1219.0) {
            return rangeError + 21.3 + " " + "\u2264" + " D " + "\u2264" + " 1219";
        } else {
            return null;
        }
    }
    private String checkWallThickness(String value) {
        wallThickness = Double.parseDouble(value);
        Double maxWallThickness = MathUtil.round((outerDiameter * 0.3636) * 100.0) / 100.0;
        if (wallThickness < 1.6 || wallThickness > maxWallThickness)
            return rangeError + 1.6 + " " + "\u2264" + " T " + "\u2264" + " " + maxWallThickness;
        return null;
    }
    private String checkAngle(String value) {
        angle = Double.parseDouble(value);
        angleRadians = MathUtil.toRadians(angle);
        // Accepts 15 ≤ a < 90; the parsed angle and its radian form are kept even when the value
        // is rejected.
        if (angle >= 90 || angle < 15)
            return rangeError + "15" + " " + "\u2264" + " a " + "<" + " 90";
        return null;
    }
    private String checkRootGap(String value) {
        rootGap = Double.parseDouble(value);
        if (rootGap < 1.6 || rootGap > 4.8)
            return rangeError + 1.6 + " " + "\u2264" + " G " + "\u2264" + " " + 4.8;
        return null;
    }
    private String checkDivisions(String value) {
        divisions = (int) Double.parseDouble(value);
        // The cap on N is the circumference over 5, rounded down to a multiple of 4. For D = 60.3
        // that is 189.44 / 5 / 4 = 9.47, which is cast to 9 and multiplied by 4 to give 36.
        maxDivisions = (int) (outerDiameter * Math.PI / 5.0 /4)*4;
        if (divisions < 12 || divisions > maxDivisions || divisions % 4 != 0)
            return rangeError + "12" + " " + "\u2264" + " N " + "\u2264" + " " + maxDivisions +" [multiples of 4]";
        else return null;
    }

    @Override
    public String validate(String valKey, String value) {
        // Any unrecognised key returns null, which is the same result as a valid value.
        switch (valKey) {
            case "D": return checkOuterDiameter(value);
            case "T": return checkWallThickness(value);
            case "a": return checkAngle(value);
            case "G": return checkRootGap(value);
            case "N": return checkDivisions(value);
            default: return null;
        }
    }

    @Override
    public List<HashMap<String, String>> getParameters() {
        version = calculatorVersion;
        // version is set before this early return, so every call updates it even when the cached
        // rows are reused; the list holds four rows: D, T, a and N.
        if (inputRows.size() > 0) return inputRows;
        HashMap<String, String> rows = new HashMap<String, String>();
        rows.put("id", "D");
        rows.put("description", "OD of pipe; D");
        rows.put("position", "1");
        inputRows.add(rows);

        rows = new HashMap<String, String>();
        rows.put("id", "T");
        rows.put("description", "Pipe WT; T");
        rows.put("position", "2");
        inputRows.add(rows);

        rows = new HashMap<String, String>();
        rows.put("id", "a");
        rows.put("description", "Angle of transition; a");
        rows.put("position", "3");
        inputRows.add(rows);

        rows = new HashMap<String, String>();
        rows.put("id", "N");
        rows.put("description", "No of divisions; N");
        rows.put("position", "8");
        inputRows.add(rows);

        return inputRows;
    }

    @Override
    public LinkedHashMap<String, String> getResults(){
        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        Double cutAngle;
        Double chordLength = 0.0;
        int index = 0;

        // internal radius
        innerRadius = outerDiameter / 2.0 - wallThickness;
        // length
        offsetLength = innerRadius / MathUtil.tan(MathUtil.toRadians(angle));
        cutAngle = 0.0;
        // M is r / tan a. With D = 60.3, T = 3.91 and a = 30, r is 26.24 and M is about 26.24 /
        // 0.5774, or 45.45.
        results.put("M", formatOneDecimal(offsetLength));
        // The N/4 steps cover angles from 360/N up to exactly 90 degrees, and each chord is M sin
        // θ. With N = 12 the angles are 30, 60 and 90, so c1, c2 and c3 come to 0.5M, 0.866M and
        // M, here about 22.7, 39.4 and 45.4.
        for(double i = 1; i <= divisions/4; i++ ) {
            cutAngle = i * 360 / divisions;
            chordLength = ((innerRadius) / MathUtil.tan(MathUtil.toRadians(angle))) * MathUtil.sin(MathUtil.toRadians(cutAngle));
            results.put("c"+(++index), formatOneDecimal(chordLength));
        }

        return results;
    }
}
