/*
 * Works out the layout for a concentric reducer cut from a larger pipe, from the larger diameter
 * D, wall thickness T, small-end diameter d, length L and number of cuts n. validate is called
 * once per field and keeps every input and intermediate value in instance fields, so the fields
 * must be checked in the order D, T, d, L, n. T's range comes from D, the allowed d sizes from the
 * size index that T confirms, L's range from computeLayout run on d, and the n choices from the
 * cut count found on L. getResults then reads all of these fields to produce the bevel angle,
 * slant length, half circumference and, for each segment, its start, end, spacing and two side
 * lengths. getParameters hands out one static field list shared by all instances, and the
 * constructor throws when the trial licence check reports an invalid licence.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Builds on BaseCalculator, whose rangeError prefix and version field are used here and whose
 * validate, getParameters and getResults are overridden.
 */
public class ReducerLayout extends BaseCalculator {

    /**
     * Form handed to TrialLicence.getInstance; it is not used anywhere else in this class.
     */
    FigForm form;
    /**
     * Licence object, checked once in the constructor and not consulted again.
     */
    TrialLicence activation;

    public ReducerLayout(FigForm form) {
        this.form = form;
        activation = TrialLicence.getInstance(this.form);
        try {
            // The RuntimeException thrown here is not one of the three caught types
            // (android.net.ParseException is a RuntimeException subclass, but a plain
            // RuntimeException is not an instance of it), so it leaves the constructor and no
            // object is created.
            if (!activation.isLicenceValid()) {

                throw new RuntimeException("InvalidActivationException");

            }
        } catch (java.text.ParseException e) {
            // Parse failures during the licence check are only printed, so construction finishes
            // as if the licence were valid.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            // A JSON failure, unlike the parse failures, aborts construction and keeps the
            // original exception as the cause.
            throw new RuntimeException("InvalidActivationException", e);
        }

    }

    /**
     * Version number of this calculator.
     */
    public static String calculatorVersion = "6.3";

    /**
     * Field descriptors: id, description and position of each input field.
     */
    public static List<HashMap<String, String>> fieldDescriptors = new ArrayList<HashMap<String, String>>();


    /**
     * Inputs and intermediate results of the calculation.
     */

    private Double outerDiameter;
    private Double wallThickness;
    /**
     * Number of cuts chosen by the user, read by getResults as n in 180 / (n + 2) and in the
     * segment loop.
     */
    private Double desiredCuts;
    private Double maxReducerLength;
    private Double suggestedLength;
    private Double bevelAngle;
    private Double minLength;
    /**
     * Length chosen in the L case; getResults uses it for the bevel angle, apex distance and side
     * lengths.
     */
    private Double reducerLength;
    private Double offsetCheck;
    private Double smallRadius;
    /**
     * pipeRadius and smallRadius are assigned only in the L case, so getResults depends on L
     * having been accepted.
     */
    private Double pipeRadius;
    /**
     * Set by computeLayout to the listed nominal size one step below D.
     */
    private Double nextSmallerDiameter;
    private Double cutAngle;
    private Double halfCircumference;
    private Double radialGap;
    private Double totalLength;
    /**
     * Assigned only in the L case; the n case compares against it, so L must be validated before
     * n.
     */
    private Integer cutCount;
    private Double maxOffset;
    private Double halfChord;
    private Double offsetDistance;
    private Double slantLength;
    private Double segmentLength;
    private Double smallDiameter;



    /**
     * Available outer  diameters
     */
    private Double nominalOd73 = 73.0;
    /**
     * Sizes are matched with Double.equals, so an input must parse to exactly the same double:
     * "219.10" matches 219.1, but "219.11" does not. The top size 1219 has no field and is
     * compared as the literal 1219.0.
     */
    private Double nominalOd88_9 = 88.9;
    private Double nominalOd101_6 = 101.6;
    private Double nominalOd114_3 = 114.3;
    private Double nominalOd141_3 = 141.3;
    private Double nominalOd168_3 = 168.3;
    private Double nominalOd219_1 = 219.1;
    private Double nominalOd273 = 273.0;
    private Double nominalOd323_8 = 323.8;
    private Double nominalOd355_6 = 355.6;
    private Double nominalOd406_4 = 406.4;
    private Double nominalOd457 = 457.0;
    private Double nominalOd508 = 508.0;
    private Double nominalOd559 = 559.0;
    private Double nominalOd610 = 610.0;
    private Double nominalOd660 = 660.0;
    private Double nominalOd711 = 711.0;
    private Double nominalOd762 = 762.0;
    private Double nominalOd813 = 813.0;
    private Double nominalOd864 = 864.0;
    private Double nominalOd914 = 914.0;
    private Double nominalOd965 = 965.0;
    private Double nominalOd1016 = 1016.0;
    private Double nominalOd1067 = 1067.0;
    private Double nominalOd1118 = 1118.0;
    private Double nominalOd1168 = 1168.0;

    /**
     * Size index of the larger pipe, in force once the wall thickness is validated
     */
    private int reducerType = 0;

    /**
     * Size index taken from the outer diameter, applied when the thickness is validated
     */
    private int pendingType = 0;

    /**
     * Minimum thickness depending on the selected outer diameter
     */
    Double minWall = 0.0;
    /**
     * Maximum thickness depending on the selected outer diameter
     */
    Double maxWall = 0.0;


