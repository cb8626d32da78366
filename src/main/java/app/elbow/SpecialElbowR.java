/*
 * Validates the inputs for a pair of special elbows joined by a tangent run and computes that
 * run's cut and layout lengths from dimension X. Each input arrives through validate, which parses
 * it into a field. D fixes the two allowed radii, R and r must match one of them, e is the angle,
 * and X is checked against a lower bound built from R, r and e. These fields are state shared
 * between calls, so D must be validated before R and r, and D, R, r and e before X; getResults
 * then reads all of them. getParameters describes the five inputs once, in a static list reused by
 * every instance.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Special elbow calculator driven by dimension X.
 * R - radius of the first special elbow, r - radius of the second special elbow.
 */
public class SpecialElbowR extends BaseCalculator {

    /**
     * Copied into the inherited version field each time getParameters runs.
     */
    public static String calculatorVersion = "9.11";
    /**
     * Static, so the parameter list built by the first getParameters call is shared by all
     * instances and is never rebuilt.
     */
    public static List<HashMap<String, String>> inputs = new ArrayList<>();
    FigForm form;
    TrialLicence license;

    private Double angle;                                                 //angle (e)
    /**
     * Set together by setOuterDiameter. For D of 660 and above both hold the same value, so only
     * one radius passes the R and r checks.
     */
    private Double radiusOptionA, radiusOptionB;                          //the pair of allowed radii
    private Double radiusR;                                               //radius R
    private Double radiusSmall;                                           //radius r
    /**
     * lengthA is set only in getResults. lengthB gets a per-size value in setOuterDiameter and is
     * then recomputed from r in getResults.
     */
    private Double lengthA, lengthB;                                      //Segments A and B
    private Double dimensionY;                                            //dimension Y
    private Double lengthTan;
    /**
     * boundX is recomputed on every X check from R, r and e, and X must lie strictly above it.
     */
    private Double boundX, dimensionX;                                    //lower bound of X, entered X
    private Double lengthL;                                               //cutbacks
    private Double lengthP;                                               //distance to P
    private Double lengthQ;                                               //distance to Q
    private Double complement;                                          //90-angle(e)
    private Double outerDiameter;

    // Outer diameters of the supported pipes
    Double diameter21_3 = 21.3;
    Double diameter26_7 = 26.7;
    Double diameter33_4 = 33.4;
    Double diameter42_2 = 42.2;
    Double diameter48_3 = 48.3;
    Double diameter60_3 = 60.3;
    Double diameter73_0 = 73.0;
    Double diameter88_9 = 88.9;
    Double diameter101_6 = 101.6;
    Double diameter114_3 = 114.3;
    Double diameter141_3 = 141.3;
    Double diameter168_3 = 168.3;
    Double diameter219_1 = 219.1;
    Double diameter273_0 = 273.0;
    Double diameter323_8 = 323.8;
    Double diameter355_6 = 355.6;
    Double diameter406_4 = 406.4;
    Double diameter457_0 = 457.0;
    Double diameter508_0 = 508.0;
    Double diameter559_0 = 559.0;
    Double diameter610_0 = 610.0;
    Double diameter660_0 = 660.0;
    Double diameter711_0 = 711.0;
    Double diameter762_0 = 762.0;
    Double diameter813_0 = 813.0;
    Double diameter864_0 = 864.0;
    Double diameter914_0 = 914.0;
    Double diameter965_0 = 965.0;
    Double diameter1016_0 = 1016.0;
    Double diameter1067_0 = 1067.0;
    Double diameter1118_0 = 1118.0;
    Double diameter1168_0 = 1168.0;
    Double diameter1219_0 = 1219.0;

    /**
     * Constructor
     */
    public SpecialElbowR(FigForm form) {
        super();

        this.form = form;

        // The licence is looked up through the form before any input is accepted.
        license = TrialLicence.getInstance(form);

        // Only the three listed exception types are caught. The RuntimeException thrown for an
        // invalid licence is none of them, so it leaves the constructor and no calculator is
        // created.
        try {
            // Check for valid licence key
            if (!license.isLicenceValid()) {
                throw new RuntimeException("InvalidActivationException");
            }

        } catch (ParseException pe) {
            // A failure of either ParseException type is only printed, and construction continues.
            pe.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
       } catch (org.json.JSONException e) {
            e.printStackTrace();
            // A JSON failure while reading the licence is rethrown wrapped, with the same message
            // as an invalid licence.
            throw new RuntimeException("InvalidActivationException", e);
       }
    }

