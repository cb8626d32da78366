/*
 * Solves a right triangle from a side A and an acute angle x, returning the adjacent side B, the
 * hypotenuse C and the remaining angle y. validate stores each parsed input in a field, and
 * getResults reads sideA and angleX, so A and x must be validated before results are requested.
 * validate also accepts B and C, but the static input rows, shared by all instances, list only A
 * and x. The constructor throws unless the trial licence is valid.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class RightTriangleSolver extends BaseCalculator {


    /**
     * getParameters copies this into the inherited version field.
     */
    public static String calculatorVersion = "0.10";

    //rangeError inherited from BaseCalculator

    public static List<HashMap<String, String>> inputRows = new ArrayList<HashMap<String, String>>();

    Double odSize21 = 21.3;
    Double odSize26 = 26.7;
    Double odSize33 = 33.4;
    Double odSize42 = 42.2;
    Double odSize48 = 48.3;
    Double odSize60 = 60.3;
    Double odSize73 = 73.0;
    Double odSize89 = 88.9;
    Double odSize101 = 101.6;
    Double odSize114 = 114.3;
    Double odSize141 = 141.3;
    Double odSize168 = 168.3;
    Double odSize219 = 219.1;
    Double odSize273 = 273.0;
    Double odSize323 = 323.8;
    Double odSize355 = 355.6;
    Double odSize406 = 406.4;
    Double odSize457 = 457.0;

    //Member variables
    private Double angleX;
    private Double sideA;
    private Double sideB;
    private Double sideC;
    private Double angleComplement;


    FigForm form;
    TrialLicence licence;

    /**
     * The constructor throws the same RuntimeException message when isLicenceValid returns false
     * and when the check throws one of the three caught exceptions.
     */
    public RightTriangleSolver(FigForm form) {
        this.form = form;

        this.licence = TrialLicence.getInstance(this.form);
        try {


            if (!licence.isLicenceValid())
                throw new RuntimeException("InvalidActivationException");


        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("InvalidActivationException", e);
        } catch (ParseException e) {
            e.printStackTrace();
            throw new RuntimeException("InvalidActivationException", e);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
            throw new RuntimeException("InvalidActivationException", e);
        }


    }


    private String checkSideA(String value) {
        // A value is stored in sideA, and checkSideB and checkSideC store into sideB and sideC.
        // getResults uses sideA as the side opposite x.
        sideA = Double.parseDouble(value);
        if (sideA <=0 ) {
            return rangeError + " A > 0";
        }
        return null;
    }

    /**
     * The side is parsed and stored before the positivity test, so zero or a negative value still
     * stays in sideB.
     */
    private String checkSideB(String value) {
        sideB = Double.parseDouble(value);
        if (sideB <= 0) {
            return rangeError + " B > 0";
        }
        return null;
    }

    private String checkSideC(String value) {
        sideC = Double.parseDouble(value);
        // This compares against the stored sideB, so B must be checked first; if sideB was never
        // set, unboxing null throws a NullPointerException.
        if (sideC <= sideB) {
            return rangeError + " C > " + sideB;
        }
        return null;
    }

    private String checkAngle(String value) {
        angleX = Double.parseDouble(value);
        // Keeping x strictly between 0 and 90 keeps tan x and sin x positive, so the divisions in
        // getResults never divide by zero.
        if (angleX <= 0 || angleX >= 90) {
            return rangeError + "0 < x < 90";
        }

        return null;
    }


    @Override
    public String validate(String id, String value) {

        // The ids are case sensitive, so the angle must arrive as lowercase "x"; an unmatched id
        // returns null.
        switch (id) {
            case "A":
                return checkSideA(value);
            case "B":
                return checkSideB(value);
            case "C":
                return checkSideC(value);
            case "x":
                return checkAngle(value);
        }

        return null;
    }


    @Override
    public List<HashMap<String, String>> getParameters() {

        this.version = calculatorVersion;

        // The list is static, so the rows are built once and shared by every instance.
        if (inputRows.size() > 0) {
            return inputRows;
        }

        HashMap<String, String> row1 = new HashMap<String, String>();
        row1.put("id", "A");
        row1.put("description", "Length of side; A");
        row1.put("position", "2");
        inputRows.add(row1);

        HashMap<String, String> row2 = new HashMap<String, String>();
        row2.put("id", "x");
        row2.put("description", "Angle; x");
        row2.put("position", "2");
        inputRows.add(row2);



        return inputRows;
    }



    @Override
    public LinkedHashMap<String, String> getResults() {

        LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();



        // This replaces any values that checkSideB and checkSideC stored. Example: A = 3 and x =
        // 30 give B = 3/tan30 ≈ 5.196, C = 3/sin30 = 6 and y = 60.
        sideB = sideA/(MathUtil.tan(MathUtil.toRadians(angleX)));
        sideC = sideA/(MathUtil.sin(MathUtil.toRadians(angleX)));
        angleComplement = 90.00-(angleX);



        // The LinkedHashMap returns the results in the order B, C, y.
        results.put("B", formatAutoDecimals(sideB));
        results.put("C", formatAutoDecimals(sideC));
        results.put("y", formatAutoDecimals(angleComplement));

        return results;
    }




}
