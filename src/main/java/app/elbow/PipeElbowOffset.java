/*
 * Works out a pipe offset whose travel runs at 45 degrees between two elbows. validate stores and
 * checks one input per call, and getResults turns the stored values into formatted lengths.
 * Applying D picks a centre-to-end, a short dimension and a shrink from a fixed table of outside
 * diameters. R must then equal one of those two dimensions, and S is checked against a minimum
 * derived from R and the shrink. The fields carry state between calls, so D must be applied before
 * R and S, and all three before getResults.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PipeElbowOffset extends BaseCalculator {

    /**
     * Outside diameters the table recognises; applyDiameter matches them with Double.equals, so
     * only an input that parses to exactly the same double is accepted.
     */
    Double nominalOd21_3 = 21.3;
    Double nominalOd26_7 = 26.7;
    Double nominalOd33_4 = 33.4;
    Double nominalOd42_2 = 42.2;
    Double nominalOd48_3 = 48.3;
    Double nominalOd60_3 = 60.3;
    Double nominalOd73_0 = 73.0;
    Double nominalOd88_9 = 88.9;
    Double nominalOd101_6 = 101.6;
    Double nominalOd114_3 = 114.3;
    Double nominalOd141_3 = 141.3;
    Double nominalOd168_3 = 168.3;
    Double nominalOd219_1 = 219.1;
    Double nominalOd273_0 = 273.0;
    Double nominalOd323_8 = 323.8;
    Double nominalOd355_6 = 355.6;
    Double nominalOd406_4 = 406.4;
    Double nominalOd457_0 = 457.0;
    Double nominalOd508_0 = 508.0;
    Double nominalOd559_0 = 559.0;
    Double nominalOd610_0 = 610.0;
    Double nominalOd660_0 = 660.0;
    Double nominalOd711_0 = 711.0;
    Double nominalOd762_0 = 762.0;
    Double nominalOd813_0 = 813.0;
    Double nominalOd864_0 = 864.0;
    Double nominalOd914_0 = 914.0;
    Double nominalOd965_0 = 965.0;
    Double nominalOd1016_0 = 1016.0;
    Double nominalOd1067_0 = 1067.0;
    Double nominalOd1118_0 = 1118.0;
    Double nominalOd1168_0 = 1168.0;
    Double nominalOd1219_0 = 1219.0;

    /**
     * Copied into the inherited version field each time getParameters runs.
     */
    public static String calculatorVersion = "9.3";

    private Double diameter;
    private Double radius;

    /**
     * Filled only in getResults, where they mirror radius and setLength for the C and Y results.
     */
    private Double radiusCopy;
    private Double setCopy;

    /**
     * shrink, centerToEnd and shortDim all come from the table row chosen by applyDiameter;
     * validateRadius and validateSet read them, so they stay null until a D value has matched.
     */
    private Double shrink;
    private Double centerToEnd;
    private Double shortDim;
    /**
     * Each validator assigns its field before checking it, so a rejected value stays stored and
     * getResults uses whatever was passed last.
     */
    private Double setLength;
    private Double hypotenuse;
    private Double extLen;
    private Double legLength;
    private Double minSet;

    /**
     * Static, so every instance shares one list; the first getParameters call fills it and later
     * calls hand back the same three maps.
     */
    public static List<HashMap<String, String>> inputs = new ArrayList<>();

    FigForm form;
    TrialLicence activation;

    /**
     * Construction fails with a RuntimeException carrying the message InvalidActivationException
     * unless the licence check returns true; any of the three caught exceptions is printed first
     * and kept as the cause.
     */
    public PipeElbowOffset(FigForm form) {
        this.form = form;
        this.activation = TrialLicence.getInstance(this.form);
        try {
            if(this.activation.isLicenceValid() != true) {
                throw new RuntimeException("InvalidActivationException");
            }
        } catch (ParseException e) {
            e.printStackTrace();
            throw new RuntimeException("InvalidActivationException", e);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
            throw new RuntimeException("InvalidActivationException", e);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("InvalidActivationException", e);
        }
    }

    @Override
    public String validate(String id, String value) {

        String errorMessage = null;
        switch (id) {

            case "D":
                errorMessage = applyDiameter(value);
                break;

            case "R":
                errorMessage = validateRadius(value);
                break;

            case "S":
                errorMessage = validateSet(value);
                break;
        }

        return errorMessage;
    }

    @Override
    public List<HashMap<String, String>> getParameters() {
        // Set before the early return so the version is refreshed even when the cached list is
        // reused.
        version = calculatorVersion;

        // Without this check, every call would append another three entries to the shared static
        // list.
        if(inputs.size() > 0 ) {
            return inputs;
        }

        HashMap<String, String> inputMapDiameter = new HashMap<>();
        inputMapDiameter.put("id", "D");
        inputMapDiameter.put("description", "OD of pipe; D");
        inputMapDiameter.put("position", "1");
        inputs.add(inputMapDiameter);

        HashMap<String, String> inputMapRadius = new HashMap<>();
        inputMapRadius.put("id", "R");
        inputMapRadius.put("description", "Radius of 90\u00B0 LR or SR elbow; R");
        inputMapRadius.put("position", "2");
        inputs.add(inputMapRadius);

        HashMap<String, String> inputMapSet = new HashMap<>();
        inputMapSet.put("id", "S");
        inputMapSet.put("description", "Set; S");
        inputMapSet.put("position", "2");
        inputs.add(inputMapSet);

        return inputs;
    }

    /**
     * No field is checked here, so D, R and S must already have been validated; results reflect
     * the last stored values.
     */
    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();

        // Example with D 60.3, R 76 and S 200: the table shrink is 35, so Q is 200 + 35 = 235.
        setCopy = setLength;
        extLen = setCopy + shrink;

        // Travel along the 45 degree leg
        hypotenuse = setLength / MathUtil.sin(MathUtil.toRadians(45.0));
        // Continuing the example, 200 divided by the sine of 45 degrees is about 282.8 for T, and
        // 282.8 - 76 - 35 leaves about 171.8 for L.
        legLength = hypotenuse - radius - shrink;

        radiusCopy = radius;

        // LinkedHashMap keeps insertion order, so callers receive L, T, C, B, Y, Q in this
        // sequence.
        linkedHashMap.put("L", formatOneDecimal(legLength));
        linkedHashMap.put("T", formatOneDecimal(hypotenuse));
        linkedHashMap.put("C", formatOneDecimal(radiusCopy));
        linkedHashMap.put("B", formatOneDecimal(shrink));
        linkedHashMap.put("Y", formatOneDecimal(setCopy));
        linkedHashMap.put("Q", formatOneDecimal(extLen));

        return linkedHashMap;
    }

    // Looks up the elbow dimensions for the supported pipe outside diameters
    private String applyDiameter(String value) {
        // Each matching branch sets all three table fields together, so R and S validation read
        // one consistent row; an unmatched diameter returns the range message and leaves any
        // earlier row in place.
        String errorMessage = "";
        diameter = Double.parseDouble(value);

        // "60.30" parses to the same double as 60.3 and matches, while 60.31 falls through to the
        // range error.
        if(diameter.equals(nominalOd33_4)) {
            centerToEnd = 38.0;
            shortDim = 25.0;
            shrink = 22.0;
        } else if (diameter.equals(nominalOd42_2)) {
            centerToEnd = 48.0;
            shortDim = 32.0;
            shrink = 25.0;
        } else if (diameter.equals(nominalOd48_3)) {
            centerToEnd = 57.0;
            shortDim = 38.0;
            shrink = 29.0;
        } else if (diameter.equals(nominalOd60_3)) {
            centerToEnd = 76.0;
            shortDim = 51.0;
            shrink = 35.0;
        } else if (diameter.equals(nominalOd73_0)) {
            centerToEnd = 95.0;
            shortDim = 64.0;
            shrink = 44.0;
        } else if (diameter.equals(nominalOd88_9)) {
            centerToEnd = 114.0;
            shortDim = 76.0;
            shrink = 51.0;
        } else if (diameter.equals(nominalOd101_6)) {
            centerToEnd = 133.0;
            shortDim = 89.0;
            shrink = 57.0;
        } else if (diameter.equals(nominalOd114_3)) {
            centerToEnd = 152.0;
            shortDim = 102.0;
            shrink = 64.0;
        } else if (diameter.equals(nominalOd141_3)) {
            centerToEnd = 191.0;
            shortDim = 127.0;
            shrink = 79.0;
        } else if (diameter.equals(nominalOd168_3)) {
            centerToEnd = 229.0;
            shortDim = 152.0;
            shrink = 95.0;
        } else if (diameter.equals(nominalOd219_1)) {
            centerToEnd = 305.0;
            shortDim = 203.0;
            shrink = 127.0;
        } else if (diameter.equals(nominalOd273_0)) {
            centerToEnd = 381.0;
            shortDim = 254.0;
            shrink = 159.0;
        } else if (diameter.equals(nominalOd323_8)) {
            centerToEnd = 457.0;
            shortDim = 305.0;
            shrink = 190.0;
        } else if (diameter.equals(nominalOd355_6)) {
            centerToEnd = 533.0;
            shortDim = 356.0;
            shrink = 222.0;
        } else if (diameter.equals(nominalOd406_4)) {
            centerToEnd = 610.0;
            shortDim = 406.0;
            shrink = 254.0;
        } else if (diameter.equals(nominalOd457_0)) {
            centerToEnd = 686.0;
            shortDim = 457.0;
            shrink = 286.0;
        } else if (diameter.equals(nominalOd508_0)) {
            centerToEnd = 762.0;
            shortDim = 508.0;
            shrink = 318.0;
        } else if (diameter.equals(nominalOd559_0)) {
            centerToEnd = 838.0;
            shortDim = 559.0;
            shrink = 343.0;
        } else if (diameter.equals(nominalOd610_0)) {
            centerToEnd = 914.0;
            shortDim = 610.0;
            shrink = 381.0;
        } else if (diameter.equals(nominalOd660_0)) {
            // From this row upward both dimensions are equal, so R has a single accepted value.
            centerToEnd = 991.0;
            shortDim = 991.0;
            shrink = 406.0;
        } else if (diameter.equals(nominalOd711_0)) {
            centerToEnd = 1067.0;
            shortDim = 1067.0;
            shrink = 438.0;
        } else if (diameter.equals(nominalOd762_0)) {
            centerToEnd = 1143.0;
            shortDim = 1143.0;
            shrink = 470.0;
        } else if (diameter.equals(nominalOd813_0)) {
            centerToEnd = 1219.0;
            shortDim = 1219.0;
            shrink = 502.0;
        } else if (diameter.equals(nominalOd864_0)) {
            centerToEnd = 1295.0;
            shortDim = 1295.0;
            shrink = 533.0;
        } else if (diameter.equals(nominalOd914_0)) {
            centerToEnd = 1372.0;
            shortDim = 1372.0;
            shrink = 565.0;
        } else if (diameter.equals(nominalOd965_0)) {
            centerToEnd = 1448.0;
            shortDim = 1448.0;
            shrink = 600.0;
        } else if (diameter.equals(nominalOd1016_0)) {
            centerToEnd = 1524.0;
            shortDim = 1524.0;
            shrink = 632.0;
        } else if (diameter.equals(nominalOd1067_0)) {
            centerToEnd = 1600.0;
            shortDim = 1600.0;
            shrink = 660.0;
        } else if (diameter.equals(nominalOd1118_0)) {
            centerToEnd = 1676.0;
            shortDim = 1676.0;
            shrink = 695.0;
        } else if (diameter.equals(nominalOd1168_0)) {
            centerToEnd = 1753.0;
            shortDim = 1753.0;
            shrink = 727.0;
        } else if (diameter.equals(nominalOd1219_0)) {
            centerToEnd = 1829.0;
            shortDim = 1829.0;
            shrink = 759.0;
        } else {
            // The lower bound is the first table entry.
            errorMessage = rangeError + nominalOd33_4 + " \u2264 D \u2264 1219";
            return errorMessage;
        }


        // null tells validate the diameter was accepted.
        return null;
    }

    private String validateRadius(String value) {

        // With D 60.3 the accepted radii are 76 and 51, and a rejection reads R = 76 or 51.
        // Without a prior D match both fields are null, and intValue() throws
        // NullPointerException.
        String errorMessage = null;

        radius = Double.parseDouble(value);

        if(!radius.equals(centerToEnd)
                && !radius.equals(shortDim)) {
            errorMessage = rangeError + "R = " + centerToEnd.intValue() + " or " + shortDim.intValue();
        }
        return errorMessage;
    }

    /**
     * Needs radius from R and shrink from D already stored; S must lie between the derived minimum
     * and 12192.
     */
    private String validateSet(String value) {

        String errorMessage = null;

        setLength = Double.parseDouble(value);

        // Smallest set, rounded to one decimal
        minSet = MathUtil.round(((radius + shrink) * MathUtil.sin(MathUtil.toRadians(45.0))) * 10.0) / 10.0;

        // Both bounds are inclusive, so an S equal to minSet passes.
        if(setLength < minSet || setLength > 12192.0) {
            errorMessage = rangeError + minSet + " \u2264 S \u2264 12192";
        }

        return errorMessage;
    }
}
