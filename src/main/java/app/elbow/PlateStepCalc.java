/*
 * Marks a plate of width W at every multiple of a step S and lists the positions. validate stores
 * W or S, and the S check bounds the step by the stored width, so W must be validated first.
 * getParameters builds a static W and S row list once for all instances. getResults writes the
 * marks c1, c2 and so on, formatted with formatWhole.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class PlateStepCalc extends BaseCalculator {

	 public static String calculatorVersion = "2.3";
	 public static List<HashMap<String, String>> inputRows = new ArrayList<HashMap<String, String>>();
	
	// inputed values
	private Double width; //W
	/**
	 * An integer, so the mark positions are exact multiples of the step.
	 */
	private Integer stepValue; //S
	
	// counters or results
	private Integer counter;
	private Integer maxStep;
	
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
	
	public PlateStepCalc( FigForm form)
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
	
	private String checkStep(String newValue) {
		// The cast truncates, so 12.5 is tested as 12 and then fails the multiple-of-5 test.
		stepValue = (int) Double.parseDouble(newValue);
		maxStep = (int) ((width/4.0)/5.0)*5;//nearest multiple of 5 at or below a quarter of the width
		// For W = 1000 the limit is 250, so S must be between 5 and 250 and divisible by 5.
		if ((stepValue < 5)||(stepValue > maxStep) || (stepValue%5 != 0)) {
			return (rangeError + "5 \u2264 S \u2264 " + maxStep + " [multiples of 5]");
		}
		return null;
	}
	
	private String checkWidth(String newValue) {
		width = Double.parseDouble(newValue);
		if ((width < 50.8)||(width > 12192.0)) {
			return (rangeError + 50.8 + " \u2264 W \u2264 "	+12192);
		}
		return null;
	}
	
	@Override
	public String validate(String key, String newValue) {
		String errorText = null;
		switch (key) {
			case "S":
				errorText = checkStep(newValue);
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
		row.put("id","S");
		row.put("description","Step value; S");
		row.put("position", "2");
		inputRows.add(row);
		
		
		return inputRows;
	}

	@Override
	public LinkedHashMap<String, String> getResults() {
		
		Double markPosition,baseValue = 0.0;
		LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();
		
		counter = 0;
		// The count is (W − 1) / S truncated, so every mark falls strictly below W. For W = 100
		// and S = 25 the marks are 25, 50 and 75, with none at 100.
		for(Double i = 1.0;i <= (int) ((width - 1)/stepValue);i++)
		{
			markPosition = i * stepValue;
			results.put("c" + ++counter,formatWhole(markPosition));
		}
		
		return results;
	}

}
