/*
 * Checks four inputs for a cut angle (T, W, R and an allowance A) and derives twelve formatted
 * measurements from them. validate stores each parsed value in a field before checking its range.
 * T sets the W range and W sets the lower bound for R, so T must be validated before W, and W
 * before R. getParameters builds four input rows once into a static list that all instances share.
 * getResults computes everything from the stored fields, so every input must be set before it is
 * called.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class AngleCutCalc extends BaseCalculator {

	 public static String calculatorVersion = "1.8";
	 /**
	  * Static, so the first getParameters call fills this list for all instances.
	  */
	 public static List<HashMap<String, String>> inputRows = new ArrayList<HashMap<String, String>>();
	
	// inputed values
	private Double thicknessInput; //T
	private Double widthInput ;//W 
	private Double dimRInput ;//R
	private Double allowanceInput ;//A
	
	//calculated values
	private Double thicknessRise;//E
	private Double thicknessOffset;//F
	private Double legOffset;//H
	private Double bendArc;
	private Double hypotenuse;//K
	private Double minDimR ;
	private Double rollRadius;//S
	private Double diagonalWidth;//D
	private Double rollLength;//C
	private Double totalLength;//M
	private Double legRemainder;//V
	
	private Double minWidth;
	private Double maxWidth;
	private Double maxDimR;
	private Double widthTerm;
	
	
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
	
	public AngleCutCalc( FigForm form)
	{
		this.form=form;
		license=	TrialLicence.getInstance(this.form);
		// An invalid licence throws a RuntimeException that none of these catch blocks match, so
		// construction fails. JSON and parse exceptions are only printed.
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
		// For example, T = 5 allows W from 15 to 105.
		minWidth = 3 * thicknessInput;
		maxWidth = 21 * thicknessInput;
		return null;
	}
	
	private String checkWidth(String newValue) {
		widthInput = Double.parseDouble(newValue);
		// Depends on checkThickness having set minWidth and maxWidth.
		if ((widthInput < minWidth)||(widthInput > maxWidth)) {
			return (rangeError + minWidth + " \u2264 W \u2264 "	+maxWidth);
		}
		// The lower bound for R is W / tan 15° + 2T. For W = 50 and T = 5 this is 186.6 + 10 =
		// 196.6.
		minDimR = ((widthInput/MathUtil.tan(MathUtil.toRadians(15))) + (2* thicknessInput));
		maxDimR = 3048.0;
		return null;
	}
	
	private String checkDimR(String newValue) {
		dimRInput = Double.parseDouble(newValue);
		// Relies on checkWidth having run; minDimR follows the last W entered, so changing W
		// after R does not recheck R.
		if ((dimRInput < minDimR)||(dimRInput > maxDimR)) {
			return (rangeError + formatOneDecimal(minDimR) + " \u2264 R \u2264 "	+maxDimR);
		}
		return null;
	}
	
	private String checkAllowance(String newValue) {
		allowanceInput = Double.parseDouble(newValue);
		// Unlike W and R, the allowance has fixed bounds that do not depend on the other inputs.
		if ((allowanceInput < 1.6)||(allowanceInput > 6.4)) {
			return (rangeError + 1.6 + " \u2264 A \u2264 "	+6.4);
		}
		return null;
	}
	
	@Override
	public String validate(String key, String newValue) {
		String errorText = null;
		// Unknown keys leave errorText null.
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
			case "A":
				errorText = checkAllowance(newValue);
				break;	
		}
		return errorText;
	}
	
	@Override
	public List<HashMap<String, String>> getParameters() {
		version=calculatorVersion;
		// The version is written on every call, but rows are added only while the static list is
		// empty.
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
		
		HashMap<String, String> row3 = new HashMap<String, String>();
		row3.put("id","A");
		row3.put("description","Cutting allowance; A");
		row3.put("position", "2");
		inputRows.add(row3);
		
		return inputRows;
	}

	@Override
	public LinkedHashMap<String, String> getResults() {
		
		LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();
		
		// S is R / tan 60°, about 0.577R. For R = 200 this is 115.5.
		rollRadius = (dimRInput/MathUtil.tan(MathUtil.toRadians(60)));
		diagonalWidth = (widthInput/MathUtil.sin(MathUtil.toRadians(60)));
		thicknessRise = (thicknessInput/MathUtil.tan(MathUtil.toRadians(60)));
		// F is T · tan 75°, about 3.732T. For T = 5 this is 18.66.
		thicknessOffset = (thicknessInput*MathUtil.tan(MathUtil.toRadians(75)));
		hypotenuse = (dimRInput/MathUtil.sin(MathUtil.toRadians(60)));
		legOffset = (dimRInput - thicknessOffset);
		bendArc = ((thicknessInput/2) * 150 * Math.PI)/180;
		legRemainder = (hypotenuse - thicknessRise - thicknessOffset);
		widthTerm = (widthInput - thicknessInput)/(MathUtil.tan(MathUtil.toRadians(60)));
		// C is (W − T) / tan 15°. For W = 50 and T = 5 this is 45 / 0.268 = 167.9.
		rollLength = ((widthInput - thicknessInput)/(MathUtil.tan(MathUtil.toRadians(15))));
		// The total adds the allowance A between H and V. Worked case T = 5, W = 50, R = 200, A =
		// 3: H = 181.34, K = 230.94, E = 2.89, V = 209.39, so M = 181.34 + 3 + 209.39 = 393.7.
		totalLength = (legOffset + allowanceInput + legRemainder);
		
		// Insertion order fixes the display order, starting with M.
		results.put("M",formatOneDecimal(totalLength));
		results.put("H",formatOneDecimal(legOffset));
		results.put("A",formatOneDecimal(allowanceInput));
		results.put("V",formatOneDecimal(legRemainder));
		results.put("T",formatOneDecimal(thicknessInput));
		// Key B carries (W - T) / tan 60, not the R lower bound held in minDimR.
		results.put("B",formatOneDecimal(widthTerm));
		results.put("C",formatOneDecimal(rollLength));
		results.put("S",formatOneDecimal(rollRadius));
		results.put("D",formatOneDecimal(diagonalWidth));
		results.put("K",formatOneDecimal(hypotenuse));
		results.put("E",formatOneDecimal(thicknessRise));
		results.put("F",formatOneDecimal(thicknessOffset));
		
		return results;
	}

}
