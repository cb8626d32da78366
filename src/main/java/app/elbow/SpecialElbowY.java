package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Special elbow calculator driven by dimension Y.
 * R - radius of the first special elbow, r - radius of the second special elbow.
 */
public class SpecialElbowY extends BaseCalculator {

	/**
	 * Returned through getParameters as the shared version string for this calculator.
	 */
	public static String calculatorVersion = "9.12";
	/**
	 * Static, so one list is shared by every instance of this class; it is built once and reused.
	 */
	public static List<HashMap<String, String>> inputs = new ArrayList<HashMap<String,String>>();
  	FigForm form;
  	TrialLicence license;
 
    private Double angle;                                                               //angle (e)
    private Double dimensionY;                                                        //dimension Y
    private Double radiusOptionA, radiusOptionB;                        //the pair of allowed radii
    private Double lengthA, lengthB;                                    //length of Segments A and B
    private Double lengthX;                                         	//dimension X
    private Double lengthTan; 										//Tan line         
    private Double limitY, radiusSmall, radiusR;          				//lower bound of Y, radii r and R
    private Double lengthL; 									//L=tan-tanA-tanB (cutbacks)
    private Double complement;                                                 //angle f=90-angle(e)
    private Double lengthP;                                       //distance to P
    private Double lengthQ;                                         //distance to Q
    
    private Double outerDiameter;						//pipe size D=OD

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
	public SpecialElbowY(FigForm form) {
	    super();
		
		this.form = form;
		      
		license = TrialLicence.getInstance(form); 
    	       
       try {
        	// Check for valid licence key
        	if (!license.isLicenceValid()) {
    	   		// This exception is not caught by either handler below, so an invalid licence
    	   		// stops construction.
    	   		throw new RuntimeException("InvalidActivationException");
        	}
    	        	
 		} catch (ParseException pe) {
    	   	pe.printStackTrace();
		} catch (java.text.ParseException e) {
       		e.printStackTrace();
       } catch (org.json.JSONException e) {
       		e.printStackTrace();
       		throw new RuntimeException("InvalidActivationException", e);
       }
    }
	
	/** 
	  * Parameter validation method
	  * */
	@Override
	public String validate(String code, String value) {
		
		String errorMessage = null;
		// There is no default branch, so unknown codes return null. Y needs D, R, r and e to be
		// set first, or the bound calculation fails on null fields.
		switch (code) {
		case "D":								// Check for valid pipe size
			errorMessage = setOuterDiameter(value);							// if ok - then defaults are set
		break;			
		case "e":								// Check for valid angle e
			errorMessage = parseAngle(value);
		break;
		case "R":								// check if R is one of the two allowed radii
			errorMessage = checkRadiusR(value);
		break;
		case "r":								// check if r is one of the two allowed radii
			errorMessage = checkRadiusSmall(value);
		break;
		case "Y":								// check if dim.Y is in range of valid values
			errorMessage = checkDimensionY(value);
		break;
		}

		return (errorMessage);			// return error message if any	
	}
	
	/** 
	 * Process (validate) entered ANGLE e
	* */
	private String parseAngle(String value) {

	  	// A non-numeric entry throws NumberFormatException here. The value is stored even when the
	  	// range check below rejects it.
	  	angle = Double.parseDouble(value);												// parse angle	
	  	
	  	if (angle <= 0 || angle >= 90) {												// check input range
	  		return (rangeError + "0 < e < 90");
	  	}
	  	
		return (null);																	// no errors
	}

	/** 
	 * Check radius R 
	 * */
	private String checkRadiusR(String value) {

		radiusR = Double.parseDouble(value);												// user chose correct R?
		// An exact Double match against the two options set by D. If D has not been set, the
		// options are null, the match fails and intValue then throws NullPointerException.
		if (!radiusR.equals(radiusOptionA) && !radiusR.equals(radiusOptionB)) {   
	  		return (rangeError + "R = " + radiusOptionA.intValue() + " or " + radiusOptionB.intValue());
		} 
		else {
			return (null);
		}
	}
	
	/** 
	 * Check radius r 
	 * */
	private String checkRadiusSmall(String value) {

		radiusSmall = Double.parseDouble(value);											// user chose correct r?
		if (!radiusSmall.equals(radiusOptionA) && !radiusSmall.equals(radiusOptionB)) {   
	  		return (rangeError + "r = " + radiusOptionA.intValue() + " or " + radiusOptionB.intValue());
		} 	
		else {
			return (null);
		}
	}
	
