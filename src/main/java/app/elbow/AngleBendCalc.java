/*
 * Checks the three dimensions of an angle bend (T, W, R) and derives twelve formatted measurements
 * from them. validate handles one key at a time, and each check stores its parsed value in a field
 * before range-testing it. The T check sets the allowed W range, and the W check sets the lower
 * bound for R, so the inputs must be validated in the order T, W, R. getParameters serves input
 * rows from a static list that all instances share. getResults reads only the stored fields, so
 * all three inputs must be set before it is called.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class AngleBendCalc extends BaseCalculator {

	 public static String calculatorVersion = "1.9";
	 /**
	  * Static, so every instance shares the rows that the first getParameters call builds.
	  */
	 public static List<HashMap<String, String>> inputRows = new ArrayList<HashMap<String, String>>();
	
	// inputed values
	private Double thicknessInput; //T
	private Double widthInput ;//W 
	private Double dimRInput ;//R
	
	//calculated values
	private Double thicknessRise;//E
	private Double thicknessOffset;//F
	private Double legOffset;//H
	private Double bendArc;//G
	private Double hypotenuse;//K
	private Double cutLimit ;//B
	private Double cutDim;//S
	private Double diagonalWidth;//D
	private Double rollLength;//C
	private Double totalLength;//M
	private Double legRemainder;//V
	
	private Double minWidth;
	private Double maxWidth;
	private Double dimRBase;
	private Double maxDimR;
	
	Double od21=21.3 ;
	Double od27=26.7 ;
	Double od33=33.4 ;
	Double od42=42.2 ;
	Double od48=48.3 ;
	Double od60=60.3 ;
	Double od73=73.0 ;
	Double od89=88.9 ;
	Double od102=101.6 ;
	Double od114=114.3 ;
	Double od141=141.3 ;
	Double od168=168.3 ;
	Double od219=219.1 ;
	Double od273=273.0 ;
	Double od324=323.8 ;
	Double od356=355.6 ;
	Double od406=406.4 ;
	Double od457=457.0 ;
	
	FigForm form;
	TrialLicence license;
	
	public AngleBendCalc( FigForm form)
	{
		this.form=form;
		license=	TrialLicence.getInstance(this.form);
		// If the licence check reports invalid, the RuntimeException matches none of these catch
		// blocks and construction fails. JSON and parse exceptions raised by the check are only
		// printed, and construction continues.
		try {
			if(!license.isLicenceValid())
			{
				throw new RuntimeException("InvalidActivationException");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (ParseException e4) {
			e4.printStackTrace();
		}catch (java.text.ParseException e4) {
			e4.printStackTrace();
		}

	}
	
	private String checkThickness(String newValue) {
		thicknessInput = Double.parseDouble(newValue);
		if ((thicknessInput < 1.6)||(thicknessInput > 25.4)) {
			return (rangeError + 1.6 + " \u2264 T \u2264 "	+25.4);
		}
		// The W range is derived from T. For example, T = 5 accepts W from 15 to 105.
		minWidth = 3 * thicknessInput;
		maxWidth = 21 * thicknessInput;
		return null;
	}
	
	private String checkWidth(String newValue) {
		widthInput = Double.parseDouble(newValue);
		// minWidth and maxWidth come from the last T that passed, so T must be validated first. An
		// out-of-range T returns before updating them.
		if ((widthInput < minWidth)||(widthInput > maxWidth)) {
			return (rangeError + minWidth + " \u2264 W \u2264 "	+maxWidth);
		}
		// The lower bound for R is W / tan 22.5° + 2T. For W = 50 and T = 5 this is 120.7 + 10 =
		// 130.7.
		dimRBase = widthInput/MathUtil.tan(MathUtil.toRadians(22.5)) + 2.0*thicknessInput;
		maxDimR = 3048.0;
		return null;
	}
	
	private String checkDimR(String newValue) {
		dimRInput = Double.parseDouble(newValue);
		// Needs checkWidth to have run first. A later change to W does not recheck R.
		if ((dimRInput < dimRBase)||(dimRInput > maxDimR)) {
			return (rangeError + formatOneDecimal(dimRBase) + " \u2264 R \u2264 "	+maxDimR);
		}
		return null;
	}
	
	@Override
	public String validate(String key, String newValue) {
		String errorText = null;
		// Any key other than T, W or R returns null, which reads as no error.
		switch (key) {
			case "T":
				errorText = checkThickness(newValue);
				break;
			case "W":
				errorText = checkWidth(newValue);
				break;
			case "R":
				errorText = checkDimR(newValue);
				break;
		}
		return errorText;
	}
	
	@Override
	public List<HashMap<String, String>> getParameters() {
		version=calculatorVersion;
		if(inputRows.size() > 0)
		{
			return inputRows;
		}
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("id","T");
		row.put("description","Thickness of angle leg; T");
		row.put("position", "1");
		inputRows.add(row);
		
		HashMap<String, String> row1 = new HashMap<String, String>();
		row1.put("id","W");
		row1.put("description","Width of angle leg; W");
		row1.put("position", "2");
		inputRows.add(row1);
		
		HashMap<String, String> row2 = new HashMap<String, String>();
		row2.put("id","R");
		row2.put("description","Dim R");
		row2.put("position", "2");
		inputRows.add(row2);
		
		return inputRows;
	}

	@Override
	public LinkedHashMap<String, String> getResults() {
		
		LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();
		
		// Uses the last values parsed by validate, including values whose check returned an error.
		cutDim = (dimRInput/MathUtil.tan(MathUtil.toRadians(45)));
		diagonalWidth = (widthInput/MathUtil.sin(MathUtil.toRadians(45)));
		// tan 45° is 1, so S equals R and E equals T. F is T · tan 67.5°, which is about 2.414T.
		thicknessRise = (thicknessInput/MathUtil.tan(MathUtil.toRadians(45)));
		thicknessOffset = (thicknessInput*MathUtil.tan(MathUtil.toRadians(67.5)));
		hypotenuse = (dimRInput/MathUtil.sin(MathUtil.toRadians(45)));
		legOffset = (dimRInput - thicknessOffset);
		// G is an arc of radius T/2 over 135°. For example, T = 5 gives 5.9.
		bendArc = ((thicknessInput/2) * 135 * Math.PI)/180;
		legRemainder = (hypotenuse - thicknessRise - thicknessOffset);
		cutLimit = ((widthInput - thicknessInput)/(MathUtil.tan(MathUtil.toRadians(45))));
		rollLength = ((widthInput - thicknessInput)/(MathUtil.tan(MathUtil.toRadians(22.5))));
		// Worked case T = 5, W = 50, R = 200: H = 187.93, K = 282.84, V = 265.77, so M = 187.93 +
		// 5.89 + 265.77 = 459.6.
		totalLength = (legOffset + bendArc + legRemainder);
		
		// The LinkedHashMap keeps insertion order, so M is listed first.
		results.put("M",formatOneDecimal(totalLength));
		results.put("H",formatOneDecimal(legOffset));
		results.put("G",formatOneDecimal(bendArc));
		results.put("V",formatOneDecimal(legRemainder));
		results.put("T",formatOneDecimal(thicknessInput));
		results.put("B",formatOneDecimal(cutLimit));
		results.put("C",formatOneDecimal(rollLength));
		results.put("S",formatOneDecimal(cutDim));
		results.put("D",formatOneDecimal(diagonalWidth));
		results.put("K",formatOneDecimal(hypotenuse));
		results.put("E",formatOneDecimal(thicknessRise));
		results.put("F",formatOneDecimal(thicknessOffset));
		
		
		return results;
	}

}
