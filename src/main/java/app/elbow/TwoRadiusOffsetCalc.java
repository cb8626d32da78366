/*
 * Computes the dimensions of a rolling offset built from two elbows of radii R and r, given a pipe
 * outside diameter D and dimensions X, Y and Z. The host passes each field to validate, and each
 * check stores its parsed value in instance fields that later checks read. D fixes the two allowed
 * radii and R and r must equal one of them. Y combines X, R and r into the diagonal S and, when
 * the bends would overlap, a minimum Z, which checkZ then enforces. getResults turns the stored
 * values into two angles, two tangents, the travel and the straight length. The static field list
 * from getParameters follows the same dependency order.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class TwoRadiusOffsetCalc extends BaseCalculator {

    public static String calculatorVersion = "9.23";
    /**
     * Shared state between validate calls and getResults; each value is null until its check runs.
     * minZ keeps its last value when a later Y check finds no overlap.
     */
    private Double xValue, radiusR, zValue, yValue, straightLength, diagonal, tangentA, tangentB, tangentCut, angleA, angleB, elbowAngle, pipeOdInput, minZ, radiusSmall, bendRadiusA, bendRadiusB;
    /**
     * Static and filled once, so all instances return the same list.
     */
    public static List<HashMap<String, String>> inputFields = new ArrayList<>();
    TrialLicence license;
    FigForm form;
    /**
     * Matched exactly with Double.equals in applyPipeOd; only 33.4 and above have a branch.
     */
    Double
            nominalOd21_3 = 21.3, nominalOd26_7 = 26.7, nominalOd33_4 = 33.4, nominalOd42_2 = 42.2, nominalOd48_3 = 48.3, nominalOd60_3 = 60.3, nominalOd73_0 = 73.0,
            nominalOd88_9 = 88.9, nominalOd101_6 = 101.6, nominalOd114_3 = 114.3, nominalOd141_3 = 141.3, nominalOd168_3 = 168.3, nominalOd219_1 = 219.1,
            nominalOd273_0 = 273.0, nominalOd323_8 = 323.8, nominalOd355_6 = 355.6, nominalOd406_4 = 406.4, nominalOd457_0 = 457.0, nominalOd508_0 = 508.0,
            nominalOd559_0 = 559.0, nominalOd610_0 = 610.0, nominalOd660_0 = 660.0, nominalOd711_0 = 711.0, nominalOd762_0 = 762.0, nominalOd813_0 = 813.0,
            nominalOd864_0 = 864.0, nominalOd914_0 = 914.0, nominalOd965_0 = 965.0, nominalOd1016_0 = 1016.0, nominalOd1067_0 = 1067.0,
            nominalOd1118_0 = 1118.0, nominalOd1168_0 = 1168.0, nominalOd1219_0 = 1219.0
            ;

    /**
     * Fails with a RuntimeException when the licence check returns false or throws one of the
     * caught exceptions, with the caught exception attached as the cause.
     */
    public TwoRadiusOffsetCalc(FigForm form) {
        this.form = form;
        license = TrialLicence.getInstance(this.form);
        try {
            if (!license.isLicenceValid())
                throw new RuntimeException("InvalidActivationException");
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("InvalidActivationException", e);
        } catch (ParseException e) {
            e.printStackTrace();
            throw new RuntimeException("InvalidActivationException", e);
        } catch (java.text.ParseException pe) {
            pe.printStackTrace();
            throw new RuntimeException("InvalidActivationException", pe);
        }
    }

    private String checkX(String value) {
        // Non-numeric text makes parseDouble throw NumberFormatException, which escapes validate.
        xValue = Double.parseDouble(value);
        if (xValue <= 0 || xValue > 12192) {
            return rangeError + "0 < X ≤ 12192";
        }
        return null;
    }

    private String checkZ(String value) {
        // The Z field is stored in zValue, and the Y field is stored in yValue. getResults()
        // relies on this mapping.
        zValue = Double.parseDouble(value);
        // This repeats the overlap test from checkY, so it needs diagonal, radiusR and
        // radiusSmall already set. When the test holds, Z must exceed the minZ
        // computed there.
        if (diagonal < radiusR + radiusSmall) {
            // The bound is strict; with minZ 38.1, a Z of 38.1 is rejected and 38.2 is accepted.
            if(zValue <= minZ || zValue > 12192){
                return rangeError + minZ + " < Z ≤ " + 12192;
            }
        } else{
            // Without overlap, any Z in (0, 12192] is accepted.
            if(zValue <= 0 || zValue > 12192){
                return rangeError + 0 + " < Z ≤ " + 12192;
            }
        }

        return null;
    }

    private String checkY(String value) {
        // The Y field is stored in yValue; see checkZ.
        yValue = Double.parseDouble(value);
        if (yValue <= 0 || yValue > 12192) {
            return rangeError + "0 < Y ≤ 12192";
        }
        // Diagonal S from X and Y; 300 and 400 give 500. Needs xValue from an earlier X check.
        diagonal = MathUtil.sqrt((MathUtil.pow(xValue, 2) + MathUtil.pow(yValue, 2)));

        // the two bends overlap: work out the smallest allowed Z
        if (diagonal < radiusR + radiusSmall) {
            // Elbow angle at which the bends just fit. Example: D=60.3, R=76, r=51, X=30 and Y=40
            // give S=50, which is below 127, so the cosine is (51 − (50 − 76)) / 127 = 77/127 ≈
            // 0.6063, about 52.68°.
            elbowAngle = MathUtil.acos((radiusSmall - (diagonal - radiusR)) / (radiusR + radiusSmall));
            elbowAngle = MathUtil.toDegrees(elbowAngle);
            // Rounded to one decimal; in the example, 50 / tan(52.68°) ≈ 50 / 1.3116 ≈ 38.12,
            // which gives minZ 38.1.
            minZ = MathUtil.round(diagonal / MathUtil.tan(MathUtil.toRadians(elbowAngle)) * 10) / 10.0;
        }
        // Y itself passes even when the bends overlap; the limit applies when Z is checked.
        return null;
    }

    private String checkR(String value) {
        radiusR = Double.parseDouble(value);
        // The allowed radii come from applyPipeOd, so D must be validated first; otherwise
        // bendRadiusA is null when the message is built.
        if (!(radiusR.equals(bendRadiusA) || radiusR.equals(bendRadiusB))) {
            return rangeError + "R = " + bendRadiusA.intValue() + " or " + bendRadiusB.intValue();
        }
        return null;
    }

    private String checkSmallR(String value) {
        radiusSmall = Double.parseDouble(value);
        // Same rule as for R; r may equal R.
        if (!(radiusSmall.equals(bendRadiusA) || radiusSmall.equals(bendRadiusB))) {
            return rangeError + "r = " + bendRadiusA.intValue() + " or " + bendRadiusB.intValue();
        }
        return null;
    }

    private String applyPipeOd(String value) {
        pipeOdInput = Double.parseDouble(value);
        // Each branch sets the two allowed radii and a tangentB. getResults later overwrites that
        // tangentB. From 660 up, both radii are equal, so R and r accept only one value.
        if (pipeOdInput.equals(nominalOd33_4)) {
            bendRadiusA = 38.0;
            bendRadiusB = 25.0;
            tangentB = 22.0;
        } else if (pipeOdInput.equals(nominalOd42_2)) {
            bendRadiusA = 48.0;
            bendRadiusB = 32.0;
            tangentB = 25.0;
        } else if (pipeOdInput.equals(nominalOd48_3)) {
            bendRadiusA = 57.0;
            bendRadiusB = 38.0;
            tangentB = 29.0;
        } else if (pipeOdInput.equals(nominalOd60_3)) {
            bendRadiusA = 76.0;
            bendRadiusB = 51.0;
            tangentB = 35.0;
        } else if (pipeOdInput.equals(nominalOd73_0)) {
            bendRadiusA = 95.0;
            bendRadiusB = 64.0;
            tangentB = 44.0;
        } else if (pipeOdInput.equals(nominalOd88_9)) {
            bendRadiusA = 114.0;
            bendRadiusB = 76.0;
            tangentB = 51.0;
        } else if (pipeOdInput.equals(nominalOd101_6)) {
            bendRadiusA = 133.0;
            bendRadiusB = 89.0;
            tangentB = 57.0;
        } else if (pipeOdInput.equals(nominalOd114_3)) {
            bendRadiusA = 152.0;
            bendRadiusB = 102.0;
            tangentB = 64.0;
        } else if (pipeOdInput.equals(nominalOd141_3)) {
            bendRadiusA = 191.0;
            bendRadiusB = 127.0;
            tangentB = 79.0;
        } else if (pipeOdInput.equals(nominalOd168_3)) {
            bendRadiusA = 229.0;
            bendRadiusB = 152.0;
            tangentB = 95.0;
        } else if (pipeOdInput.equals(nominalOd219_1)) {
            bendRadiusA = 305.0;
            bendRadiusB = 203.0;
            tangentB = 127.0;
        } else if (pipeOdInput.equals(nominalOd273_0)) {
            bendRadiusA = 381.0;
            bendRadiusB = 254.0;
            tangentB = 159.0;
        } else if (pipeOdInput.equals(nominalOd323_8)) {
            bendRadiusA = 457.0;
            bendRadiusB = 305.0;
            tangentB = 190.0;
        } else if (pipeOdInput.equals(nominalOd355_6)) {
            bendRadiusA = 533.0;
            bendRadiusB = 356.0;
            tangentB = 222.0;
        } else if (pipeOdInput.equals(nominalOd406_4)) {
            bendRadiusA = 610.0;
            bendRadiusB = 406.0;
            tangentB = 254.0;
        } else if (pipeOdInput.equals(nominalOd457_0)) {
            bendRadiusA = 686.0;
            bendRadiusB = 457.0;
            tangentB = 286.0;
        } else if (pipeOdInput.equals(nominalOd508_0)) {
            bendRadiusA = 762.0;
            bendRadiusB = 508.0;
            tangentB = 318.0;
        } else if (pipeOdInput.equals(nominalOd559_0)) {
            bendRadiusA = 838.0;
            bendRadiusB = 559.0;
            tangentB = 343.0;
        } else if (pipeOdInput.equals(nominalOd610_0)) {
            bendRadiusA = 914.0;
            bendRadiusB = 610.0;
            tangentB = 381.0;
        } else if (pipeOdInput.equals(nominalOd660_0)) {
            bendRadiusA = 991.0;
            bendRadiusB = 991.0;
            tangentB = 406.0;
        } else if (pipeOdInput.equals(nominalOd711_0)) {
            bendRadiusA = 1067.0;
            bendRadiusB = 1067.0;
            tangentB = 438.0;
        } else if (pipeOdInput.equals(nominalOd762_0)) {
            bendRadiusA = 1143.0;
            bendRadiusB = 1143.0;
            tangentB = 470.0;
        } else if (pipeOdInput.equals(nominalOd813_0)) {
            bendRadiusA = 1219.0;
            bendRadiusB = 1219.0;
            tangentB = 502.0;
        } else if (pipeOdInput.equals(nominalOd864_0)) {
            bendRadiusA = 1295.0;
            bendRadiusB = 1295.0;
            tangentB = 533.0;
        } else if (pipeOdInput.equals(nominalOd914_0)) {
            bendRadiusA = 1372.0;
            bendRadiusB = 1372.0;
            tangentB = 565.0;
        } else if (pipeOdInput.equals(nominalOd965_0)) {
            bendRadiusA = 1448.0;
            bendRadiusB = 1448.0;
            tangentB = 600.0;
        } else if (pipeOdInput.equals(nominalOd1016_0)) {
            bendRadiusA = 1524.0;
            bendRadiusB = 1524.0;
            tangentB = 632.0;
        } else if (pipeOdInput.equals(nominalOd1067_0)) {
            bendRadiusA = 1600.0;
            bendRadiusB = 1600.0;
            tangentB = 660.0;
        } else if (pipeOdInput.equals(nominalOd1118_0)) {
            bendRadiusA = 1676.0;
            bendRadiusB = 1676.0;
            tangentB = 695.0;
        } else if (pipeOdInput.equals(nominalOd1168_0)) {
            bendRadiusA = 1753.0;
            bendRadiusB = 1753.0;
            tangentB = 727.0;
        } else if (pipeOdInput.equals(nominalOd1219_0)) {
            bendRadiusA = 1829.0;
            bendRadiusB = 1829.0;
            tangentB = 759.0;
        } else {
            // Other diameters are rejected and leave the last accepted radii in place.
            return rangeError + nominalOd33_4 + " ≤ D ≤ 1219";
        }
        return null;
    }

    @Override
    public String validate(String fieldName, String inputValue) {
        String error = null;
        switch (fieldName) {
            case "X":
                error = checkX(inputValue);
                break;
            case "Z":
                error = checkZ(inputValue);
                break;
            case "Y":
                error = checkY(inputValue);
                break;
            case "R":
                error = checkR(inputValue);
                break;
            case "r":
                error = checkSmallR(inputValue);
                break;
            case "D":
                error = applyPipeOd(inputValue);
                break;
        }

        return error;
    }

    /**
     * The function provides functional requirements to the calculator,
     * view is formulated around the set requirement
     *
     * @return List<HashMap < String, String>>
     */
    @Override
    public List<HashMap<String, String>> getParameters() {
        // Set before the cache check so every call sets the version.
        this.version = calculatorVersion;
        if (inputFields.size() > 0)
            return inputFields;

        HashMap<String, String> parameterD = new HashMap<>();
        parameterD.put("id", "D");
        parameterD.put("description", "OD of pipe; D");
        parameterD.put("position", "1");

        HashMap<String, String> parameterR = new HashMap<>();
        parameterR.put("id", "R");
        parameterR.put("description", "Radius of special elbow № 1; R");
        parameterR.put("position", "2");


        HashMap<String, String> parameterSmallR = new HashMap<>();
        parameterSmallR.put("id", "r");
        parameterSmallR.put("description", "Radius of special elbow № 2; r");
        parameterSmallR.put("position", "2");

        HashMap<String, String> parameterX = new HashMap<>();
        parameterX.put("id", "X");
        parameterX.put("description", "Dim; X");
        parameterX.put("position", "2");

        HashMap<String, String> parameterY = new HashMap<>();
        parameterY.put("id", "Y");
        parameterY.put("description", "Dim; Y");
        parameterY.put("position", "2");

        HashMap<String, String> parameterZ = new HashMap<>();
        parameterZ.put("id", "Z");
        parameterZ.put("description", "Dim; Z");
        parameterZ.put("position", "2");

        // The order matches the dependencies: D before R and r, and X, R and r before Y, which
        // must come before Z.
        inputFields.add(parameterD);
        inputFields.add(parameterR);
        inputFields.add(parameterSmallR);
        inputFields.add(parameterX);
        inputFields.add(parameterY);
        inputFields.add(parameterZ);


        return inputFields;
    }

    /**
     * Computes the output values of the calculation.
     *
     * @return the formatted results keyed by result id.
     */
    @Override
    public LinkedHashMap<String, String> getResults() {
        // Requires all six fields validated, since every value below comes from those checks.
        LinkedHashMap<String, String> results2 = new LinkedHashMap<>();

        // zValue holds the Z field. Example: S=500 and Z=500 give e=atan(1)=45°.
        angleA = diagonal / zValue;
        angleA = MathUtil.atan(angleA);
        angleA = MathUtil.toDegrees(angleA);
        // yValue holds the Y field. This gives f=atan(X/Y), for example atan(300/400)≈36.87°.
        angleB = MathUtil.atan(xValue / yValue);
        angleB = MathUtil.toDegrees(angleB);
        // Tangent of the first elbow, from half the roll angle e; with e=45°, 76 · tan(22.5°) = 76
        // · 0.41421 ≈ 31.5.
        tangentA = radiusR * MathUtil.tan(MathUtil.toRadians(angleA / 2));
        // Replaces the table value from applyPipeOd with r · tan(e/2); for r=51 that is about
        // 21.1.
        tangentB = radiusSmall * MathUtil.tan(MathUtil.toRadians(angleA / 2));
        // Length along the rolled diagonal; S=500 at e=45° gives 500 / 0.70711 ≈ 707.1.
        tangentCut = diagonal / MathUtil.sin(MathUtil.toRadians(angleA));
        // Straight pipe left between the two tangents: 707.1 − 31.5 − 21.1 ≈ 654.5.
        straightLength = tangentCut - tangentA - tangentB;

        // Angles use five decimals and lengths one, in insertion order.
        results2.put("e", formatFiveDecimals(angleA));
        results2.put("f", formatFiveDecimals(angleB));
        results2.put("L", formatOneDecimal(straightLength));
        results2.put("A", formatOneDecimal(tangentA));
        results2.put("B", formatOneDecimal(tangentB));
        results2.put("T", formatOneDecimal(tangentCut));
        results2.put("S", formatOneDecimal(diagonal));
        return results2;
    }
}