    /**
     * Validation implementation. Validation implementation happens for each
     * field.
     *
     * @param parameterId Parameter identifier can be any from D , T , d , n or L
     * @param value       Entered value
     * @return Error message, suggestion or null
     */
    @Override
    public String validate(String parameterId, String value) {
        // Each case stores the parsed value in its field before checking it, so a rejected value
        // still replaces the previous one. Double.parseDouble throws NumberFormatException on text
        // that is not a number.
        switch (parameterId) {
            case "D":
                outerDiameter = Double.parseDouble(value);

                // There are 21 accepted sizes, from 219.1 to 1219, each giving a wall-thickness
                // range and a size index from 1 to 21. From 355.6 upward the minimum wall stays at
                // 9.53, and from 660 upward the maximum stays at 63.5.
                if (outerDiameter.equals(nominalOd219_1)) {
                    minWall = 8.18;
                    maxWall = 23.01;
                    // Only pendingType is set here. The index takes effect for the d check once a
                    // T within this size's range is accepted.
                    pendingType = 1;
                } else if (outerDiameter.equals(nominalOd273)) {
                    minWall = 9.27;
                    maxWall = 28.58;
                    pendingType = 2;
                } else if (outerDiameter.equals(nominalOd323_8)) {
                    minWall = 9.53;
                    maxWall = 33.32;
                    pendingType = 3;
                } else if (outerDiameter.equals(nominalOd355_6)) {
                    minWall = 9.53;
                    maxWall = 35.17;
                    pendingType = 4;
                } else if (outerDiameter.equals(nominalOd406_4)) {
                    minWall = 9.53;
                    maxWall = 40.49;
                    pendingType = 5;
                } else if (outerDiameter.equals(nominalOd457)) {
                    minWall = 9.53;
                    maxWall = 45.24;
                    pendingType = 6;

                } else if (outerDiameter.equals(nominalOd508)) {
                    minWall = 9.53;
                    maxWall = 50.01;
                    pendingType = 7;
                } else if (outerDiameter.equals(nominalOd559)) {
                    minWall = 9.53;
                    maxWall = 53.01;
                    pendingType = 8;
                } else if (outerDiameter.equals(nominalOd610)) {
                    minWall = 9.53;
                    maxWall = 59.54;
                    pendingType = 9;
                } else if (outerDiameter.equals(nominalOd660)) {
                    minWall = 9.53;
                    maxWall = 63.5;
                    pendingType = 10;
                } else if (outerDiameter.equals(nominalOd711)) {
                    minWall = 9.53;
                    maxWall = 63.5;
                    pendingType = 11;
                } else if (outerDiameter.equals(nominalOd762)) {
                    minWall = 9.53;
                    maxWall = 63.5;
                    pendingType = 12;
                } else if (outerDiameter.equals(nominalOd813)) {
                    minWall = 9.53;
                    maxWall = 63.5;
                    pendingType = 13;
                } else if (outerDiameter.equals(nominalOd864)) {
                    minWall = 9.53;
                    maxWall = 63.5;
                    pendingType = 14;
                } else if (outerDiameter.equals(nominalOd914)) {
                    minWall = 9.53;
                    maxWall = 63.5;
                    pendingType = 15;
                } else if (outerDiameter.equals(nominalOd965)) {
                    minWall = 9.53;
                    maxWall = 63.5;
                    pendingType = 16;
                } else if (outerDiameter.equals(nominalOd1016)) {
                    minWall = 9.53;
                    maxWall = 63.5;
                    pendingType = 17;
                } else if (outerDiameter.equals(nominalOd1067)) {
                    minWall = 9.53;
                    maxWall = 63.5;
                    pendingType = 18;
                } else if (outerDiameter.equals(nominalOd1118)) {
                    minWall = 9.53;
                    maxWall = 63.5;
                    pendingType = 19;
                } else if (outerDiameter.equals(nominalOd1168)) {
                    minWall = 9.53;
                    maxWall = 63.5;
                    pendingType = 20;
                } else if (outerDiameter.equals(1219.0)) {
                    minWall = 9.53;
                    maxWall = 63.5;
                    pendingType = 21;
                } else {
                    // On an unlisted D, outerDiameter already holds the new value, while minWall,
                    // maxWall and pendingType keep whatever the last accepted D set.
                    return this.rangeError + 219.1 + " ≤ D ≤ 1219";

                }
                break;

            case "T":
                wallThickness = Double.parseDouble(value);

                // minWall and maxWall start at 0.0, so before any D is accepted the range is 0.0 ≤
                // T ≤ 0.0 and any non-zero T is rejected.
                if (minWall == null || maxWall == null) {
                    return "invalid input";

                } else if (wallThickness < minWall || wallThickness > maxWall) {
                    return rangeError + minWall + " ≤ T ≤ " + maxWall;

                } else {
                    // reducerType changes only here. Entering a new D therefore does not change
                    // which d sizes are allowed until T is validated again.
                    reducerType = pendingType;
                }

                break;

            case "d":

                // Each size index accepts a fixed list of smaller nominal sizes. For example,
                // index 1 (D 219.1) allows 73 through 168.3, and index 21 (D 1219) allows 406.4
                // through 1168.
                smallDiameter = Double.parseDouble(value);


                // Small Diameter should depend on Larger Outer Diameter

                if (reducerType == 1) {
                    if (smallDiameter.equals(nominalOd73) || smallDiameter.equals(nominalOd88_9) || smallDiameter.equals(nominalOd101_6) || smallDiameter.equals(nominalOd114_3) || smallDiameter.equals(nominalOd141_3) || smallDiameter.equals(nominalOd168_3)) {
                        // computeLayout reads the current outerDiameter and smallDiameter and sets
                        // minLength and maxReducerLength, which feed both this message and the
                        // later L range check.
                        computeLayout();
                        // intValue truncates toward zero. With D 219.1 and d 168.3, minLength is
                        // 164 and maxReducerLength is 329, giving "164 to 329".
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + nominalOd73 + " ≤ d ≤ " + 168.3;
                    }
                } else if (reducerType == 2) {
                    if (smallDiameter.equals(nominalOd101_6) || smallDiameter.equals(nominalOd114_3) || smallDiameter.equals(nominalOd141_3) || smallDiameter.equals(nominalOd168_3) || smallDiameter.equals(nominalOd219_1)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + nominalOd101_6 + " ≤ d ≤ " + 219.1;
                    }
                } else if (reducerType == 3) {
                    if (smallDiameter.equals(nominalOd114_3) || smallDiameter.equals(nominalOd141_3) || smallDiameter.equals(nominalOd168_3) || smallDiameter.equals(nominalOd219_1) || smallDiameter.equals(nominalOd273)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 114.3 + " ≤ d ≤ " + 273.0;
                    }
                } else if (reducerType == 4) {

                    if (smallDiameter.equals(nominalOd141_3) || smallDiameter.equals(nominalOd168_3) || smallDiameter.equals(nominalOd219_1) || smallDiameter.equals(nominalOd273) || smallDiameter.equals(nominalOd323_8)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 141.3 + " ≤ d ≤ " + 323.8;
                    }
                } else if (reducerType == 5) {

                    if (smallDiameter.equals(nominalOd141_3) || smallDiameter.equals(nominalOd168_3) || smallDiameter.equals(nominalOd219_1) || smallDiameter.equals(nominalOd273) || smallDiameter.equals(nominalOd323_8) || smallDiameter.equals(nominalOd355_6)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 141.3 + " ≤ d ≤ " + 355.6;
                    }
                } else if (reducerType == 6) {

                    if (smallDiameter.equals(nominalOd168_3) || smallDiameter.equals(nominalOd219_1) || smallDiameter.equals(nominalOd273) || smallDiameter.equals(nominalOd323_8) || smallDiameter.equals(nominalOd355_6) || smallDiameter.equals(nominalOd406_4)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 168.3 + " ≤ d ≤ " + 406.4;
                    }
                } else if (reducerType == 7) {

                    if (smallDiameter.equals(nominalOd168_3) || smallDiameter.equals(nominalOd219_1) || smallDiameter.equals(nominalOd273) || smallDiameter.equals(nominalOd323_8) || smallDiameter.equals(nominalOd355_6) || smallDiameter.equals(nominalOd406_4) || smallDiameter.equals(nominalOd457)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 168.3 + " ≤ d ≤ " + 457;
                    }
                } else if (reducerType == 8) {
                    if (smallDiameter.equals(nominalOd219_1) || smallDiameter.equals(nominalOd273) || smallDiameter.equals(nominalOd323_8) || smallDiameter.equals(nominalOd355_6) || smallDiameter.equals(nominalOd406_4) || smallDiameter.equals(nominalOd457) || smallDiameter.equals(nominalOd508)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 219.1 + " ≤ d ≤ " + 508;
                    }
                } else if (reducerType == 9) {
                    if (smallDiameter.equals(nominalOd219_1) || smallDiameter.equals(nominalOd273) || smallDiameter.equals(nominalOd323_8) || smallDiameter.equals(nominalOd355_6) || smallDiameter.equals(nominalOd406_4) || smallDiameter.equals(nominalOd457) || smallDiameter.equals(nominalOd508) || smallDiameter.equals(nominalOd559)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 219.1 + " ≤ d ≤ " + 559;
                    }
                } else if (reducerType == 10) {
                    if (smallDiameter.equals(nominalOd219_1) || smallDiameter.equals(nominalOd273) || smallDiameter.equals(nominalOd323_8) || smallDiameter.equals(nominalOd355_6) || smallDiameter.equals(nominalOd406_4) || smallDiameter.equals(nominalOd457) || smallDiameter.equals(nominalOd508) || smallDiameter.equals(nominalOd559) || smallDiameter.equals(nominalOd610)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 219.1 + " ≤ d ≤ " + 610;
                    }
                } else if (reducerType == 11) {
                    if (smallDiameter.equals(nominalOd273) || smallDiameter.equals(nominalOd323_8) || smallDiameter.equals(nominalOd355_6) || smallDiameter.equals(nominalOd406_4) || smallDiameter.equals(nominalOd457) || smallDiameter.equals(nominalOd508) || smallDiameter.equals(nominalOd559) || smallDiameter.equals(nominalOd610) || smallDiameter.equals(nominalOd660)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 273 + " ≤ d ≤ " + 660;
                    }
                } else if (reducerType == 12) {
                    if (smallDiameter.equals(nominalOd273) || smallDiameter.equals(nominalOd323_8) || smallDiameter.equals(nominalOd355_6) || smallDiameter.equals(nominalOd406_4) || smallDiameter.equals(nominalOd457) || smallDiameter.equals(nominalOd508) || smallDiameter.equals(nominalOd559) || smallDiameter.equals(nominalOd610) || smallDiameter.equals(nominalOd660) || smallDiameter.equals(nominalOd711)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 273 + " ≤ d ≤ " + 711;
                    }
                } else if (reducerType == 13) {
                    if (smallDiameter.equals(nominalOd273) || smallDiameter.equals(nominalOd323_8) || smallDiameter.equals(nominalOd355_6) || smallDiameter.equals(nominalOd406_4) || smallDiameter.equals(nominalOd457) || smallDiameter.equals(nominalOd508) || smallDiameter.equals(nominalOd559) || smallDiameter.equals(nominalOd610) || smallDiameter.equals(nominalOd660) || smallDiameter.equals(nominalOd711) || smallDiameter.equals(nominalOd762)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 273 + " ≤ d ≤ " + 762;
                    }
                } else if (reducerType == 14) {
                    if (smallDiameter.equals(nominalOd323_8) || smallDiameter.equals(nominalOd355_6) || smallDiameter.equals(nominalOd406_4) || smallDiameter.equals(nominalOd457) || smallDiameter.equals(nominalOd508) || smallDiameter.equals(nominalOd559) || smallDiameter.equals(nominalOd610) || smallDiameter.equals(nominalOd660) || smallDiameter.equals(nominalOd711) || smallDiameter.equals(nominalOd762) || smallDiameter.equals(nominalOd813)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 323.8 + " ≤ d ≤ " + 813;
                    }
                } else if (reducerType == 15) {
                    if (smallDiameter.equals(nominalOd323_8) || smallDiameter.equals(nominalOd355_6) || smallDiameter.equals(nominalOd406_4) || smallDiameter.equals(nominalOd457) || smallDiameter.equals(nominalOd508) || smallDiameter.equals(nominalOd559) || smallDiameter.equals(nominalOd610) || smallDiameter.equals(nominalOd660) || smallDiameter.equals(nominalOd711) || smallDiameter.equals(nominalOd762) || smallDiameter.equals(nominalOd813) || smallDiameter.equals(nominalOd864)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 323.8 + " ≤ d ≤ " + 864;
                    }
                } else if (reducerType == 16) {
                    if (smallDiameter.equals(nominalOd323_8) || smallDiameter.equals(nominalOd355_6) || smallDiameter.equals(nominalOd406_4) || smallDiameter.equals(nominalOd457) || smallDiameter.equals(nominalOd508) || smallDiameter.equals(nominalOd559) || smallDiameter.equals(nominalOd610) || smallDiameter.equals(nominalOd660) || smallDiameter.equals(nominalOd711) || smallDiameter.equals(nominalOd762) || smallDiameter.equals(nominalOd813) || smallDiameter.equals(nominalOd864) || smallDiameter.equals(nominalOd914)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 323.8 + " ≤ d ≤ " + 914;
                    }
                } else if (reducerType == 17) {
                    if (smallDiameter.equals(nominalOd355_6) || smallDiameter.equals(nominalOd406_4) || smallDiameter.equals(nominalOd457) || smallDiameter.equals(nominalOd508) || smallDiameter.equals(nominalOd559) || smallDiameter.equals(nominalOd610) || smallDiameter.equals(nominalOd660) || smallDiameter.equals(nominalOd711) || smallDiameter.equals(nominalOd762) || smallDiameter.equals(nominalOd813) || smallDiameter.equals(nominalOd864) || smallDiameter.equals(nominalOd914) || smallDiameter.equals(nominalOd965)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 355.6 + " ≤ d ≤ " + 965;
                    }
                } else if (reducerType == 18) {
                    if (smallDiameter.equals(nominalOd355_6) || smallDiameter.equals(nominalOd406_4) || smallDiameter.equals(nominalOd457) || smallDiameter.equals(nominalOd508) || smallDiameter.equals(nominalOd559) || smallDiameter.equals(nominalOd610) || smallDiameter.equals(nominalOd660) || smallDiameter.equals(nominalOd711) || smallDiameter.equals(nominalOd762) || smallDiameter.equals(nominalOd813) || smallDiameter.equals(nominalOd864) || smallDiameter.equals(nominalOd914) || smallDiameter.equals(nominalOd965) || smallDiameter.equals(nominalOd1016)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 355.6 + " ≤ d ≤ " + 1016;
                    }
                } else if (reducerType == 19) {
                    if (smallDiameter.equals(nominalOd406_4) || smallDiameter.equals(nominalOd457) || smallDiameter.equals(nominalOd508) || smallDiameter.equals(nominalOd559) || smallDiameter.equals(nominalOd610) || smallDiameter.equals(nominalOd660) || smallDiameter.equals(nominalOd711) || smallDiameter.equals(nominalOd762) || smallDiameter.equals(nominalOd813) || smallDiameter.equals(nominalOd864) || smallDiameter.equals(nominalOd914) || smallDiameter.equals(nominalOd965) || smallDiameter.equals(nominalOd1016) || smallDiameter.equals(nominalOd1067)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 406.4 + " ≤ d ≤ " + 1067;
                    }
                } else if (reducerType == 20) {
                    if (smallDiameter.equals(nominalOd406_4) || smallDiameter.equals(nominalOd457) || smallDiameter.equals(nominalOd508) || smallDiameter.equals(nominalOd559) || smallDiameter.equals(nominalOd610) || smallDiameter.equals(nominalOd660) || smallDiameter.equals(nominalOd711) || smallDiameter.equals(nominalOd762) || smallDiameter.equals(nominalOd813) || smallDiameter.equals(nominalOd864) || smallDiameter.equals(nominalOd914) || smallDiameter.equals(nominalOd965) || smallDiameter.equals(nominalOd1016) || smallDiameter.equals(nominalOd1067) || smallDiameter.equals(nominalOd1118)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 406.4 + " ≤ d ≤ " + 1118;
                    }
                } else if (reducerType == 21) {
                    if (smallDiameter.equals(nominalOd406_4) || smallDiameter.equals(nominalOd457) || smallDiameter.equals(nominalOd508) || smallDiameter.equals(nominalOd559) || smallDiameter.equals(nominalOd610) || smallDiameter.equals(nominalOd660) || smallDiameter.equals(nominalOd711) || smallDiameter.equals(nominalOd762) || smallDiameter.equals(nominalOd813) || smallDiameter.equals(nominalOd864) || smallDiameter.equals(nominalOd914) || smallDiameter.equals(nominalOd965) || smallDiameter.equals(nominalOd1016) || smallDiameter.equals(nominalOd1067) || smallDiameter.equals(nominalOd1118) || smallDiameter.equals(nominalOd1168)) {
                        computeLayout();
                        return "suggestion:::Suggested Length of reducer " + minLength.intValue() + " to " + maxReducerLength.intValue();
                    } else {
                        return rangeError + 406.4 + " ≤ d ≤ " + 1168;
                    }
                }
                // Reached when reducerType is still 0, meaning no T has been accepted since
                // construction.
                return "invalid Input";

            case "n":

                desiredCuts = Double.parseDouble(value);

                // Only two values pass: cutCount - 2 and cutCount. With cutCount 8, n = 6 or n = 8
                // is accepted, and 7 or 10 gets the error listing "6 Or 8".
                if (desiredCuts.equals(cutCount - 2.0) || desiredCuts.equals(cutCount.doubleValue())) {
                    return null;
                } else {
                    return "Invalid No of cuts input range is " + (cutCount - 2) + " Or " + cutCount;

                }

            case "L":

                reducerLength = Double.parseDouble(value);

                // minLength and maxReducerLength come from computeLayout in the d case, so d must
                // be validated first. Both bounds are inclusive.
                if (reducerLength < minLength || reducerLength > maxReducerLength) {
                    return this.rangeError + minLength + " ≤ L ≤ " + maxReducerLength;

                } else {
                    // The search starts at 4 and adds 2 each time, so cutCount is always even and
                    // at least 4.
                    cutCount = 4;
                    pipeRadius = outerDiameter / 2;
                    smallRadius = smallDiameter / 2;
                    Boolean condition = true;

                    // Add cuts until the gap between the chord and the pipe wall is small enough
                    while (condition) {
                        // Half the chord that one cut of 360 / cutCount degrees cuts off on the
                        // small circle, using half that angle in the sine.
                        halfChord = smallRadius * MathUtil.sin(MathUtil.toRadians(((360.0 / cutCount) / 2.0)));
                        // With both circles passing through the chord's ends, each centre lies
                        // sqrt(radius² − halfChord²) from the chord. The difference between those
                        // two distances is the offset between the centres.
                        offsetDistance = (MathUtil.sqrt(MathUtil.pow(pipeRadius, 2.0) - MathUtil.pow(halfChord, 2.0))) - (MathUtil.sqrt(MathUtil.pow(smallRadius, 2.0) - MathUtil.pow(halfChord, 2.0)));
                        offsetCheck = (offsetDistance + smallRadius) - pipeRadius;
                        // Example with D 219.1 and d 168.3 (R 109.55, r 84.15): 4 cuts give
                        // offsetCheck ≈ 7.08 and 6 cuts ≈ 2.87, both above 2.4, while 8 cuts give
                        // ≈ 1.57, so the loop stops at 8 and the suggestion is 6 or 8.
                        if (offsetCheck > 2.4) {
                            cutCount += 2;
                        } else {
                            condition = false;
                        }

                    }

                    // The 355.6 to 323.8 pair always gets two cuts beyond what the loop found.
                    if (outerDiameter.equals(nominalOd355_6) && smallDiameter.equals(nominalOd323_8)) {
                        cutCount += 2;
                    }


                    // The two numbers offered are the same two that the n case will later accept.
                    return "suggestion:::Suggested № of cuts " + (cutCount - 2) + "or" + cutCount;
                }

            // Unknown ids return null and leave every field untouched.
            default:
                return null;
        }
        return null;
    }

