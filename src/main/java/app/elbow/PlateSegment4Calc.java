/*
 * Splits a plate width W into N equal parts, where N is a multiple of 4, and lists the position of
 * each mark. validate stores W or N. The N check derives its upper limit from the stored width, so
 * W must be validated first. getParameters builds a static W and N row list once for all
 * instances. getResults writes the marks b1 to b(N−1).
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class PlateSegment4Calc extends BaseCalculator {

	 public static String calculatorVersion = "2.2";
	 /**
	  * Shared across instances, and filled only on the first getParameters call.
	  */
	 public static List<HashMap<String, String>> inputRows = new ArrayList<HashMap<String, String>>();
	
	// inputed values
	private Double width; //W
	private Integer divisions; //N
	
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
	
	public PlateSegment4Calc( FigForm form)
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
		// Truncates the entered value, so 12.9 is tested as 12.
		divisions = (int) Double.parseDouble(newValue);
		// The limit is the largest multiple of 4 not above W / 5. For W = 100: 100 / 5 / 4 = 5, so
		// the limit is 20. For W = 50.8 it is 8.
		maxDivisions = (int) (width/5.0/4.0)*4;
		if ((divisions < 4)||(divisions > maxDivisions) || (divisions%4 != 0)) {
			return (rangeError + "4 \u2264 N \u2264 " + maxDivisions + " [multiples of 4]");
		}
		return null;
	}
	
	private String checkWidth(String newValue) {
		width = Double.parseDouble(newValue);
		// W must be between 50.8 and 12192 inclusive.
		if ((width < 50.8)||(width > 12192.0)) {
			return (rangeError + 50.8 + " \u2264 W \u2264 "	+12192);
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
			case "W":
				errorText = checkWidth(newValue);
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
		row1.put("id","W");
		row1.put("description","Width of plate; W");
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
		
	
		Double markDistance;
		Double baseValue = 0.0;
		LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();
		
		counter = 0;
		// For W = 100 and N = 4 the marks are b1 = 25.0, b2 = 50.0 and b3 = 75.0. The far edge at
		// W gets no mark.
		for(Double i = 1.0;i <= divisions - 1;i++)
		{
			markDistance = i * width/divisions;
			results.put("b" + ++counter,formatOneDecimal(markDistance));
		}
		
		return results;
	}

}