    /**
     * Parameter validation method
     *
     * @param code  parameter id
     * @param value entered value
     * @return error message, or null if the value is valid
     */
    @Override
	public String validate(String code, String value) {

        // null means the value is accepted; any other value is the message shown for that input.
        String errorMessage = null;
        switch (code) {
            case "D":								// Check for valid pipe size
                errorMessage = setOuterDiameter(value);                      // if ok - then defaults are set
                break;
            case "e":								// Check for valid e (angle)
                errorMessage = parseAngle(value);
                break;
            case "R":								// check if R is one of the two allowed radii
                errorMessage = checkRadiusR(value);
                break;
            case "r":								// check if r is one of the two allowed radii
                errorMessage = checkRadiusSmall(value);
                break;
            case "X":								// check if dim.X is in range of valid values
                errorMessage = checkDimensionX(value);
                break;
            // Codes other than the five inputs are accepted without any check.
            default:
                break;
        }

        return errorMessage;			// return error message (if any)
    }

    /**
     * Process (validate) entered ANGLE
     */
    private String parseAngle(String value) {

        // A non-numeric value makes parseDouble throw NumberFormatException, which is not caught
        // here. The angle is stored before the range check, so an out-of-range value still
        // replaces the previous one.
        angle = Double.parseDouble(value);
        // Both ends are excluded: 0 and 90 are rejected, while 89.9 passes.
        if (angle <= 0 || angle >= 90) {
            return rangeError + "0 < e < 90";
        }
        return null;
    }

    /**
     * Check radius R
     */
    private String checkRadiusR(String value) {

        // Needs setOuterDiameter to have run first. With no D the options are null, so equals
        // fails and the intValue calls in the message throw NullPointerException.
        radiusR = Double.parseDouble(value);			// user chose correct R?
        // Double.equals compares exact values, so for D=60.3 only 76 or 51 pass, and 76.5 is
        // rejected.
        if (radiusR.equals(radiusOptionA) || radiusR.equals(radiusOptionB)) {
            return null;
        }

        return rangeError + "R = " + radiusOptionA.intValue() + " or " + radiusOptionB.intValue();
    }

    /**
     * Check radius r
     */
    private String checkRadiusSmall(String value) {

        // Same rule as for R, against the same two options, so R and r may be equal or be either
        // one of the pair.
        radiusSmall = Double.parseDouble(value);			// user chose correct r?
        if (radiusSmall.equals(radiusOptionA) || radiusSmall.equals(radiusOptionB)) {
            return null;
        }

        return rangeError + "r = " + radiusOptionA.intValue() + " or " + radiusOptionB.intValue();
    }

    /**
     * Process (validate) X
     */
    private String checkDimensionX(String value) {

        // The bound reads angle, radiusR and radiusSmall, so e, R and r must already be validated;
        // if any of them is still null, unboxing throws NullPointerException.
        dimensionX = Double.parseDouble(value);

        // The bound is (A + B)·cos(e), with A = R·tan(e/2) and B = r·tan((90−e)/2), the same
        // tangent lengths getResults uses. Example: R=76, r=51, e=45 gives (31.48 + 21.12)·0.7071
        // ≈ 37.2.
        boundX = MathUtil.round((radiusR * MathUtil.tan(MathUtil.toRadians(angle / 2))
                + radiusSmall * MathUtil.tan(MathUtil.toRadians((90 - angle) / 2)))
                * MathUtil.cos(MathUtil.toRadians(angle)) * 10) / 10d;

        boundX = MathUtil.round(boundX * 10) / 10d;             // one decimal place
        // The equals test excludes X equal to the bound, so with a bound of 37.2, X=37.2 fails and
        // 37.3 passes. The upper limit of 12192 is itself allowed.
        if ((dimensionX < boundX) || dimensionX.equals(boundX) || dimensionX > 12192) {
            return rangeError + boundX + " < X " + '\u2264' + " 12192";
        }

        return (null);
    }

