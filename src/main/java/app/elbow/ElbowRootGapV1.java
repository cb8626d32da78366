/*
 * Computes an elbow cutting table. The form's inputs are checked one at a time through validate,
 * and each check stores its parsed value in a field. getResults then reads those fields and
 * produces C, equal to the bend radius, followed by measurements e1, e2, ... taken at equal angles
 * from 0° to 180° around a dummy pipe. The checks depend on one another: D must be accepted before
 * R and d, and d before T and N, and getResults assumes all six have been accepted. getParameters
 * supplies the rows the form shows, and the constructor refuses to build without a valid licence.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class ElbowRootGapV1 extends BaseCalculator
{

    /**
     * Copied into the inherited version field each time getParameters runs.
     */
    public static String calculatorVersion = "8.1";


    //For GUI
    public static List<HashMap<String,String>> inputRows = new ArrayList<>();

    //Input elbow parameters
    private Double elbowOd,bendRadius,radiusLow,radiusHigh,dummyOd,dummyWt,dummyWtLimit,rootGap;

    //Computed parameters
    private Double halfElbowOd,xOffset,dummyInnerRadius,zOffset;
    /**
     * divisions is N as entered, truncated to an int; maxDivisions is the upper bound that
     * checkDivisions derives from d.
     */
    private Integer divisions,maxDivisions;

    //Standard outer diameters
    Double standardOd1 = 21.3;
    /**
     * D is accepted only when it exactly equals one of standardOd3 to standardOd33, while
     * standardOd1 serves as the lower bound for d.
     */
    Double standardOd2 = 26.7;
    Double standardOd3 = 33.4;
    Double standardOd4 = 42.2;
    Double standardOd5 = 48.3;
    Double standardOd6 = 60.3;
    Double standardOd7 = 73.0;
    Double standardOd8 = 88.9;
    Double standardOd9 = 101.6;
    Double standardOd10 = 114.3;
    Double standardOd11 = 141.3;
    Double standardOd12 = 168.3;
    Double standardOd13 = 219.1;
    Double standardOd14 = 273.0;
    Double standardOd15 = 323.8;
    Double standardOd16 = 355.6;
    Double standardOd17 = 406.4;
    Double standardOd18 = 457.0;
    Double standardOd19 = 508.0;
    Double standardOd20 = 559.0;
    Double standardOd21 = 610.0;
    Double standardOd22 = 660.0;
    Double standardOd23 = 711.0;
    Double standardOd24 = 762.0;
    Double standardOd25 = 813.0;
    Double standardOd26 = 864.0;
    Double standardOd27 = 914.0;
    Double standardOd28 = 965.0;
    Double standardOd29 = 1016.0;
    Double standardOd30 = 1067.0;
    Double standardOd31 = 1118.0;
    Double standardOd32 = 1168.0;
    Double standardOd33 = 1219.0;

    FigForm form;
    TrialLicence license;


    /*Constructor*/
    public ElbowRootGapV1(FigForm mForm)
    {
        form = mForm;
        // The licence object is obtained through the form. An invalid licence makes construction
        // throw RuntimeException, while a JSON or parse exception raised by the check is printed
        // and the object is still built.
        license = TrialLicence.getInstance(form);
        try
        {
            if (!license.isLicenceValid())
                throw new RuntimeException("InvalidActivationException");
        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (ParseException e)
        {
            e.printStackTrace();
        } catch (java.text.ParseException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public String validate(String id, String value)
    {
        // Returns null when the value is accepted and a message built from rangeError when it is
        // not; an id not listed here also yields null. Each check stores its parsed value before
        // testing the range, so a rejected entry still overwrites its field.
        switch (id)
        {
            case"D":
                return checkOuterDiameter(value);
            case"R":
                return checkRadius(value);
            case"d":
                return checkDummyOd(value);
            case"T":
                return checkDummyWt(value);
            case"G":
                return checkRootGap(value);
            case"N":
                return checkDivisions(value);
        }
        return null;
    }

    @Override
    public List<HashMap<String, String>> getParameters()
    {
        version = calculatorVersion;
        // Rows are added only while the shared list is empty, so repeated calls do not duplicate
        // them.
        if (inputRows.size() > 0)
        {
            return inputRows;
        }

        //Input OD of elbow
        HashMap<String,String> item1 = new HashMap<>();
        item1.put("id","D");
        item1.put("description","OD of elbow; D");
        item1.put("position","1");
        inputRows.add(item1);

        //Input radius of elbow
        HashMap<String,String> item2 = new HashMap<>();
        item2.put("id","R");
        item2.put("description","Radius of elbow; R");
        item2.put("position","2");
        inputRows.add(item2);

        //Input OD of dummy pipe
        HashMap<String,String> item3 = new HashMap<>();
        item3.put("id","d");
        item3.put("description","OD of dummy pipe; d");
        item3.put("position","2");
        inputRows.add(item3);

        //Input thickness of dummy pipe
        HashMap<String,String> item4 = new HashMap<>();
        item4.put("id","T");
        item4.put("description","Dummy pipe WT; T");
        item4.put("position","5");
        inputRows.add(item4);

        //Input root gap
        HashMap<String,String> item5 = new HashMap<>();
        item5.put("id","G");
        item5.put("description","Root gap; G");
        item5.put("position","6");
        inputRows.add(item5);


        //Input number of divisions for circumference
        HashMap<String,String> item6 = new HashMap<>();
        item6.put("id","N");
        item6.put("description","№ of divisions; N");
        item6.put("position","8");
        inputRows.add(item6);

        return inputRows;
    }

    @Override
    public LinkedHashMap<String,String> getResults()
    {
        LinkedHashMap<String,String> results = new LinkedHashMap<>();

        // Precondition: D, R, d, T, G and N have all been accepted, since every field used here is
        // unboxed and a null one throws NullPointerException.
        halfElbowOd = elbowOd/2;
        // Because d ≤ D and 1.6 ≤ T ≤ 0.3636·d, the magnitude of dummyInnerRadius stays below half
        // of D and so below xOffset. The squared sine term therefore never exceeds xOffset
        // squared, and the square root of wMeasure stays real.
        xOffset = (elbowOd/2) + rootGap;
        dummyInnerRadius = (dummyOd/2) - dummyWt;
        zOffset = bendRadius;
        //C = Z = R

        Double count = 0.0;
        Double x = 0.0;
        int n = 0;


        // C is inserted first so the LinkedHashMap lists it ahead of e1, e2 and so on.
        results.put("C",formatOneDecimal(zOffset));

        // divisions/2 is integer division, which is exact because N is a multiple of 4. x runs
        // from 0 to N/2, giving N/2 + 1 points over half the circumference; with N = 12 the angles
        // are 0°, 30°, ..., 180° and the keys are e1 to e7.
        while (x <= (divisions/2))
        {

            //THETA angle in degrees
            Double angle = (360 * x) / divisions;

            //W Measurement
            Double wMeasure =  MathUtil.pow(xOffset,2.0) - MathUtil.pow(dummyInnerRadius * MathUtil.sin(MathUtil.toRadians(angle)),2.0);

            //V Measurement
            Double power = MathUtil.sqrt(wMeasure) + bendRadius;

            //Square power (U Measurement)
            power = MathUtil.pow(power,2.0);

            //Square bendRadius - radiusInside cosine theta (T Measurement)
            Double squared = MathUtil.pow(zOffset - (dummyInnerRadius * MathUtil.cos(MathUtil.toRadians(angle))),2.0);

            //U minus T
            power = power - squared;

            //e Measurement
            Double elbowMeasure = (bendRadius + halfElbowOd ) - MathUtil.sqrt(power);

            // count starts at 0 and is incremented before use, so n equals x + 1 and the first key
            // is e1, not e0.
            count ++;
            n = count.intValue();

            // Worked example: D = 60.3, G = 3.0, d = 48.3, T = 3.0 and R = 76 give xOffset 33.15
            // and dummyInnerRadius 21.15. At 0° the loop computes (33.15 + 76)² − (76 − 21.15)² =
            // 11913.72 − 3008.52 = 8905.20, whose root 94.37 is subtracted from 76 + 30.15 to give
            // e1 ≈ 11.78 before formatting.
            results.put("e" + n,formatOneDecimal(elbowMeasure));


            // x is a Double, so the loop bound is widened from int for the comparison; each pass
            // adds exactly 1.0, so the count of passes is exact.
            x++;
        }

        return results;
    }

    //Validate elbow outer diameter and set the allowed elbow radii
    private String checkOuterDiameter(String entry)
    {
        elbowOd = Double.parseDouble(entry);
        // Double.equals compares exact values, so "60.30" matches 60.3 but 60.31 is rejected. Each
        // accepted D sets the two radii that checkRadius will allow.
        if (elbowOd.equals(standardOd3)){
            radiusLow = 38.0;
            radiusHigh = 25.0;
        }
        else if (elbowOd.equals(standardOd4))
        {
            radiusLow = 48.0;
            radiusHigh = 32.0;
        }
        else if (elbowOd.equals(standardOd5))
        {
            radiusLow = 57.0;
            radiusHigh = 38.0;
        }
        else if (elbowOd.equals(standardOd6))
        {
            radiusLow = 76.0;
            radiusHigh = 51.0;
        }
        else if (elbowOd.equals(standardOd7))
        {
            radiusLow = 95.0;
            radiusHigh = 64.0;
        }
        else if (elbowOd.equals(standardOd8))
        {
            radiusLow = 114.0;
            radiusHigh = 76.0;
        }
        else if (elbowOd.equals(standardOd9))
        {
            radiusLow = 133.0;
            radiusHigh = 89.0;
        }
        else if (elbowOd.equals(standardOd10))
        {
            radiusLow = 152.0;
            radiusHigh = 102.0;
        }
        else if (elbowOd.equals(standardOd11))
        {
            radiusLow = 191.0;
            radiusHigh = 127.0;
        }
        else if (elbowOd.equals(standardOd12))
        {
            radiusLow = 229.0;
            radiusHigh = 152.0;
        }
        else if (elbowOd.equals(standardOd13))
        {
            radiusLow = 305.0;
            radiusHigh = 203.0;
        }
        else if (elbowOd.equals(standardOd14))
        {
            radiusLow = 381.0;
            radiusHigh = 254.0;
        }
        else if (elbowOd.equals(standardOd15))
        {
            radiusLow = 457.0;
            radiusHigh = 305.0;
        }
        else if (elbowOd.equals(standardOd16))
        {
            radiusLow = 533.0;
            radiusHigh = 356.0;
        }
        else if (elbowOd.equals(standardOd17))
        {
            radiusLow = 610.0;
            radiusHigh = 406.0;
        }
        else if (elbowOd.equals(standardOd18))
        {
            radiusLow = 686.0;
            radiusHigh = 457.0;
        }
        else if (elbowOd.equals(standardOd19))
        {
            radiusLow = 762.0;
            radiusHigh = 508.0;
        }
        else if (elbowOd.equals(standardOd20))
        {
            radiusLow = 838.0;
            radiusHigh = 559.0;
        }
        else if (elbowOd.equals(standardOd21))
        {
            radiusLow = 914.0;
            radiusHigh = 610.0;
        }
        else if (elbowOd.equals(standardOd22))
        {
            // From standardOd22 onward both radii are equal, so only a single R is accepted.
            radiusLow = 991.0;
            radiusHigh = 991.0;
        }
        else if (elbowOd.equals(standardOd23))
        {
            radiusLow = 1067.0;
            radiusHigh = 1067.0;
        }
        else if (elbowOd.equals(standardOd24))
        {
            radiusLow = 1143.0;
            radiusHigh = 1143.0;
        }
        else if (elbowOd.equals(standardOd25))
        {
            radiusLow = 1219.0;
            radiusHigh = 1219.0;
        }
        else if (elbowOd.equals(standardOd26))
        {
            radiusLow = 1295.0;
            radiusHigh = 1295.0;
        }
        else if (elbowOd.equals(standardOd27))
        {
            radiusLow = 1372.0;
            radiusHigh = 1372.0;
        }
        else if (elbowOd.equals(standardOd28))
        {
            radiusLow = 1448.0;
            radiusHigh = 1448.0;
        }
        else if (elbowOd.equals(standardOd29))
        {
            radiusLow = 1524.0;
            radiusHigh = 1524.0;
        }
        else if (elbowOd.equals(standardOd30))
        {
            radiusLow = 1600.0;
            radiusHigh = 1600.0;
        }
        else if (elbowOd.equals(standardOd31))
        {
            radiusLow = 1676.0;
            radiusHigh = 1676.0;
        }
        else if (elbowOd.equals(standardOd32))
        {
            radiusLow = 1753.0;
            radiusHigh = 1753.0;
        }
        else if (elbowOd.equals(standardOd33))
        {
            radiusLow = 1829.0;
            radiusHigh = 1829.0;
        }
        else
        {
            // On rejection elbowOd keeps the entered value, and the radii keep whatever an earlier
            // accepted D set.
            return  rangeError + standardOd3 + " ≤ D ≤ 1219";
        }
        return null;
    }

    //Validate elbow radius entry
    private String checkRadius(String entry)
    {
        // Must follow an accepted D, because R has to equal radiusLow or radiusHigh exactly. Both
        // are null before that, so the intValue calls in the message would throw. For example, D =
        // 60.3 allows only R = 76 or 51.
        bendRadius = Double.parseDouble(entry);
        if (bendRadius.equals(radiusLow) == false && bendRadius.equals(radiusHigh) == false)
        {
            return rangeError + "R = " + radiusLow.intValue() + " or " + radiusHigh.intValue();
        }

        return null;
    }

    //Validate dummy pipe outer diameter entry
    private String checkDummyOd(String entry)
    {
        dummyOd = Double.parseDouble(entry);
        // Reads the stored elbowOd, so D must have been entered first; d may range from 21.3 up to
        // D inclusive.
        if (dummyOd > elbowOd || dummyOd < standardOd1)
        {
            return rangeError + standardOd1 + " ≤ d ≤ " + elbowOd;
        }

        return null;
    }

    //Validate dummy pipe wall thickness entry
    private String checkDummyWt(String entry)
    {
        dummyWt = Double.parseDouble(entry);
        // The limit scales with d and is kept to two decimals by scaling by 100, rounding and
        // dividing by 100.0. With d = 48.3, 0.3636 × 48.3 × 100 = 1756.188, giving 17.56 when
        // MathUtil.round returns the nearest whole number; T may range from 1.6 up to that limit
        // inclusive.
        dummyWtLimit = MathUtil.round(0.3636 * dummyOd * 100) / 100.0;
        if (dummyWt < 1.6 || dummyWt > dummyWtLimit)
        {
            return rangeError + 1.6 + " ≤ T ≤ " + dummyWtLimit;
        }

        return null;
    }

    //Root gap validation
    private String checkRootGap(String entry)
    {
        rootGap = Double.parseDouble(entry);
        // Both bounds are inclusive; getResults adds the accepted gap to half the elbow OD.
        if (rootGap < 1.6 || rootGap > 4.8)
        {
            return rangeError + 1.6 + " ≤ G ≤ " + 4.8;
        }

        return null;
    }

    //Check on number of divisions for circumference
    private String checkDivisions(String entry)
    {
        // The cast truncates, so "14.9" is read as 14 and then rejected as not a multiple of 4.
        divisions = (int) Double.parseDouble(entry);
        // The int cast truncates before the final multiply, so maxDivisions is always a multiple
        // of 4. With d = 48.3, π × 48.3 / 5 / 4 ≈ 7.59 truncates to 7, allowing N from 12 to 28.
        // At the minimum d of 21.3 the result is 12, so only N = 12 passes.
        maxDivisions = (int) (Math.PI * dummyOd / 5 / 4) * 4;
        if (divisions < 12 || divisions > maxDivisions || divisions % 4 != 0)
        {
            return rangeError + "12 ≤ N ≤ " + maxDivisions  + " [multiples of 4]";
        }

        return null;
    }


}