    /**
     * Works out the suggested range of the reducer length for the selected diameters.
     */
    private void computeLayout() {
        // Nominal diameter one size below the larger pipe
        if (outerDiameter.equals(nominalOd219_1)) {
            // The mapping follows the same size list as the D case. This value is used only in the
            // suggestedLength formula below.
            nextSmallerDiameter = nominalOd168_3;
        } else if (outerDiameter.equals(nominalOd273)) {
            nextSmallerDiameter = nominalOd219_1;
        } else if (outerDiameter.equals(nominalOd323_8)) {
            nextSmallerDiameter = nominalOd273;
        } else if (outerDiameter.equals(nominalOd355_6)) {
            nextSmallerDiameter = nominalOd323_8;
        } else if (outerDiameter.equals(nominalOd406_4)) {
            nextSmallerDiameter = nominalOd355_6;
        } else if (outerDiameter.equals(nominalOd457)) {
            nextSmallerDiameter = nominalOd406_4;
        } else if (outerDiameter.equals(nominalOd508)) {
            nextSmallerDiameter = nominalOd457;
        } else if (outerDiameter.equals(nominalOd559)) {
            nextSmallerDiameter = nominalOd508;
        } else if (outerDiameter.equals(nominalOd610)) {
            nextSmallerDiameter = nominalOd559;
        } else if (outerDiameter.equals(nominalOd660)) {
            nextSmallerDiameter = nominalOd610;
        } else if (outerDiameter.equals(nominalOd711)) {
            nextSmallerDiameter = nominalOd660;
        } else if (outerDiameter.equals(nominalOd762)) {
            nextSmallerDiameter = nominalOd711;
        } else if (outerDiameter.equals(nominalOd813)) {
            nextSmallerDiameter = nominalOd762;
        } else if (outerDiameter.equals(nominalOd864)) {
            nextSmallerDiameter = nominalOd813;
        } else if (outerDiameter.equals(nominalOd914)) {
            nextSmallerDiameter = nominalOd864;
        } else if (outerDiameter.equals(nominalOd965)) {
            nextSmallerDiameter = nominalOd914;
        } else if (outerDiameter.equals(nominalOd1016)) {
            nextSmallerDiameter = nominalOd965;
        } else if (outerDiameter.equals(nominalOd1067)) {
            nextSmallerDiameter = nominalOd1016;
        } else if (outerDiameter.equals(nominalOd1118)) {
            nextSmallerDiameter = nominalOd1067;
        } else if (outerDiameter.equals(nominalOd1168)) {
            nextSmallerDiameter = nominalOd1118;
        } else if (outerDiameter.equals(1219.0)) {
            nextSmallerDiameter = nominalOd1168;
        }

        // Starts the shortest length at three quarters of D. With D 219.1, round(164.325) gives
        // 164.
        minLength = (double) MathUtil.round(outerDiameter * 0.75);
        // Cone angle from the diameter difference over the trial length. For D 219.1 and d 168.3
        // it is atan(50.8 / 164) ≈ 17.2°, well under 30.
        bevelAngle = MathUtil.atan((outerDiameter - smallDiameter) / minLength);
        bevelAngle = MathUtil.toDegrees(bevelAngle);
        // Keep the cone angle within 30 degrees
        if (bevelAngle > 30.0) {
            // Lengthens the reducer so the angle no longer exceeds 30°. For D 1168 and d 406.4 the
            // trial angle is about 41°, so minLength becomes round(761.6 / tan 30°) + 1 = 1319 + 1
            // = 1320.
            minLength = MathUtil.round((outerDiameter - smallDiameter) / MathUtil.tan(MathUtil.toRadians(30.0))) + 1.0;
        }
        suggestedLength = (double) MathUtil.round(outerDiameter / 2.0 / (nextSmallerDiameter - outerDiameter / 4.0) * (nextSmallerDiameter - smallDiameter) + outerDiameter * 0.75);
        // The longest length is one and a half times D, for example round(328.65) = 329 for D
        // 219.1.
        maxReducerLength = (double) MathUtil.round(outerDiameter * 1.5);
    }