	/** 
	 * Process (validate) Y 
	 * */
	private String checkDimensionY (String value) {
		
		dimensionY = Double.parseDouble(value);	
		
		// The lower bound is (R*tan(e/2) + r*tan((90-e)/2)) * sin(e), rounded to one decimal. For
		// example, R = r = 38 and e = 45 give 31.48 * 0.7071 = 22.3.
		limitY = MathUtil.round(
				(radiusR*MathUtil.tan(MathUtil.toRadians(angle/2)) + 
						radiusSmall*MathUtil.tan(MathUtil.toRadians((90-angle)/2))) * 
								MathUtil.sin(MathUtil.toRadians(angle)) * 10 ) / 10d;
		
		// Y must be strictly above the bound and no more than 12192; entering exactly the bound is
		// rejected.
		if ((dimensionY < limitY) || dimensionY.equals(limitY) || dimensionY > 12192) {		//Y must be bigger than limitY
		  	return (rangeError + limitY + " < Y " + '\u2264' + " 12192");
		}
		
		return (null);	
	}
	
	/** 
	 * Set the allowed radii and the default tangent length for each pipe size
	 * @param value - outer diameter D
	 * */
	private String setOuterDiameter (String value) {
		
		outerDiameter = Double.parseDouble(value);											// parse value

		   // Only exact matches with the listed diameters are accepted. 21.3 and 26.7 are not
		   // tested, so they are rejected.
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

	            // From 660 upward both radius options are equal, so R and r must both take this
	            // single value.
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
	            // On rejection, the earlier radius options and lengthB stay as they were.
	            return (rangeError + diameter33_4 + " \u2264 D \u2264 1219");
	        } 
		
		
		return null;													// No Error 
	}
	
	/**
	 * GET PARAMETERS
	 * @return list  of parameters required for calculation (as a list of maps)
	 */
	@Override
	public List<HashMap<String,String>> getParameters() {
		
		//set version
		version = calculatorVersion;
			
		// If already created, re-use
		if(inputs.size() > 0) {
			// Every instance shares this static list, so it is built only once.
			return inputs;
		}
	
		// First parameter
		HashMap<String, String> inp = new HashMap<String, String>();
		inp.put("id", "D");
		inp.put("description", "OD of pipe; D");
		inp.put("position", "1");
		inputs.add(inp);
		
		// Second parameter
		inp = new HashMap<String, String>();
		inp.put("id", "R");
		inp.put("description", "Radius of special elbow № 1; R");
		inp.put("position", "2");
		inputs.add(inp);
	
		// Third parameter
		inp = new HashMap<String, String>();
		inp.put("id", "r");
		inp.put("description", "Radius of special elbow № 2; r");
		inp.put("position", "2");
		inputs.add(inp);
		
		// Fourth parameter
		inp = new HashMap<String, String>();
		inp.put("id", "e");
		inp.put("description", "Angle; e");
		inp.put("position", "2");
		inputs.add(inp);
	
		// Fifth parameter
		inp = new HashMap<String, String>();
		inp.put("id", "Y");
		inp.put("description", "Dim; Y");
		inp.put("position", "1");
		inputs.add(inp);
			
		// return list to calling method
		return inputs;
	}

	
	/**
	 * GET RESULTS (call results)
	  * @return list of calculation results (map) with Output data (captions and values)
	 */
	@Override
	public LinkedHashMap<String, String> getResults() {
		
		LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();						// results		
		
		//Calculations
		complement = (90 - angle);				// complement of the angle
		// X = Y * tan(90 - e). For example, Y = 100 and e = 30 give X = 173.2.
		lengthX = dimensionY * MathUtil.tan(MathUtil.toRadians(complement));      		//dimension X
		lengthA = radiusR * MathUtil.tan( MathUtil.toRadians(angle / 2) );          //Tan line
        lengthB = radiusSmall * MathUtil.tan( MathUtil.toRadians(complement / 2) );   //Tan line
        // The tangent length is Y / cos(90 - e) = Y / sin(e); with Y = 100 and e = 30 this is 200.
        lengthTan = dimensionY / MathUtil.cos( MathUtil.toRadians(complement) );
        // The cutback stays positive only while Y is above limitY, which is why checkDimensionY
        // enforces that bound.
        lengthL =  lengthTan - lengthA - lengthB;    			//cutbacks
        lengthP = lengthX + lengthA;                     //P
        // Q is Y plus segment B; this segment is recomputed above and replaces the default set for
        // D.
        lengthQ = dimensionY + lengthB;
      
        
        // Add results to LinkedHashMap
        results.put("f", formatFiveDecimals(complement));			//complement
        results.put("L", formatOneDecimal(lengthL));						//Cutbacks length
        results.put("A", formatOneDecimal(lengthA));  
        results.put("B", formatOneDecimal(lengthB));
        results.put("T", formatOneDecimal(lengthTan));							//Length of tan
        results.put("X", formatOneDecimal(lengthX));			//dimension X
        results.put("P", formatOneDecimal(lengthP));						//2-nd dimension (P)
        results.put("Q", formatOneDecimal(lengthQ));						//3-rd dimension (Q)

        return results;														// return results
	}
}
