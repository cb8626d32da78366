/*
 * Sizes a pipe offset from outside diameter D and a dimension X, using a per-size table of radii
 * and a fixed length. validateDiameter parses D and looks up pointX for that size. validateLength
 * parses X and checks it against a minimum derived from pointX, so D has to be validated first.
 * getResults combines the stored length and pointX into L, T, A and P at a fixed 45° angle.
 * Licence validity is checked on construction.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class PipeOffsetCalculator extends BaseCalculator
{

    /**
     * Stored into the inherited version field each time getParameters is called.
     */
    public static String calculatorVersion = "9.10";

    /**
     * Static and shared across instances; it is populated once and reused.
     */
    public static List<HashMap<String, String>> parameterRows = new ArrayList<>();

    /**
     * State written by the validators and read by getResults. inputLength and pointX must both be
     * set before getResults, or unboxing a null throws NullPointerException.
     */
    private Double inputDiameter;
    private Double pointA;
    private Double pointX;
    private Double pointT;
    private Double pointL;
    private Double radiusOne;
    private Double pointP;
    private Double radiusTwo;
    private Double inputLength;
    private Double minLength;


    /**
     * Standard outside diameters in millimetres. validateDiameter matches nominalSize3 through
     * nominalSize33 exactly against the parsed D.
     */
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
     * Fails with a RuntimeException "InvalidActivationException" when the licence is invalid or
     * the licence check throws. JSON and both parse exceptions are printed before being wrapped.
     */
    public PipeOffsetCalculator(FigForm figForm)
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
     * Depends on pointX from a prior successful diameter check; without it, pointX is null and the
     * multiplication throws NullPointerException.
     */
    private String validateLength(String lengthValue)
    {

        inputLength = Double.parseDouble(lengthValue);

        //minimum limit of dim X
        minLength = pointX * 2.0 *
                MathUtil.sin(MathUtil.toRadians(45.0));

        //round to 1 decimal place
        minLength=MathUtil.round(minLength*10.0)/10.0;

        // Example for D = 60.3 (pointX = 35): 35 × 2 × sin 45° ≈ 49.497, ×10 = 494.97, rounded to
        // 495, ÷10 = 49.5. X must then be above 49.5 and at most 12192, so 49.5 itself is
        // rejected.
        if (inputLength <= minLength || inputLength > 12192.0)
        {
            return rangeError + minLength + " < X \u2264 12192";
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns null and sets radiusOne, radiusTwo and pointX when D exactly equals a listed size;
     * any other value returns a range message. Nonnumeric text throws NumberFormatException from
     * the parse.
     */
    private String validateDiameter(String diameterValue)
    {

        inputDiameter = Double.parseDouble(diameterValue);

        // Double.equals compares exact values, so the text has to parse to the listed diameter,
        // e.g. "114.3", not "114".
        if (inputDiameter.equals(nominalSize3))
        {
            radiusOne = 38.0;
            radiusTwo = 25.0;
            pointX = 22.0;
        }
        else if (inputDiameter.equals(nominalSize4))
        {
            radiusOne = 48.0;
            radiusTwo = 32.0;
            pointX = 25.0;
        }
        else if (inputDiameter.equals(nominalSize5))
        {
            radiusOne = 57.0;
            radiusTwo = 38.0;
            pointX = 29.0;
        }
        else if (inputDiameter.equals(nominalSize6))
        {
            radiusOne = 76.0;
            radiusTwo = 51.0;
            pointX = 35.0;
        }
        else if (inputDiameter.equals(nominalSize7))
        {
            radiusOne = 95.0;
            radiusTwo = 64.0;
            pointX = 44.0;
        }
        else if (inputDiameter.equals(nominalSize8))
        {
            radiusOne = 114.0;
            radiusTwo = 76.0;
            pointX = 51.0;
        }
        else if (inputDiameter.equals(nominalSize9))
        {
            radiusOne = 133.0;
            radiusTwo = 89.0;
            pointX = 57.0;
        }
        else if (inputDiameter.equals(nominalSize10))
        {
            radiusOne = 152.0;
            radiusTwo = 102.0;
            pointX = 64.0;
        }
        else if (inputDiameter.equals(nominalSize11))
        {
            radiusOne = 191.0;
            radiusTwo = 127.0;
            pointX = 79.0;
        }
        else if (inputDiameter.equals(nominalSize12))
        {
            radiusOne = 229.0;
            radiusTwo = 152.0;
            pointX = 95.0;
        }
        else if (inputDiameter.equals(nominalSize13))
        {
            radiusOne = 305.0;
            radiusTwo = 203.0;
            pointX = 127.0;
        }
        else if (inputDiameter.equals(nominalSize14))
        {
            radiusOne = 381.0;
            radiusTwo = 254.0;
            pointX = 159.0;
        }
        else if (inputDiameter.equals(nominalSize15))
        {
            radiusOne = 457.0;
            radiusTwo = 305.0;
            pointX = 190.0;
        }
        else if (inputDiameter.equals(nominalSize16))
        {
            radiusOne = 533.0;
            radiusTwo = 356.0;
            pointX = 222.0;
        }
        else if (inputDiameter.equals(nominalSize17))
        {
            radiusOne = 610.0;
            radiusTwo = 406.0;
            pointX = 254.0;
        }
        else if (inputDiameter.equals(nominalSize18))
        {
            radiusOne = 686.0;
            radiusTwo = 457.0;
            pointX = 286.0;
        }
        else if (inputDiameter.equals(nominalSize19))
        {
            radiusOne = 762.0;
            radiusTwo = 508.0;
            pointX = 318.0;
        }
        else if (inputDiameter.equals(nominalSize20))
        {
            radiusOne = 838.0;
            radiusTwo = 559.0;
            pointX = 343.0;
        }
        else if (inputDiameter.equals(nominalSize21))
        {
            radiusOne = 914.0;
            radiusTwo = 610.0;
            pointX = 381.0;
        }
        else if (inputDiameter.equals(nominalSize22))
        {
            // From 660 upward, both radii are the same value.
            radiusOne = 991.0;
            radiusTwo = 991.0;
            pointX = 406.0;
        }
        else if (inputDiameter.equals(nominalSize23))
        {
            radiusOne = 1067.0;
            radiusTwo = 1067.0;
            pointX = 438.0;
        }
        else if (inputDiameter.equals(nominalSize24))
        {
            radiusOne = 1143.0;
            radiusTwo = 1143.0;
            pointX = 470.0;
        }
        else if (inputDiameter.equals(nominalSize25))
        {
            radiusOne = 1219.0;
            radiusTwo = 1219.0;
            pointX = 502.0;
        }
        else if (inputDiameter.equals(nominalSize26))
        {
            radiusOne = 1295.0;
            radiusTwo = 1295.0;
            pointX = 533.0;
        }
        else if (inputDiameter.equals(nominalSize27))
        {
            radiusOne = 1372.0;
            radiusTwo = 1372.0;
            pointX = 565.0;
        }
        else if (inputDiameter.equals(nominalSize28))
        {
            radiusOne = 1448.0;
            radiusTwo = 1448.0;
            pointX = 600.0;
        }
        else if (inputDiameter.equals(nominalSize29))
        {
            radiusOne = 1524.0;
            radiusTwo = 1524.0;
            pointX = 632.0;
        }
        else if (inputDiameter.equals(nominalSize30))
        {
            radiusOne = 1600.0;
            radiusTwo = 1600.0;
            pointX = 660.0;
        }
        else if (inputDiameter.equals(nominalSize31))
        {
            radiusOne = 1676.0;
            radiusTwo = 1676.0;
            pointX = 695.0;
        }
        else if (inputDiameter.equals(nominalSize32))
        {
            radiusOne = 1753.0;
            radiusTwo = 1753.0;
            pointX = 727.0;
        }
        else if (inputDiameter.equals(nominalSize33))
        {
            radiusOne = 1829.0;
            radiusTwo = 1829.0;
            pointX = 759.0;
        }
        else
        {
            return rangeError + "33.4 \u2264 D \u2264 1219";
        }

        return null;
    }

    @Override
    public String validate(String key, String value)
    {

        String errorMessage = null;

        // X and D are the only keys checked; any other key yields null, meaning accepted.
        switch (key)
        {
            case "X":
                errorMessage = validateLength(value);
                break;
            case "D":
                errorMessage = validateDiameter(value);
                break;
        }

        return errorMessage;
    }

    @Override
    public List<HashMap<String, String>> getParameters()
    {
        this.version=calculatorVersion;

        // Because the list is static, this check means the rows are built only on the first call
        // in the process.
        if (parameterRows.size() > 0) //keep from re-creating
        {
            return parameterRows;
        }

        // D is listed before X; X's validation needs the pointX that the D check sets.
        HashMap<String, String> aMap = new HashMap<>();
        aMap.put("id", "D");
        aMap.put("description", "OD of pipe; D");
        aMap.put("position", "1");
        parameterRows.add(aMap);

        HashMap<String, String> bMap = new HashMap<>();
        bMap.put("id", "X");
        bMap.put("description", "Dim; X");
        bMap.put("position", "1");
        parameterRows.add(bMap);


        return parameterRows;
    }


    @Override
    public LinkedHashMap<String, String> getResults()
    {
        LinkedHashMap<String, String> results = new LinkedHashMap<>();

        // A takes the table value pointX directly.
        pointA=pointX; //same so no need to recalculate

        // Worked example with D = 60.3 and X = 500: A = 35, so P = 500 + 35 = 535.
        pointP = inputLength + pointA;

        // T is X divided by sin 45°, i.e. X × √2; 500 gives about 707.11.
        pointT = inputLength / MathUtil.sin(MathUtil.toRadians(45.0));

        // Subtracts A and pointX, which are equal, so L = T − 2·pointX ≈ 707.11 − 70 = 637.11.
        pointL = pointT-pointA-pointX;



        // Insertion order is preserved, giving L, T, A, P in the returned map, each formatted to
        // one decimal.
        results.put("L", formatOneDecimal(pointL));
        results.put("T", formatOneDecimal(pointT));
        results.put("A", formatOneDecimal(pointA));
        results.put("P", formatOneDecimal(pointP));

        return results;

    }




}
