/*
 * Works out cutting dimensions for a special elbow cut from a standard 90° elbow. The inputs are
 * outside diameter D, a radius R and a cut angle e. The validate methods parse the inputs into
 * instance fields. The diameter check also looks up the two allowed radii for that size, so D must
 * be validated before R. getResults then reads those fields to compute A, B, C, X and Y. The
 * construction-time licence check decides whether an instance can exist at all.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class ElbowCalculator extends BaseCalculator
{

    /**
     * Copied into the inherited version field every time getParameters runs, not in the
     * constructor.
     */
    public static String calculatorVersion = "9.1";

    /**
     * Static, so every ElbowCalculator instance shares one list; it is filled on the first
     * getParameters call and returned as-is afterwards.
     */
    public static List<HashMap<String, String>> parameterRows = new ArrayList<>();

    /**
     * Working values filled by the validate* methods and read by getResults. Calling getResults
     * before D, R and e have all validated unboxes a null Double and throws NullPointerException.
     */
    private Double outsideDiameter;
    private Double pointA;
    private Double pointX;
    private Double pointY;
    private Double centerDistance;
    private Double radiusOne;
    private Double pointB;
    private Double radiusTwo;
    private Double pointC;
    private Double angle;


    /**
     * Standard outside diameters in millimetres. validateOuterDiameter compares the parsed D
     * exactly against the 33.4 to 457.0 entries.
     */
    Double od21_3 = 21.3;
    Double od26_7 = 26.7;
    Double od33_4 = 33.4;
    Double od42_2 = 42.2;
    Double od48_3 = 48.3;
    Double od60_3 = 60.3;
    Double od73_0 = 73.0;
    Double od88_9 = 88.9;
    Double od101_6 = 101.6;
    Double od114_3 = 114.3;
    Double od141_3 = 141.3;
    Double od168_3 = 168.3;
    Double od219_1 = 219.1;
    Double od273_0 = 273.0;
    Double od323_8 = 323.8;
    Double od355_6 = 355.6;
    Double od406_4 = 406.4;
    Double od457_0 = 457.0;
    Double od508_0 = 508.0;
    Double od559_0 = 559.0;
    Double od610_0 = 610.0;
    Double od660_0 = 660.0;
    Double od711_0 = 711.0;
    Double od762_0 = 762.0;
    Double od813_0 = 813.0;
    Double od864_0 = 864.0;
    Double od914_0 = 914.0;
    Double od965_0 = 965.0;
    Double od1016_0 = 1016.0;
    Double od1067_0 = 1067.0;
    Double od1118_0 = 1118.0;
    Double od1168_0 = 1168.0;
    Double od1219_0 = 1219.0;


    FigForm figForm;
    TrialLicence activation;


    /**
     * Construction fails with a RuntimeException whose message is "InvalidActivationException"
     * when the licence is not valid. It fails the same way when the check itself throws, so no
     * instance exists without a passing licence.
     */
    public ElbowCalculator(FigForm figForm)
    {


        this.figForm = figForm;
        this.activation = TrialLicence.getInstance(this.figForm);
        try
        {
            if (!activation.isLicenceValid())
            {
                throw new RuntimeException("InvalidActivationException");
            }
        }
        catch (JSONException je)
        {
            // Each of the three checked failures is printed and then rethrown wrapped in the same
            // unchecked message, so callers only see one exception type.
            je.printStackTrace();
            throw new RuntimeException("InvalidActivationException", je);
        }
        catch (ParseException pe)
        {
            pe.printStackTrace();
            throw new RuntimeException("InvalidActivationException", pe);
        }
        catch (java.text.ParseException e)
        {
            e.printStackTrace();
            throw new RuntimeException("InvalidActivationException", e);
        }
    }


    /**
     * Returns null when D matches a listed size and an error message otherwise. On a match it sets
     * radiusOne, radiusTwo and pointB for that size, which validateRadius relies on.
     */
    private String validateOuterDiameter(String outerDiaValue)
    {

        // Throws NumberFormatException for text that is not a number, before any range message can
        // be built.
        outsideDiameter = Double.parseDouble(outerDiaValue);

        // Double.equals needs an exact match, so "60.3" or "60.30" selects the 60.3 row. Nearby
        // values such as "60" fall through to the range error.
        if (outsideDiameter.equals(od33_4))
        {
            radiusOne = 38.0;
            radiusTwo = 25.0;
            pointB = 22.0;
        }
        else if (outsideDiameter.equals(od42_2))
        {
            radiusOne = 48.0;
            radiusTwo = 32.0;
            pointB = 25.0;
        }
        else if (outsideDiameter.equals(od48_3))
        {
            radiusOne = 57.0;
            radiusTwo = 38.0;
            pointB = 29.0;
        }
        else if (outsideDiameter.equals(od60_3))
        {
            radiusOne = 76.0;
            radiusTwo = 51.0;
            pointB = 35.0;
        }
        else if (outsideDiameter.equals(od73_0))
        {
            radiusOne = 95.0;
            radiusTwo = 64.0;
            pointB = 44.0;
        }
        else if (outsideDiameter.equals(od88_9))
        {
            radiusOne = 114.0;
            radiusTwo = 76.0;
            pointB = 51.0;
        }
        else if (outsideDiameter.equals(od101_6))
        {
            radiusOne = 133.0;
            radiusTwo = 89.0;
            pointB = 57.0;
        }
        else if (outsideDiameter.equals(od114_3))
        {
            radiusOne = 152.0;
            radiusTwo = 102.0;
            pointB = 64.0;
        }
        else if (outsideDiameter.equals(od141_3))
        {
            radiusOne = 191.0;
            radiusTwo = 127.0;
            pointB = 79.0;
        }
        else if (outsideDiameter.equals(od168_3))
        {
            radiusOne = 229.0;
            radiusTwo = 152.0;
            pointB = 95.0;
        }
        else if (outsideDiameter.equals(od219_1))
        {
            radiusOne = 305.0;
            radiusTwo = 203.0;
            pointB = 127.0;
        }
        else if (outsideDiameter.equals(od273_0))
        {
            radiusOne = 381.0;
            radiusTwo = 254.0;
            pointB = 159.0;
        }
        else if (outsideDiameter.equals(od323_8))
        {
            radiusOne = 457.0;
            radiusTwo = 305.0;
            pointB = 190.0;
        }
        else if (outsideDiameter.equals(od355_6))
        {
            radiusOne = 533.0;
            radiusTwo = 356.0;
            pointB = 222.0;
        }
        else if (outsideDiameter.equals(od406_4))
        {
            radiusOne = 610.0;
            radiusTwo = 406.0;
            pointB = 254.0;
        }
        else if (outsideDiameter.equals(od457_0))
        {
            radiusOne = 686.0;
            radiusTwo = 457.0;
            pointB = 286.0;
        }
        else
        {
            // The message shows the bounds as a range, but only the listed sizes between them are
            // accepted.
            return rangeError + "33.4 \u2264 D \u2264 457";
        }

        return null;
    }

    /**
     * Accepts R only if it equals one of the two radii stored by the last successful D check; for
     * D = 60.3 that is 76 or 51.
     */
    private String validateRadius(String radiusValue)
    {

        centerDistance = Double.parseDouble(radiusValue);

        if (!centerDistance.equals(radiusOne) && !centerDistance.equals(radiusTwo))
        {
            return rangeError + "R = " + radiusOne + " or " + radiusTwo;
        }

        return null;
    }

    private String validateAngle(String angleValue)
    {

        angle = Double.parseDouble(angleValue);

        // Both ends are excluded, so 0 and 90 themselves are rejected.
        if (angle <= 0.0 || angle >= 90.0)
        {
            return rangeError + "0 < e < 90";
        }


        return null;
    }

    @Override
    public String validate(String key, String value)
    {

        String validString = null;

        // Keys other than D, R and e fall through and return null, meaning no error.
        switch (key)
        {
            case "D":
                validString = validateOuterDiameter(value);
                break;
            case "R":
                validString = validateRadius(value);
                break;
            case "e":
                validString = validateAngle(value);
                break;
        }

        return validString;
    }


    @Override
    public List<HashMap<String, String>> getParameters()
    {

        this.version=calculatorVersion;

        // Because the list is static, this check means the three rows are added once per process
        // rather than once per instance.
        if (parameterRows.size() > 0) //keep from re-creating
        {
            return parameterRows;
        }

        HashMap<String, String> aMap = new HashMap<>();
        aMap.put("id", "D");
        aMap.put("description", "OD of elbow; D");
        aMap.put("position", "1");
        parameterRows.add(aMap);

        HashMap<String, String> bMap = new HashMap<>();
        bMap.put("id", "R");
        bMap.put("description", "Radius of 90\u00b0 LR or SR elbow; R");
        bMap.put("position", "2");
        parameterRows.add(bMap);

        HashMap<String, String> cMap = new HashMap<>();
        cMap.put("id", "e");
        cMap.put("description", "Angle of cut of special elbow; e");
        cMap.put("position", "2");
        parameterRows.add(cMap);

        return parameterRows;
    }

    @Override
    public LinkedHashMap<String, String> getResults()
    {
        LinkedHashMap<String, String> aMap = new LinkedHashMap<>();

        // Worked example with D = 60.3, R = 76 and e = 45: A = 76 − 30.15 = 45.85.
        pointA = centerDistance - (outsideDiameter / 2.0);

        // This replaces the pointB value set by the diameter lookup; here B = 76 + 30.15 = 106.15.
        pointB = centerDistance + (outsideDiameter / 2.0);

        // The half angle is converted to radians first. For e = 45 this gives C = 76 × tan 22.5° ≈
        // 31.48.
        pointC = centerDistance * MathUtil.tan(MathUtil.toRadians(angle/2.0));


        // X extends B by a fixed 200, giving 306.15 in the example.
        pointX = pointB + 200.0;

        // Y is twice X times the sine of the half angle, about 306.15 × 0.3827 × 2 ≈ 234.3.
        pointY = (pointX * MathUtil.sin(MathUtil.toRadians(angle / 2.0))) * 2.0;


        // The LinkedHashMap keeps insertion order, so results come out as X, Y, A, B, C.
        aMap.put("X", formatOneDecimal(pointX));
        aMap.put("Y", formatOneDecimal(pointY));
        aMap.put("A", formatOneDecimal(pointA));
        aMap.put("B", formatOneDecimal(pointB));
        aMap.put("C", formatOneDecimal(pointC));

        return aMap;

    }


}
