/*
 * Divides the circumference of a pipe of diameter D into N equal parts and lists the mark
 * distances. validate checks D or N, and the N check reads the stored diameter to find its upper
 * limit, so D must be validated first. getParameters lists D before N in a static list that all
 * instances share. getResults returns the circumference followed by one distance per mark.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class PipeSegmentCalc extends BaseCalculator {

	 public static String calculatorVersion = "2.4";
	 public static List<HashMap<String, String>> inputRows = new ArrayList<HashMap<String, String>>();
	
	// inputed values
	private Double diameter; //D
	private Integer divisions; //N 
	
	// calculated values
	private Double circumference;
	
	// counters or results
	private Integer counter;
	private Integer maxDivisions;
	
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
	
	public PipeSegmentCalc( FigForm form)
	{
		this.form=form;
		license=	TrialLicence.getInstance(this.form);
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
	
	private String checkDivisions(String newValue) {
		// The cast truncates, so an entry such as 8.7 is tested as 8.
		divisions = (int) Double.parseDouble(newValue);
		// The cast applies to the quotient before the final multiplication, so the limit is a
		// multiple of 4. For D = 100: 314.16 / 5 / 4 = 15.7, truncated to 15, gives 60. Needs
		// diameter to be set already.
		maxDivisions = (int) ((diameter * Math.PI/5.0)/4.0)*4;
		// N must be between 4 and maxDivisions and divisible by 4. For D = 21.3 the limit is 12,
		// so only 4, 8 and 12 pass.
		if ((divisions < 4)||(divisions > maxDivisions) || (divisions%4 != 0)) {
			return (rangeError + 4 + " \u2264 N \u2264 " + maxDivisions + " [multiples of 4]");
		}
		return null;
	}
	
	private String checkDiameter(String newValue) {
		diameter = Double.parseDouble(newValue);
		// The lower bound is the od21 value, 21.3.
		if ((diameter < od21)||(diameter > 1219.0)) {
			return (rangeError + od21 + " \u2264 D \u2264 "	+1219);
		}
		return null;
	}
	
	@Override
	public String validate(String key, String newValue) {
		String errorText = null;
		switch (key) {
			case "N":
				errorText = checkDivisions(newValue);
				break;
			case "D":
				errorText = checkDiameter(newValue);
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
		HashMap<String, String> row1 = new HashMap<String, String>();
		row1.put("id","D");
		row1.put("description","OD of pipe; D");
		row1.put("position", "2");
		inputRows.add(row1);
		
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("id","N");
		row.put("description","\u2116 of divisions; N");
		row.put("position", "2");
		inputRows.add(row);
		
		return inputRows;
	}
	
	
	@Override
	public LinkedHashMap<String, String> getResults() {
		
		LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();
		circumference = (diameter * Math.PI);
		Double markDistance,baseValue = 0.0;
		
		counter = 0;
		// The circumference C is listed first, followed by the marks.
		results.put("C",formatOneDecimal(circumference));
		
		// Produces marks e1 to e(N−1), spaced C/N apart. For D = 100 and N = 4 these are 78.5,
		// 157.1 and 235.6, and no mark is written at the full circumference.
		for(Double i = 1.0;i <= divisions - 1;i++)
		{
			markDistance = i * circumference/divisions;
			results.put("e" + ++counter,formatOneDecimal(markDistance));
		}
		
		return results;
	}
}