    /**
     * List of fields expected by this calculator.
     *
     * @return List of fields.
     */
    @Override
    public List<HashMap<String, String>> getParameters() {
        // Update implementation version number when you update calcultion methods.
        version = calculatorVersion;

        // The list is static and filled only while empty, so every later call and every instance
        // gets the same list object. Its order D, T, d, L, n matches the order in which validate
        // needs the fields.
        if (fieldDescriptors.size() > 0)
            return fieldDescriptors;

        HashMap<String, String> D = new HashMap<String, String>();
        D.put("id", "D");
        D.put("description", "OD of larger pipe; D");
        D.put("position", "1");
        fieldDescriptors.add(D);

        HashMap<String, String> T = new HashMap<String, String>();
        T.put("id", "T");
        T.put("description", "Larger pipe WT; T");
        T.put("position", "1");
        fieldDescriptors.add(T);

        HashMap<String, String> d = new HashMap<String, String>();
        d.put("id", "d");
        d.put("description", "OD at smaller end of reducer; d");
        d.put("position", "1");
        fieldDescriptors.add(d);

        HashMap<String, String> L = new HashMap<String, String>();
        L.put("id", "L");
        L.put("description", "Desired length of reducer; L");
        L.put("position", "1");
        fieldDescriptors.add(L);

        HashMap<String, String> n = new HashMap<String, String>();
        n.put("id", "n");
        n.put("description", "Desired № of cuts; n");
        n.put("position", "1");
        fieldDescriptors.add(n);


        return fieldDescriptors;
    }

