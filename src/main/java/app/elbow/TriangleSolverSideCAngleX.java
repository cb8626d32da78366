/*
 * Solves a right triangle from hypotenuse C and angle x, the angle opposite leg A. The form checks
 * each entered value by id, getParameters names the two inputs, and getResults derives legs A and
 * B and angle y. Because validate stores parsed values in the fields getResults reads, C and x
 * must be validated before results are requested. Construction fails unless the shared trial
 * licence is valid.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class TriangleSolverSideCAngleX extends BaseCalculator{

    FigForm form ;
    public static String calculatorVersion = "0.14" ;
    public static List<HashMap<String, String>> fieldDefinitions = new ArrayList<HashMap<String, String>>();



    /**
     * The fields do not match the ids letter for letter: sideB holds A, sideC holds B and sideD
     * holds C.
     */
    private  Double sideB;
    private  Double sideC;
    private  Double sideD;
    private  Double angleX;
    private  Double angleY;

    Double pipeOd21_3 = 21.3  ;
    Double pipeOd26_7 = 26.7 ;
    Double pipeOd33_4 = 33.4 ;
    Double pipeOd42_2 = 42.2 ;
    Double pipeOd48_3 = 48.3 ;
    Double pipeOd60_3 = 60.3 ;
    Double pipeOd73_0 = 73.0 ;
    Double pipeOd88_9 = 88.9 ;
    Double pipeOd101_6 = 101.6 ;
    Double pipeOd114_3 = 114.3 ;
    Double pipeOd141_3 = 141.3 ;
    Double pipeOd168_3 = 168.3 ;
    Double pipeOd219_1 = 219.1 ;
    Double pipeOd273_0 = 273.0 ;
    Double pipeOd323_8 = 323.8 ;
    Double pipeOd355_6 = 355.6 ;
    Double pipeOd406_4 = 406.4 ;
    Double pipeOd457_0 = 457.0 ;

    TrialLicence licence ;

    public TriangleSolverSideCAngleX(FigForm context ) {
        this.form = context ;
        // An invalid or expired licence, or an unreadable licence payload, aborts construction
        // with a RuntimeException; a java.text.ParseException is only printed and the object is
        // still built.
        licence = TrialLicence.getInstance( this.form );
        try {
            if(!licence.isLicenceValid())
                throw new RuntimeException("InvalidActivationException");
        } catch (ParseException e){
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("InvalidActivationException", e);
        }
    }

    /**
     * Each validator assigns the parsed value before its range check, so a rejected value stays in
     * its field; a non-numeric string throws NumberFormatException from Double.parseDouble.
     */
    private  String validateSideB(String value) {
        sideB = Double.parseDouble( value );
        if( sideB <= 0 )
            return rangeError + " A > 0" ;
        return null ;
    }
    private  String validateSideC(String value) {
        sideC = Double.parseDouble( value );
        if( sideC <= 0 )
            return rangeError + " B > 0" ;
        return null ;
    }
    private  String validateSideD(String value) {
        sideD = Double.parseDouble( value );
        // Here C is an input that both legs are derived from, so it only has to be positive.
        if( sideD <= 0 )
            return rangeError + " C > 0";
        return null ;
    }
    private String validateAngleX(String value) {
        angleX = Double.parseDouble( value );
        if( angleX <= 0 || angleX >= 90 )
            return rangeError + "0 < x < 90" ;
        return null ;
    }
    private String validateAngleY(String value) {
        angleY = Double.parseDouble( value );
        if( angleY <= 0 || angleY >= 90 )
            return rangeError + "0 < y < 90" ;
        return null ;
    }

    @Override
    public String validate(String id, String value) {
        switch ( id ) {
            case "A" :
                return validateSideB( value );
            case "B" :
                return validateSideC( value );
            case "C" :
                return validateSideD( value );
            case "x" :
                return validateAngleX( value );
            case "y" :
                return validateAngleY( value );
        }
        // An unknown id falls through to null, the same result as a valid value.
        return null ;
    }

    @Override
    public List<HashMap<String,String>> getParameters() {
        this.version = this.calculatorVersion ;
        // The list is static and filled only on the first call, so every instance returns the same
        // two definitions, C then x.
        if(fieldDefinitions.size() > 0) return fieldDefinitions ;
        HashMap<String, String> f1  = new HashMap<>();
        f1.put("id", "C");
        f1.put("description", "Length of side; C");
        f1.put("position", "2");
        fieldDefinitions.add(f1);

        HashMap<String, String> f2  = new HashMap<>();
        f2.put("id", "x");
        f2.put("description", "Angle; x");
        f2.put("position", "2");
        fieldDefinitions.add(f2);
        return fieldDefinitions ;
    }

    @Override
    public LinkedHashMap<String, String> getResults() {
        LinkedHashMap<String, String> results = new LinkedHashMap<>();

        // Example: C = 10 and x = 30 give A = 10 · sin 30° = 5, B = 10 · cos 30° ≈ 8.660 and y =
        // 60. The results overwrite the matching fields.
        sideB = sideD * MathUtil.sin(MathUtil.toRadians(angleX));
        sideC = sideD * MathUtil.cos(MathUtil.toRadians(angleX));
        angleY =  (90.0 - angleX ) ;

        results.put("A" , formatAutoDecimals( sideB ) );
        results.put("B" , formatAutoDecimals( sideC ) );
        results.put("y" , formatAutoDecimals( angleY ) );

        return results;
    }

}
