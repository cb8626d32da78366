/*
 * Validates inputs for an offset bend made of two mitred legs and derives the total length, leg
 * lengths, height, half angle and a quarter circle of cut lengths. validate parses each key into a
 * field and returns a range message or null. Order matters. T and N use the stored diameter, and
 * the angle check uses D and T to set minimum X and Y values. The X and Y checks compare against
 * those minimums, so the order is D, T, a, then X and Y. getResults reads these fields and emits
 * keys M, X1, Y1, H, b and e1 onward.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class OffsetTransitionBend extends BaseCalculator {
    public String            calculatorVersion = "5.5";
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
    private   Double halfAngle;
    private   Double dimX;
    private   Double dimY;
    private   Double minDimX;
    private   Double minDimY;
    private   Double x1;
    private   Double y1;
    private   Double mitreLength;
    private   Double height;
    private   Integer divisions;
    private   Integer maxDivisions;

    /**
     * Throws when the licence check returns false; JSON or parse exceptions are only printed and
     * construction carries on.
     */
    public OffsetTransitionBend(FigForm form) {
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
        // Runs before the range test and needs D and T already set. Minimum X is 2T + (D/2)
        // tan(a/2). For D = 114.3, T = 6.02 and a = 60 that is 12.04 + 57.15 × 0.5774, or about
        // 45.04, before MathUtil.round. Minimum Y is that result times sin a, about 39 for 45.
        minDimX = (double)MathUtil.round( ( wallThickness*2 + (outerDiameter/2)*MathUtil.tan(MathUtil.toRadians(angle)/2))*1 / 1)  ;
        minDimY =(double) MathUtil.round((minDimX * MathUtil.sin(MathUtil.toRadians(angle))*1)/1);
        angleRadians = MathUtil.toRadians(angle);

        // Any angle strictly between 0 and 90 is accepted here.
        if (angle >= 90 || angle <= 0)
            return rangeError + "0" + " < a < " + "90";
        return null;
    }
    private String checkDimX(String value) {
        dimX = Double.parseDouble(value);
        // Compares against minDimX from the most recent angle check, so a must be checked again
        // after D or T change for the limit to follow them.
        if (dimX < minDimX || dimX > 6096)
            return rangeError + minDimX + " " + "\u2264" + " X " + "\u2264" + " " + 6096;
        return null;
    }
    private String checkDimY(String value) {
        dimY = Double.parseDouble(value);
        if (dimY < minDimY || dimY > 6096)
            return rangeError + minDimY + " " + "\u2264" + " Y " + "\u2264" + " " + 6096;
        return null;
    }
    private String checkDivisions(String value) {
        divisions = (int) Double.parseDouble(value);
        maxDivisions = (int) (outerDiameter * Math.PI / 5.0 /4)*4;
        // The lower bound here is 8. The cap is the circumference over 5, cut down to a multiple
        // of 4; for D = 114.3 it is 68.
        if (divisions < 8 || divisions > maxDivisions || divisions % 4 != 0)
            return rangeError + "8" + " " + "\u2264" + " N " + "\u2264" + " " + maxDivisions +" [multiples of 4]";
        else return null;

    }

    @Override
    public String validate(String valKey, String value) {
        switch (valKey) {
            case "D": return checkOuterDiameter(value);
            case "T": return checkWallThickness(value);
            case "a": return checkAngle(value);
            case "X": return checkDimX(value);
            case "Y": return checkDimY(value);
            case "N": return checkDivisions(value);
            default: return null;
        }
    }

@Override
public List<HashMap<String, String>> getParameters() {
    version = calculatorVersion;
    // version is assigned before this early return, so each call sets it. The six rows carry
    // positions 1, 2, 3, 5, 6 and 8.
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
    rows.put("description", "Angle of turn; a");
    rows.put("position", "3");
    inputRows.add(rows);

    rows = new HashMap<String, String>();
    rows.put("id", "X");
    rows.put("description", "Dim X");
    rows.put("position", "5");
    inputRows.add(rows);

    rows = new HashMap<String, String>();
    rows.put("id", "Y");
    rows.put("description", "Dim Y");
    rows.put("position", "6");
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
        LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();
        int index = 0;
        Double cutAngle=0.0;
        Double cutLength = 0.0;

        halfAngle      = angle/2;
        innerRadius    = outerDiameter / 2.0 - wallThickness;

        // Cut lengths X dimension
        x1            = dimX;
        // Cut lengths Y dimension
        y1            = dimY / MathUtil.sin(MathUtil.toRadians(angle));
        // Total length
        mitreLength   = x1 + y1;
        // Mitre cutting height
        height        = dimY / MathUtil.tan(angleRadians);
        cutLength     = 0.0;

        // With X = 300, Y = 200 and a = 60, Y1 = 200 / 0.866 ≈ 230.9, M = 530.9 and H = 200 /
        // 1.732 ≈ 115.5. H uses the angleRadians field stored by checkAngle.
        results.put("M",   formatOneDecimal(mitreLength));
        results.put("X1",  formatOneDecimal(x1));
        results.put("Y1",  formatOneDecimal(y1));
        results.put("H",   formatOneDecimal(height));
        // b is the half angle in degrees, for example 30 for a = 60, formatted to five decimals.
        results.put("b",   formatFiveDecimals(halfAngle));

        // Runs N/4 times over angles from 360/N up to 90 degrees, and each cut is r tan(a/2) sin
        // θ. With r = 51.13, a = 60 and N = 8 the angles are 45 and 90, so e1 ≈ 51.13 × 0.5774 ×
        // 0.7071 ≈ 20.9 and e2 ≈ 29.5.
        for (double i = 1; i <= divisions/4; i++ ) {
            cutAngle = i * 360 / divisions;
            cutLength = innerRadius * MathUtil.tan(MathUtil.toRadians(halfAngle)) * MathUtil.sin(MathUtil.toRadians(cutAngle));
            results.put("e"+(++index), formatOneDecimal(cutLength));
        }

        return results;
    }
}