    /**
     * Calculate the outcomes.
     *
     * @return it returns key value pairs comprising of key value
     */
    @Override
    public LinkedHashMap<String, String> getResults() {
        // Requires D, T, d, L and n to have been accepted in that order, because every value below
        // comes from fields those cases set.
        LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();

        /**
         * outer Angle
         * */
        bevelAngle = MathUtil.atan(((outerDiameter - smallDiameter) / reducerLength));
        bevelAngle = MathUtil.toDegrees(bevelAngle);

        /**
         * Distance from the smaller end to the apex of the cone
         * */
        double P = (((outerDiameter * (reducerLength / (outerDiameter - smallDiameter)))) - reducerLength);

        /**
         * Angle of cut
         * */
        cutAngle = 360.0 / ((desiredCuts + 2.0) * 2);

        // Rounds to six decimals, so n = 12 gives 12.857143.
        cutAngle = (MathUtil.round(cutAngle * 1000000)) / 1000000.0;

        /**
         * Radial Gap
         * */
        radialGap = pipeRadius - (smallRadius);
        // One (n + 2)th of the larger circumference. The first segment's marker sits at 1.5 × M,
        // and each later segment's marker is one M further along.
        double M = ((Math.PI * outerDiameter) / (desiredCuts + 2));
        // Straight length from D, d and L, reduced by the small-end rise over one cut angle times
        // tan(bevel), then increased by T times tan(bevel).
        slantLength = (MathUtil.sqrt(MathUtil.pow(reducerLength, 2.0) + MathUtil.pow((outerDiameter - smallDiameter), 2.0))) - ((smallRadius - (smallRadius * MathUtil.cos(MathUtil.toRadians(cutAngle)))) * MathUtil.tan(MathUtil.toRadians(bevelAngle))) + wallThickness * MathUtil.tan(MathUtil.toRadians(bevelAngle));
        // Half the larger circumference, πR.
        halfCircumference = pipeRadius * Math.PI;

        // The bevel angle is reported with five decimals, while the lengths A and H use one
        // decimal.
        results.put("y", formatFiveDecimals(bevelAngle));
        results.put("A", formatOneDecimal(slantLength));
        results.put("H", formatOneDecimal(halfCircumference));


        /**
         * Arc length on the smaller end for one cut angle
         * */
        double u = smallRadius * cutAngle * Math.PI / 180.0;
        // Angle in degrees from the wall thickness, the bevel and the small diameter. It is used
        // in the law-of-sines correction added to each side length.
        double e = (wallThickness * (MathUtil.sin(MathUtil.toRadians(bevelAngle)))) / ((smallDiameter - ((wallThickness / (MathUtil.cos(MathUtil.toRadians(bevelAngle)))) - (wallThickness * (MathUtil.cos(MathUtil.toRadians(bevelAngle)))))));
        e = MathUtil.toDegrees(MathUtil.atan(e));

        /**
         * Sum of the segment lengths
         * */
        totalLength = 0.0;

        // Solves the triangle formed by the larger centre, a point radialGap from it, and the
        // large circle. o is the distance from that point to the circle along direction g, and s
        // is the cosine of the matching angle at the larger centre.
        double g = (180 - (4 * cutAngle));
        double o = (radialGap * MathUtil.cos(MathUtil.toRadians(g))) + (MathUtil.sqrt(MathUtil.pow(pipeRadius, 2) - (MathUtil.pow((radialGap * (MathUtil.sin(MathUtil.toRadians(g)))), 2))));
        double s = (MathUtil.pow(pipeRadius, 2.0) + MathUtil.pow(radialGap, 2.0) - MathUtil.pow(o, 2.0)) / ((2.0 * pipeRadius) * radialGap);
        // w is that centre angle in degrees. R × w in radians gives the arc reached on the large
        // circle, and the loop uses w as its starting angle.
        double w = ((MathUtil.toDegrees(MathUtil.acos(s))));
        // Rise of the small circle over three cut angles, r − r·cos(3c). It is used with P and e
        // in the correction term of the first side length.
        double x = ((smallRadius - (smallRadius * (MathUtil.cos(MathUtil.toRadians(3 * cutAngle))))));

        // X is the start of the first segment
        double X = smallRadius * cutAngle * 3.0 * Math.PI / 180.0;

        // First segment length: the large arc up to angle w, less the gap u and less the start X.
        double L1 = pipeRadius * w * Math.PI / 180.0 - u - X;

        // y is the end of the first segment
        segmentLength = L1;
        double y = L1 + X;

        // Side length for the first cut
        double sideLength = MathUtil.sqrt(MathUtil.pow(reducerLength, 2.0) + MathUtil.pow(outerDiameter * MathUtil.sin(MathUtil.toRadians(cutAngle * 1.5)) - smallDiameter * MathUtil.sin(MathUtil.toRadians(cutAngle * 1.5)), 2.0))
                + MathUtil.sin(MathUtil.toRadians(e)) * x / MathUtil.sin(MathUtil.toRadians(MathUtil.toDegrees(MathUtil.atan(P / x)) + e));

        // MM is the position of the first segment's marker, 1.5 × M. j and k are the remaining
        // legs of right triangles whose hypotenuse is sideLength and whose other legs run from the
        // segment's start and end to that marker.
        double MM = M * 1.5;
        double j = (MathUtil.sqrt(MathUtil.pow(sideLength, 2.0) - MathUtil.pow(MM - X, 2.0)));
        double k = (MathUtil.sqrt(MathUtil.pow(sideLength, 2.0) - MathUtil.pow(MM - y, 2.0)));


        totalLength += L1;
        // The first segment always uses suffix 1. The loop then writes suffixes from 2 upward.
        results.put("e1", formatOneDecimal(X));
        results.put("f1", formatOneDecimal(y));
        results.put("w1", formatOneDecimal(MM));
        results.put("j1", formatOneDecimal(j));
        results.put("k1", formatOneDecimal(k));


        /**
         * Assign Segment for each cut (6,......18)
         * */

        double Z = (180 - 6.0 * cutAngle);

        // The tolerance lets a Z that should be 0 but drifted below it through rounding still run.
        // For n = 12, six-decimal cutAngle steps take Z from 102.857142 down to about −0.000002.
        while (Z >= -.99999) {
            // Same triangle as o above but at angle Z, rounded to two decimals. The cosine below
            // is then rounded to five decimals before acos.
            double oy = MathUtil.round((((radialGap * (MathUtil.cos(MathUtil.toRadians(Z)))) + (MathUtil.sqrt(MathUtil.pow(pipeRadius, 2) - (MathUtil.pow((radialGap * (MathUtil.sin(MathUtil.toRadians(Z)))), 2))))) * 100)) / 100.0;
            double uu = (MathUtil.pow(pipeRadius, 2.0) + MathUtil.pow(radialGap, 2.0) - (MathUtil.pow(oy, 2.0)));

            uu = MathUtil.round(uu / ((2.0 * pipeRadius) * radialGap) * 100000) / 100000.0;

            final double ZZ = (MathUtil.toDegrees(MathUtil.acos(uu)));

            // Arc between the previous end angle w and the new angle ZZ on the large circle, less
            // u at each end, rounded to six decimals.
            segmentLength = pipeRadius * ZZ * Math.PI / 180.0 - u - (pipeRadius * w * Math.PI / 180.0 + u);
            segmentLength = (MathUtil.round(segmentLength * 1000000) / 1000000.0);


            // Start of this segment
            double yy = y + 2 * u;

            // End of this segment
            y = segmentLength + yy;
            // y becomes this segment's end, which the next pass uses to place its start 2u further
            // on.
            totalLength += segmentLength;

            // Side length for this cut
            double rise = smallRadius - smallRadius * MathUtil.cos(MathUtil.toRadians(cutAngle * (desiredCuts + 1.0) - Z));
            // Side length over the swept angle c(n + 1) − Z. The sine takes half that angle
            // because the radians are divided by 2 before sin is applied.
            double xx = MathUtil.sqrt(MathUtil.pow(reducerLength, 2.0) + MathUtil.pow(outerDiameter * MathUtil.sin(MathUtil.toRadians(cutAngle * (desiredCuts + 1.0) - Z) / 2.0) - smallDiameter * MathUtil.sin(MathUtil.toRadians(cutAngle * (desiredCuts + 1.0) - Z) / 2.0), 2.0))
                    + MathUtil.sin(MathUtil.toRadians(e)) * rise / MathUtil.sin(MathUtil.toRadians(MathUtil.toDegrees(MathUtil.atan(P / rise)) + e));
            // Moves the marker one spacing M further for each segment.
            MM += M;


            double cc = (MathUtil.sqrt(MathUtil.pow(xx, 2.0) - MathUtil.pow(MM - yy, 2.0)));
            k = (MathUtil.sqrt(MathUtil.pow(xx, 2.0) - MathUtil.pow(MM - y, 2.0)));

            // Truncates to an int segment index. With n = 6, Z = 45 gives (112.5 / 2 − 11.25) /
            // 22.5 = 2 and Z = 0 gives 3, so the keys run up to n / 2.
            int assign = (int) (((cutAngle * (desiredCuts + 1.0) - Z) / 2.0 - cutAngle / 2.0) / cutAngle);


            results.put("e" + assign, formatOneDecimal(yy));

            results.put("f" + assign, formatOneDecimal(y));
            results.put("w" + assign, formatOneDecimal(MM));
            results.put("j" + assign, formatOneDecimal(cc));
            results.put("k" + assign, formatOneDecimal(k));

            // Moves two cut angles closer to zero for the next segment.
            Z -= (2 * cutAngle);
            // The next segment's arc is measured from this segment's end angle.
            w = ZZ;
        }


        // k holds the last segment's end value, or the first segment's value when the loop did not
        // run, for example with n = 2, where Z starts at −90.
        maxOffset = slantLength >= k ? slantLength : k;
        results.put("B", formatOneDecimal(maxOffset));
        // The same fixed note is added whatever the number of cuts.
        results.put("Note", "The reducer layout for 6, 8, 10 and 12 cuts are shown. Similarly, 14, 16 or 18 cut reducers shall be laid out in the same sequence.");

        return results;
    }

}
