/*
 * Splits a plate width W into N equal parts, where N is any whole number from 2 up, and lists the
 * mark positions. The N check reads the stored width for its limit, so W must be validated before
 * N. getParameters keeps its rows in a static list that all instances share. getResults writes the
 * marks a1 to a(N−1).
 */
package app.elbow;

import android.net.ParseException;
import android.util.Log;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class PlateSegmentCalc  extends BaseCalculator {

	 /**
	  * An instance field, unlike the static version fields in the sibling calculators.
	  * getParameters copies it into version.
	  */
	 public String calculatorVersion = "2.1";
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
	
	public PlateSegmentCalc( FigForm form)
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
		divisions = (int) Double.parseDouble(newValue);
		// The limit is W / 5 truncated. For example, W = 100 allows up to 20 divisions.
		maxDivisions = (int) (width/5.0);
		Log.v("Value Of N is",divisions.toString());
		// The whole-number test uses the raw parsed value rather than the truncated one, so 3.5 is
		// rejected even though divisions holds 3.
		if ((divisions < 2)||(divisions > maxDivisions) || (Double.parseDouble(newValue)%1 != 0)) {
			return (rangeError + "2 \u2264 N \u2264 " + maxDivisions + " [multiples of 1]");
		}
		return null;
	}
	
	private String checkWidth(String newValue) {
		width = Double.parseDouble(newValue);
		if ((width < 50.8)||(width > 12192.0)) {
			// The same width bounds as the other plate calculators.
			return (rangeError + 50.8 + " \u2264 W \u2264 "	+12192);
		}
		return null;
	}
	
	@Override
	public String validate(String key, String newValue) 
	{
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
		
		Double markPosition;
		LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();
		
		counter = 0;
		// For W = 100 and N = 3 the marks are a1 = 33.3 and a2 = 66.7. No mark is written at 0 or
		// at W.
		for(Double i = 1.0;i <= divisions - 1;i++)
		{
			markPosition = i * width/divisions;
			results.put("a" + ++counter,formatOneDecimal(markPosition));
		}
		
		return results;
	}

}
