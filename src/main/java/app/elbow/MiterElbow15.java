/*
 * Checks the inputs for a mitered bend with a 15-degree bend angle and produces its lengths and
 * the cut offsets over a quarter of the circumference. Each keyed value goes through validate,
 * which stores the parsed number and returns an error text or null. The checks depend on earlier
 * fields: T needs D, R needs D and T, X and Y need R, and N needs D. getResults reads all six
 * inputs and returns strings in a fixed key order, M, X1, B, Y1, A, C and b, followed by e1 and
 * onward.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class MiterElbow15 extends BaseCalculator
{
    public String calculatorVersion = "5.11";
    FigForm figForm;
    TrialLicence license;

    private Double diameter;
    private Double wallThickness;
    private Double radius;

    private Double dimX;
    private Double dimY;

    private Double innerRadius;
    private Integer divisions;

    private Double bendAngle;
    private Double aLength;
    private Double bLength;
    private Double cLength;

    private Double totalM;
    private Double x1;
    private Double y1;

    private Integer maxDivisions;

    private Double rMin;
    private Double rMax;

    private Double offsetX;
    private Double offsetY;

    /**
     * Construction succeeds only when the licence check returns true. In every other outcome it
     * throws a RuntimeException with message InvalidActivationException, and a caught JSON or
     * parse exception is attached as the cause after its stack trace is printed.
     */
    public MiterElbow15(FigForm f)
    {
        this.figForm = f;
        license = TrialLicence.getInstance(figForm);
        try
        {
            if (!license.isLicenceValid())
                throw new RuntimeException("InvalidActivationException");
        }catch (JSONException exc)
        {
            exc.printStackTrace();
            throw new RuntimeException("InvalidActivationException", exc);
        }catch (ParseException parseExc)
        {
            parseExc.printStackTrace();
            throw new RuntimeException("InvalidActivationException", parseExc);
        }catch (java.text.ParseException textParseExc)
        {
            textParseExc.printStackTrace();
            throw new RuntimeException("InvalidActivationException", textParseExc);
        }
    }

    private String validateDiameter(String value)
    {
        // D is stored even when it is out of range, and later steps use it regardless. Input that
        // is not numeric throws NumberFormatException.
        diameter = Double.parseDouble(value);
        if (diameter < 21.3 || diameter > 1219.0)
            return rangeError + 21.3 + " \u2264 D \u2264 1219";
        else
            return null;
    }

    private String validateWallThickness(String value)
    {
        wallThickness = Double.parseDouble(value);
        // The limit is about 0.3636·D, rounded to hundredths; D = 100 gives 36.36.
        Double maxWallThickness =  MathUtil.round (diameter * 0.3636 * 100) /100.0;
        if (wallThickness < 1.6 || wallThickness > maxWallThickness)
            return rangeError + 1.6 + " \u2264 T \u2264 " + maxWallThickness;
        else
            return null;
    }

    private String validateRadius(String value)
    {
        radius = Double.parseDouble(value);
        // For example, D = 100 and T = 5 give 50 + 5 / cos 15° ≈ 55.18, which rounds to 55, so R
        // must lie between 55 and 220.
        rMin = (double) MathUtil.round((diameter / 2 + wallThickness / MathUtil.cos(MathUtil.toRadians(15.0))) * 1);
        rMax = (double) MathUtil.round((rMin * 4) * 1);
        // This uses R itself rather than its limits. R = 100 gives 70.71, which rounds to 71, and
        // both X and Y must be at least that.
        offsetX = (double) MathUtil.round(radius * MathUtil.cos(MathUtil.toRadians(45)) * 1 /1);
        offsetY = offsetX;

        if (radius < rMin || radius > rMax)
            return rangeError + rMin.intValue() + " \u2264 R \u2264 " + rMax.intValue();
        else
            return null;
    }

    private String validateDimX(String value)
    {
        dimX = Double.parseDouble(value);
        if (dimX < offsetX || dimX > 6096)
            return rangeError + offsetX + " \u2264 X \u2264 6096";
        else
            return null;
    }

    private String validateDimY(String value)
    {
        dimY = Double.parseDouble(value);
        if (dimY < offsetY || dimY > 6096)
            return rangeError + offsetY + " \u2264 Y \u2264 6096";
        else
            return null;
    }

    private String validateDivisions(String value)
    {
        // The cast truncates, so an input of 12.9 is checked as 12.
        divisions = (int)Double.parseDouble(value);
        // The limit is floored to a multiple of 4. For example, D = 100 gives π·100/5 ≈ 62.8, then
        // 15.7 after dividing by 4, truncated to 15, for a limit of 60.
        maxDivisions = 4 * (int)(Math.PI * diameter / 5 / 4);
        if (divisions < 8 || divisions > maxDivisions || divisions%4 != 0)
            return rangeError + "8 \u2264 N \u2264 " + maxDivisions + " [multiples of 4]";
        else
            return null;
    }

    @Override
    public String validate(String key, String value)
    {
        String errorMsg;
        // An unlisted key yields null and changes nothing.
        switch (key)
        {
            case "D":
                errorMsg = validateDiameter(value);
                break;
            case "T":
                errorMsg = validateWallThickness(value);
                break;
            case "R":
                errorMsg = validateRadius(value);
                break;
            case "X":
                errorMsg = validateDimX(value);
                break;
            case "Y":
                errorMsg = validateDimY(value);
                break;
            case "N":
                errorMsg = validateDivisions(value);
                break;
            default:
                errorMsg = null;
        }
        return errorMsg;
    }

    /**
     * This static list is shared by every instance. It is built once on the first call, and the
     * same list object is returned each time after that.
     */
    public static List<HashMap<String, String>> parameterRows = new ArrayList<>();

    @Override
    public List<HashMap<String, String>> getParameters()
    {
        // version is reassigned on every call, including when the cached list is returned.
        version = calculatorVersion;

        if (parameterRows.size()>0)
            return parameterRows;
        else
        {
            HashMap<String, String> rowData;

            rowData = new HashMap<>();
            rowData.put("id", "D");
            rowData.put("description", "OD of pipe; D");
            rowData.put("position", "1");
            parameterRows.add(rowData);

            rowData = new HashMap<>();
            rowData.put("id", "T");
            rowData.put("description", "Pipe WT; T");
            rowData.put("position", "2");
            parameterRows.add(rowData);

            rowData = new HashMap<>();
            rowData.put("id", "R");
            rowData.put("description", "Radius of miter; R");
            rowData.put("position", "2");
            parameterRows.add(rowData);

            rowData = new HashMap<>();
            rowData.put("id", "X");
            rowData.put("description", "Dim X");
            rowData.put("position","5");
            parameterRows.add(rowData);

            rowData = new HashMap<>();
            rowData.put("id", "Y");
            rowData.put("description", "Dim Y");
            rowData.put("position","6");
            parameterRows.add(rowData);

            rowData = new HashMap<>();
            rowData.put("id", "N");
            rowData.put("description", "\u2116 of divisions; N");
            rowData.put("position","8");
            parameterRows.add(rowData);
            return parameterRows;
        }
    }

    @Override
    public LinkedHashMap<String, String> getResults()
    {
        // All six inputs must have passed through validate first, because a null Double throws
        // NullPointerException when unboxed.
        LinkedHashMap<String, String> results = new LinkedHashMap<>();

        bendAngle = 15.0;

        // innerRadius is D/2 − T, so D = 100 and T = 5 give 45.
        innerRadius = (diameter / 2 - wallThickness);
        // With R = 100, A = 100·cos 15° ≈ 96.59, B ≈ 193.19 and C = 100.
        aLength = radius * MathUtil.cos(MathUtil.toRadians(bendAngle));
        bLength = 2 * aLength;
        cLength = radius;

        // Each end length is reduced by C − A, so X = 500 gives X1 ≈ 496.59.
        x1 = dimX - cLength + aLength;
        y1 = dimY - cLength + aLength;

        // M counts B twice between the two end lengths.
        totalM = x1 + bLength + bLength + y1;

        results.put("M", formatOneDecimal(totalM));
        results.put("X1", formatOneDecimal(x1));
        results.put("B", formatOneDecimal(bLength));
        results.put("Y1", formatOneDecimal(y1));
        results.put("A", formatOneDecimal(aLength));
        results.put("C", formatOneDecimal(cLength));
        results.put("b", formatOneDecimal(bendAngle));

        Double startAngle = 0d;
        Double theta;
        Double offset;
        Integer resultsOffset = 0;
        // Offsets e1.. for the division points of one quarter of the circumference
        for(Double i = 1d; i <= divisions /4; i ++)
        {
            // Because N is a multiple of 4, divisions / 4 counts the points in one quarter
            // exactly. N = 8 runs i = 1 and 2, with theta 45 and 90.
            theta = i * 360 / divisions;
            // Each offset scales sin theta by innerRadius·cos 15°. At theta 90 this is about 43.47
            // when innerRadius is 45.
            offset = innerRadius * MathUtil.cos(MathUtil.toRadians(bendAngle)) * MathUtil.sin(MathUtil.toRadians(theta-startAngle));

            ++resultsOffset;
            // The counter numbers the keys e1 upward in loop order.
            results.put("e" + resultsOffset, formatOneDecimal(offset));
        }
        return results;
    }

}
