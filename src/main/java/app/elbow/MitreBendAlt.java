/*
 * Validates pipe inputs for a mitred transition and derives an offset length M and a series of cut
 * lengths around the bore. Each input goes through validate, which parses it into a field and
 * returns a range message or null. getResults then reads those fields, so D, T, a and N must each
 * have been validated before it runs. D must come before T and N, because their limits are
 * computed from the stored diameter.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class MitreBendAlt extends BaseCalculator {
    public String            calculatorVersion = "5.4";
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
    private   Double offsetLength;
    private   Integer divisions;
    private   Integer maxDivisions;

    /**
     * Throws when the licence check returns false; the JSON and parse exceptions it may raise are
     * only printed, and construction carries on.
     */
    public MitreBendAlt(FigForm form) {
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
        // The value is stored before the range test, so a rejected D still replaces the previous
        // one; non-numeric text makes parseDouble throw.
        outerDiameter = Double.parseDouble(value);
        if (outerDiameter < 21.3 || outerDiameter > 1219.0) {
            return rangeError + 21.3 + " " + "\u2264" + " D " + "\u2264" + " 1219";
        } else {
            return null;
        }
    }
    private String checkWallThickness(String value) {
        wallThickness = Double.parseDouble(value);
        // Requires an earlier D check, since unboxing a null outerDiameter throws; the cap is
        // 0.3636 D, scaled by 100 around MathUtil.round so the limit keeps two decimals.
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
        if (rootGap < 1.6 || rootGap > 4.8)
            return rangeError + 1.6 + " " + "\u2264" + " G " + "\u2264" + " " + 4.8;
        return null;
    }
    private String checkDivisions(String value) {
        // A fractional entry is truncated, so 12.9 becomes 12. The cap is the circumference over
        // 5, cut down to a multiple of 4: D = 114.3 gives 359.08 / 5 / 4 = 17.95, which is cast to
        // 17 and multiplied by 4 to give 68.
        divisions = (int) Double.parseDouble(value);
        maxDivisions = (int) (outerDiameter * Math.PI / 5.0 /4)*4;
        if (divisions < 12 || divisions > maxDivisions || divisions % 4 != 0)
            return rangeError + "12" + " " + "\u2264" + " N " + "\u2264" + " " + maxDivisions +" [multiples of 4]";
        else return null;
    }

    @Override
    public String validate(String valKey, String value) {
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
        int index = 0;

        // internal radius
        innerRadius = outerDiameter / 2.0 - wallThickness;
        // length
        offsetLength = innerRadius / MathUtil.tan(MathUtil.toRadians(angle));
        // M is r / tan a. With D = 114.3, T = 6.02 and a = 45, the inner radius is 51.13, and
        // taking tan 45° as 1, M is 51.13.
        results.put("M", formatOneDecimal(offsetLength));
        // N/2 is integer division, and it is exact for a multiple of 4. With N = 12 the angles run
        // 30, 60 ... 180 degrees and each cut equals M(1 - cos θ), so e1 is about 6.85 and e6 is
        // 2M, which is 102.26.
        for(double i = 1; i <= this.divisions/2; i++ ) {
            Double cuttingAngle = i * 360 / this.divisions;
            double cuttingLength = (1 / MathUtil.tan(MathUtil.toRadians(angle)) * innerRadius) * (1- (MathUtil.cos(MathUtil.toRadians(cuttingAngle)) ));
            results.put("e"+(++index), formatOneDecimal(cuttingLength));
        }

        return results;
    }
}