    /**
     * Set the allowed radii and the default tangent length for each pipe size
     *
     * @param value - outer diameter D
     * @return error message, or null if the size is supported
     */
    private String setOuterDiameter(String value) {

        // Each branch matches the parsed value exactly, so "60.30" selects the 60.3 row but 60.31
        // selects none.
        outerDiameter = Double.parseDouble(value);

        // In each supported size radiusOptionA is never smaller than radiusOptionB, and lengthB
        // gets a per-size value alongside them.
        if (outerDiameter.equals(diameter33_4)) {

            radiusOptionA = 38.0;
            radiusOptionB = 25.0;
            lengthB = 22.0;

        } else if (outerDiameter.equals(diameter42_2)) {

            radiusOptionA = 48.0;
            radiusOptionB = 32.0;
            lengthB = 25.0;

        } else if (outerDiameter.equals(diameter48_3)) {

            radiusOptionA = 57.0;
            radiusOptionB = 38.0;
            lengthB = 29.0;

        } else if (outerDiameter.equals(diameter60_3)) {

            radiusOptionA = 76.0;
            radiusOptionB = 51.0;
            lengthB = 35.0;

        } else if (outerDiameter.equals(diameter73_0)) {

            radiusOptionA = 95.0;
            radiusOptionB = 64.0;
            lengthB = 44.0;

        } else if (outerDiameter.equals(diameter88_9)) {

            radiusOptionA = 114.0;
            radiusOptionB = 76.0;
            lengthB = 51.0;

        } else if (outerDiameter.equals(diameter101_6)) {

            radiusOptionA = 133.0;
            radiusOptionB = 89.0;
            lengthB = 57.0;

        } else if (outerDiameter.equals(diameter114_3)) {

            radiusOptionA = 152.0;
            radiusOptionB = 102.0;
            lengthB = 64.0;

        } else if (outerDiameter.equals(diameter141_3)) {

            radiusOptionA = 191.0;
            radiusOptionB = 127.0;
            lengthB = 79.0;

        } else if (outerDiameter.equals(diameter168_3)) {

            radiusOptionA = 229.0;
            radiusOptionB = 152.0;
            lengthB = 95.0;

        } else if (outerDiameter.equals(diameter219_1)) {

            radiusOptionA = 305.0;
            radiusOptionB = 203.0;
            lengthB = 127.0;

        } else if (outerDiameter.equals(diameter273_0)) {

            radiusOptionA = 381.0;
            radiusOptionB = 254.0;
            lengthB = 159.0;

        } else if (outerDiameter.equals(diameter323_8)) {

            radiusOptionA = 457.0;
            radiusOptionB = 305.0;
            lengthB = 190.0;

        } else if (outerDiameter.equals(diameter355_6)) {

            radiusOptionA = 533.0;
            radiusOptionB = 356.0;
            lengthB = 222.0;

        } else if (outerDiameter.equals(diameter406_4)) {

            radiusOptionA = 610.0;
            radiusOptionB = 406.0;
            lengthB = 254.0;

        } else if (outerDiameter.equals(diameter457_0)) {

            radiusOptionA = 686.0;
            radiusOptionB = 457.0;
            lengthB = 286.0;

        } else if (outerDiameter.equals(diameter508_0)) {

            radiusOptionA = 762.0;
            radiusOptionB = 508.0;
            lengthB = 318.0;

        } else if (outerDiameter.equals(diameter559_0)) {

            radiusOptionA = 838.0;
            radiusOptionB = 559.0;
            lengthB = 343.0;

        } else if (outerDiameter.equals(diameter610_0)) {

            radiusOptionA = 914.0;
            radiusOptionB = 610.0;
            lengthB = 381.0;

        } else if (outerDiameter.equals(diameter660_0)) {

            // From this size on both options are the same value, so R and r each have a single
            // accepted value.
            radiusOptionA = 991.0;
            radiusOptionB = 991.0;
            lengthB = 406.0;

        } else if (outerDiameter.equals(diameter711_0)) {

            radiusOptionA = 1067.0;
            radiusOptionB = 1067.0;
            lengthB = 438.0;

        } else if (outerDiameter.equals(diameter762_0)) {

            radiusOptionA = 1143.0;
            radiusOptionB = 1143.0;
            lengthB = 470.0;

        } else if (outerDiameter.equals(diameter813_0)) {

            radiusOptionA = 1219.0;
            radiusOptionB = 1219.0;
            lengthB = 502.0;

        } else if (outerDiameter.equals(diameter864_0)) {

            radiusOptionA = 1295.0;
            radiusOptionB = 1295.0;
            lengthB = 533.0;

        } else if (outerDiameter.equals(diameter914_0)) {

            radiusOptionA = 1372.0;
            radiusOptionB = 1372.0;
            lengthB = 565.0;

        } else if (outerDiameter.equals(diameter965_0)) {

            radiusOptionA = 1448.0;
            radiusOptionB = 1448.0;
            lengthB = 600.0;

        } else if (outerDiameter.equals(diameter1016_0)) {

            radiusOptionA = 1524.0;
            radiusOptionB = 1524.0;
            lengthB = 632.0;

        } else if (outerDiameter.equals(diameter1067_0)) {

            radiusOptionA = 1600.0;
            radiusOptionB = 1600.0;
            lengthB = 660.0;

        } else if (outerDiameter.equals(diameter1118_0)) {

            radiusOptionA = 1676.0;
            radiusOptionB = 1676.0;
            lengthB = 695.0;

        } else if (outerDiameter.equals(diameter1168_0)) {

            radiusOptionA = 1753.0;
            radiusOptionB = 1753.0;
            lengthB = 727.0;

        } else if (outerDiameter.equals(diameter1219_0)) {

            radiusOptionA = 1829.0;
            radiusOptionB = 1829.0;
            lengthB = 759.0;

        } else {
            // Any size without a branch, including 21.3 and 26.7, ends here. The radius options
            // then keep whatever an earlier valid D set.
            return (rangeError + diameter33_4 + " \u2264 D \u2264 1219");
        } 

        return (null);                              // No Error
    }

