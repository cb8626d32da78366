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

    public static String calculatorVersion = "9.1";

    public static List<HashMap<String, String>> parameterRows = new ArrayList<>();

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


    Double nominalSize1 = 21.3;
    Double nominalSize2 = 26.7;
    Double nominalSize3 = 33.4;
    Double nominalSize4 = 42.2;
    Double nominalSize5 = 48.3;
    Double nominalSize6 = 60.3;
    Double nominalSize7 = 73.0;
    Double nominalSize8 = 88.9;
    Double nominalSize9 = 101.6;
    Double nominalSize10 = 114.3;
    Double nominalSize11 = 141.3;
    Double nominalSize12 = 168.3;
    Double nominalSize13 = 219.1;
    Double nominalSize14 = 273.0;
    Double nominalSize15 = 323.8;
    Double nominalSize16 = 355.6;
    Double nominalSize17 = 406.4;
    Double nominalSize18 = 457.0;
    Double nominalSize19 = 508.0;
    Double nominalSize20 = 559.0;
    Double nominalSize21 = 610.0;
    Double nominalSize22 = 660.0;
    Double nominalSize23 = 711.0;
    Double nominalSize24 = 762.0;
    Double nominalSize25 = 813.0;
    Double nominalSize26 = 864.0;
    Double nominalSize27 = 914.0;
    Double nominalSize28 = 965.0;
    Double nominalSize29 = 1016.0;
    Double nominalSize30 = 1067.0;
    Double nominalSize31 = 1118.0;
    Double nominalSize32 = 1168.0;
    Double nominalSize33 = 1219.0;


    FigForm figForm;
    TrialLicence activation;


    /**
     * Construction fails with a RuntimeException when the licence check fails or cannot be read,
     * so an instance only exists after a passing check.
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
     * Only the exact listed diameters are accepted. Double.equals compares exact values, so
     * "33.40" matches 33.4 but "33.41" is rejected. A match also sets the two allowed radii used
     * by validateRadius.
     */
    private String validateOuterDiameter(String outerDiaValue)
    {

        outsideDiameter = Double.parseDouble(outerDiaValue);

        if (outsideDiameter.equals(nominalSize3))
        {
            radiusOne = 38.0;
            radiusTwo = 25.0;
            pointB = 22.0;
        }
        else if (outsideDiameter.equals(nominalSize4))
        {
            radiusOne = 48.0;
            radiusTwo = 32.0;
            pointB = 25.0;
        }
        else if (outsideDiameter.equals(nominalSize5))
        {
            radiusOne = 57.0;
            radiusTwo = 38.0;
            pointB = 29.0;
        }
        else if (outsideDiameter.equals(nominalSize6))
        {
            radiusOne = 76.0;
            radiusTwo = 51.0;
            pointB = 35.0;
        }
        else if (outsideDiameter.equals(nominalSize7))
        {
            radiusOne = 95.0;
            radiusTwo = 64.0;
            pointB = 44.0;
        }
        else if (outsideDiameter.equals(nominalSize8))
        {
            radiusOne = 114.0;
            radiusTwo = 76.0;
            pointB = 51.0;
        }
        else if (outsideDiameter.equals(nominalSize9))
        {
            radiusOne = 133.0;
            radiusTwo = 89.0;
            pointB = 57.0;
        }
        else if (outsideDiameter.equals(nominalSize10))
        {
            radiusOne = 152.0;
            radiusTwo = 102.0;
            pointB = 64.0;
        }
        else if (outsideDiameter.equals(nominalSize11))
        {
            radiusOne = 191.0;
            radiusTwo = 127.0;
            pointB = 79.0;
        }
        else if (outsideDiameter.equals(nominalSize12))
        {
            radiusOne = 229.0;
            radiusTwo = 152.0;
            pointB = 95.0;
        }
        else if (outsideDiameter.equals(nominalSize13))
        {
            radiusOne = 305.0;
            radiusTwo = 203.0;
            pointB = 127.0;
        }
        else if (outsideDiameter.equals(nominalSize14))
        {
            radiusOne = 381.0;
            radiusTwo = 254.0;
            pointB = 159.0;
        }
        else if (outsideDiameter.equals(nominalSize15))
        {
            radiusOne = 457.0;
            radiusTwo = 305.0;
            pointB = 190.0;
        }
        else if (outsideDiameter.equals(nominalSize16))
        {
            radiusOne = 533.0;
            radiusTwo = 356.0;
            pointB = 222.0;
        }
        else if (outsideDiameter.equals(nominalSize17))
        {
            radiusOne = 610.0;
            radiusTwo = 406.0;
            pointB = 254.0;
        }
        else if (outsideDiameter.equals(nominalSize18))
        {
            radiusOne = 686.0;
            radiusTwo = 457.0;
            pointB = 286.0;
        }
        else
        {
            // Returning a message rather than throwing leaves the radius fields as they were from
            // any earlier match.
            return rangeError + "33.4 \u2264 D \u2264 457";
        }

        return null;
    }

    /**
     * D must be validated first, because radiusOne and radiusTwo come from the diameter table. For
     * D = 33.4 only R = 38 or R = 25 passes.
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

        // Both ends are excluded, so 0 and 90 are rejected.
        if (angle <= 0.0 || angle >= 90.0)
        {
            return rangeError + "0 < e < 90";
        }


        return null;
    }

    /**
     * Keys other than D, R and e fall through and return null, which the caller receives as valid.
     */
    @Override
    public String validate(String key, String value)
    {

        String validString = null;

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


    /**
     * parameterRows is static, so the rows are built once and shared by every instance. Later
     * calls still set version and then return the same list.
     */
    @Override
    public List<HashMap<String, String>> getParameters()
    {

        this.version=calculatorVersion;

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

    /**
     * All three inputs must already be validated, or the unboxing of null fields fails. For
     * example, D = 33.4, R = 38 and e = 60 give A = 21.3, B = 54.7, C = 21.9, X = 254.7 and Y =
     * 254.7.
     */
    @Override
    public LinkedHashMap<String, String> getResults()
    {
        LinkedHashMap<String, String> aMap = new LinkedHashMap<>();

        pointA = centerDistance - (outsideDiameter / 2.0);

        // B is recomputed here from R and D, replacing the value set from the diameter table.
        pointB = centerDistance + (outsideDiameter / 2.0);

        pointC = centerDistance * MathUtil.tan(MathUtil.toRadians(angle/2.0));


        // X is B plus a fixed 200, and Y is the chord across half the cut angle at that distance.
        pointX = pointB + 200.0;

        pointY = (pointX * MathUtil.sin(MathUtil.toRadians(angle / 2.0))) * 2.0;


        aMap.put("X", formatOneDecimal(pointX));
        aMap.put("Y", formatOneDecimal(pointY));
        aMap.put("A", formatOneDecimal(pointA));
        aMap.put("B", formatOneDecimal(pointB));
        aMap.put("C", formatOneDecimal(pointC));

        return aMap;

    }


}
