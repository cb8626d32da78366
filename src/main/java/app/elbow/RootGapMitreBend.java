/*
 * Validates pipe inputs for a mitred transition with a root gap and derives a stub length M that
 * includes the gap, plus cut lengths around half the circumference. validate parses each key into
 * a field and returns a range message or null. getResults reads D, T, a, G and N from those
 * fields, so each must have been validated before it runs. D must also come before T and N,
 * because their limits come from the diameter.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class RootGapMitreBend extends BaseCalculator {
    public String            calculatorVersion = "5.3";
    FigForm form;
    TrialLicence license;

    /**
     * Static, so it is built once and shared by every instance of this class.
     */
    public static List<HashMap<String, String>> inputRows = new ArrayList<HashMap<String, String>>();
    private   Double outerDiameter;
    private   Double wallThickness;
    private   Double angle;
    private   Double angleRadians;
    private   Double innerRadius;
    private   Double rootGap;
    private   Double lengthM;
    private   Integer divisions;
    private   Integer maxDivisions;

    /**
     * Throws when the licence check returns false; JSON or parse exceptions are only printed and
     * construction carries on.
     */
    public RootGapMitreBend(FigForm form) {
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

        if (angle >= 90 || angle < 15)
            return rangeError + "15" + " " + "\u2264" + " a " + "<" + " 90";
        return null;
    }
    private String checkRootGap(String value) {
        rootGap = Double.parseDouble(value);
        // G must lie between 1.6 and 4.8 inclusive; the parsed value is kept even when it is
        // rejected.
        if (rootGap < 1.6 || rootGap > 4.8)
            return rangeError + 1.6 + " " + "\u2264" + " G " + "\u2264" + " " + 4.8;
        return null;
    }
    private String checkDivisions(String value) {
        divisions = (int) Double.parseDouble(value);
        // The cap is the circumference over 5, rounded down to a multiple of 4. For D = 88.9 that
        // is 279.29 / 5 / 4 = 13.96, which is cast to 13 and multiplied by 4 to give 52.
        maxDivisions = (int) (outerDiameter * Math.PI / 5.0 /4)*4;
        if (divisions < 12 || divisions > maxDivisions || divisions % 4 != 0)
            return rangeError + "12" + " " + "\u2264" + " N " + "\u2264" + " " + maxDivisions +" [multiples of 4]";
        else return null;

    }

    @Override
    public String validate(String valKey, String value) {
        // Any unrecognised key returns null, the same result as a valid value.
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
        // Assigned before the early return, so every call sets version.
        version = calculatorVersion;
        // the rows are built only once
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
        rows.put("id", "G");
        rows.put("description", "Root gap; G");
        // G is listed with position 2, the same value as T.
        rows.put("position", "2");
        inputRows.add(rows);

        rows = new HashMap<String, String>();
        rows.put("id", "N");
        rows.put("description", "№ of divisions; N");
        rows.put("position", "8");
        inputRows.add(rows);

        return inputRows;
    }


    @Override
    public LinkedHashMap<String, String> getResults(){

        LinkedHashMap<String, String> results = new LinkedHashMap<>();
        int index = 0;
        Double resN = 0.0;

        // Internal radius
        innerRadius = outerDiameter / 2.0 - wallThickness;
        // Total offset Stub length for root gap angled transition
        lengthM = innerRadius / MathUtil.tan(MathUtil.toRadians(angle)) + rootGap / MathUtil.sin(MathUtil.toRadians(angle));
        // Cut lengths divisions
        resN = 0.0;
        // M is r / tan a plus G / sin a. With D = 88.9, T = 5.49, a = 45 and G = 3, r is 38.96 and
        // M is about 38.96 + 3 / 0.7071, or 43.2.
        results.put("M", formatOneDecimal(lengthM));

        // The cuts leave out G and use only r / tan a, here 38.96. The N/2 steps run from 360/N to
        // 180 degrees, so N = 12 gives e1 ≈ 38.96 × 0.134 ≈ 5.2 and e6 = 77.9.
        for(double i = 1; i <= this.divisions/2; i++ ) {
            Double cuttingAngle = i * 360 / this.divisions;
            double cuttingLength = (1 / MathUtil.tan(MathUtil.toRadians(angle)) * innerRadius) * (1- (MathUtil.cos(MathUtil.toRadians(cuttingAngle)) ));
            results.put("e"+(++index), formatOneDecimal(cuttingLength));
        }

        return results;
    }
}