    /**
     * GET PARAMETERS
     *
     * @return list  of parameters required for calculation (as a list of maps)
     */
    @Override
	public List<HashMap<String, String>> getParameters() {

        //set version
        version = calculatorVersion;

        // If already created, re-use
        if (inputs.size() > 0) {
            // Returns the same list object on every call, so a change a caller makes to it is seen
            // by every instance.
            return inputs;
        }

        // First parameter
        HashMap<String, String> inp = new HashMap<>();
        // The id values are the codes validate switches on. Their order here, D, R, r, e, X, is
        // also the order in which validate's checks depend on one another.
        inp.put("id", "D");
        inp.put("description", "OD of pipe; D");
        inp.put("position", "1");
        inputs.add(inp);

        // Second parameter
        inp = new HashMap<>();
        inp.put("id", "R");
        inp.put("description", "Radius of special elbow № 1; R");
        inp.put("position", "2");
        inputs.add(inp);

        // Third parameter
        inp = new HashMap<>();
        inp.put("id", "r");
        inp.put("description", "Radius of special elbow № 2; r");
        inp.put("position", "2");
        inputs.add(inp);

        // Fourth parameter
        inp = new HashMap<>();
        inp.put("id", "e");
        inp.put("description", "Angle; e");
        inp.put("position", "2");
        inputs.add(inp);

        // Fifth parameter
        inp = new HashMap<>();
        inp.put("id", "X");
        inp.put("description", "Dim; X");     
        inp.put("position", "1");
        inputs.add(inp);

        // return list to calling method
        return inputs;
    }

    /**
     * GET RESULTS (call results)
     *
     * @return list of calculation results (map) with Output data (captions and
     * values)
     */
    @Override
	public LinkedHashMap<String, String> getResults() {

        // LinkedHashMap keeps insertion order, so the results come out as f, L, A, B, T, Y, P, Q.
        LinkedHashMap<String, String> results = new LinkedHashMap<>();

        // Computations
        complement = (90 - angle);				// complement of the angle
        // Example with R=76, r=51, X=1000, e=45: Y = 1000, A ≈ 31.5, B ≈ 21.1, T ≈ 1414.2, L ≈
        // 1361.6, P ≈ 1031.5, Q ≈ 1021.1.
        dimensionY = dimensionX * MathUtil.tan(MathUtil.toRadians(angle));            
        lengthA = radiusR * MathUtil.tan(MathUtil.toRadians(angle / 2));          
        // Overwrites the per-size lengthB set by setOuterDiameter, so the result always uses r and
        // the complement.
        lengthB = radiusSmall * MathUtil.tan(MathUtil.toRadians(complement / 2));   
        // Y/cos(90−e) equals Y/sin(e), and since Y = X·tan(e) this is X/cos(e), the full tangent
        // length.
        lengthTan = dimensionY / MathUtil.cos(MathUtil.toRadians(complement));
        // L is what remains of the tangent after both elbows take their tangent lengths. An X
        // above the unrounded bound (A + B)·cos(e) gives T > A + B and so L > 0.
        lengthL = lengthTan - lengthA - lengthB;
        // P adds elbow 1's tangent length A to X, and Q adds B to Y.
        lengthP = dimensionX + lengthA;
        lengthQ = dimensionY + lengthB;

        // Add results to LinkedHashMap
       results.put("f", formatFiveDecimals(complement));			//complement
        results.put("L", formatOneDecimal(lengthL));						//Cutbacks length
        results.put("A", formatOneDecimal(lengthA));  
        results.put("B", formatOneDecimal(lengthB));
        results.put("T", formatOneDecimal(lengthTan));							//Length of tan
        results.put("Y", formatOneDecimal(dimensionY));			//dimension Y
        results.put("P", formatOneDecimal(lengthP));						//2-nd dimension (P)
        results.put("Q", formatOneDecimal(lengthQ));						//3-rd dimension (Q)

        // return calculation results
        return results;
    }

}
