/*
 * Derives a circle's radius and circumference from its diameter. getParameters exposes only D,
 * validate parses the entered value into the diameter field and returns an error text or null, and
 * getResults computes the two outputs from it. Construction throws unless TrialLicence reports a
 * valid licence. The parameter list is a static field, built on first use and shared by all
 * instances.
 */
package app.elbow;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class PipeCircleFromDiameter extends BaseCalculator {
	public static String formVersion = "0.16";
	/**
	 * Static and lazily filled by getParameters, so every instance returns the same single-entry
	 * list.
	 */
	public static List<HashMap<String, String>> parameters = new ArrayList<HashMap<String, String>>();
	private Double sideA;
	private Double sideB;
	private Double circumference;
	private Double angleX;
	private Double angleY;
	private Double diameter;
	private Double radius;
	Double pipeOd21_3 = 21.3, pipeOd26_7 = 26.7, pipeOd33_4 = 33.4, pipeOd42_2 = 42.2,
			pipeOd48_3 = 48.3, pipeOd60_3 = 60.3, pipeOd73_0 = 73.0, pipeOd88_9 = 88.9,
			pipeOd101_6 = 101.6,  pipeOd114_3 = 114.3, pipeOd141_3 = 141.3, pipeOd168_3 = 168.3,
			pipeOd219_1 = 219.1, pipeOd273_0 = 273.0, pipeOd323_8 = 323.8, pipeOd355_6 = 355.6,
			pipeOd406_4 = 406.4, pipeOd457_0 = 457.0;
	FigForm form;
	TrialLicence activation;


	/**
	 * Turns an invalid licence, or any of the three caught exceptions from the check, into
	 * RuntimeException "InvalidActivationException", so the object is only returned when the
	 * licence is valid.
	 */
	public PipeCircleFromDiameter(FigForm fig) {
		form = fig;
		activation = TrialLicence.getInstance(form);
		try {
			if (!activation.isLicenceValid()) throw new RuntimeException("InvalidActivationException");
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException("InvalidActivationException", e);
		} catch (android.net.ParseException e) {
			e.printStackTrace();
			throw new RuntimeException("InvalidActivationException", e);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
			throw new RuntimeException("InvalidActivationException", e);
		}
	}

	private String parseSideA(String value) {
		String error = null;
		sideA = Double.parseDouble(value);
		if (sideA <= 0) error = this.rangeError + " A > 0";
		return error;
	}

	private String parseSideB(String value) {
		String error = null;
		sideB = Double.parseDouble(value);
		if (sideB <= 0) error = this.rangeError + " B > 0";
		return error;
	}

	private String parseSideC(String value) {
		String error = null;
		circumference = Double.parseDouble(value);
		if (circumference <= sideB) error = this.rangeError + " C > " + sideB;
		return error;
	}

	private String parseAngleX(String value) {
		String error = null;
		angleX = Double.parseDouble(value);
		if (angleX <= 0 || angleX >= 90) error = this.rangeError + "0 < x < 90";
		return error;
	}

	private String parseAngleY(String value) {
		String error = null;
		angleY = Double.parseDouble(value);
		if (angleY <= 0 || angleY >= 90) error = this.rangeError + "0 < y < 90";
		return error;
	}

	/**
	 * The diameter must be strictly greater than zero; the parsed value is kept in the field even
	 * when the range message is returned.
	 */
	private String parseDiameter(String value) {
		String error = null;
		diameter = Double.parseDouble(value);
		if (diameter <= 0) error = this.rangeError + " D > 0";
		return error;
	}

	/**
	 * Returns the chosen parser's error text or null, and null for any key not matched.
	 */
	@Override
	public String validate(String key, String value) {
		switch (key) {
			case "A": {
				return parseSideA(value);
			}
			case "B": {
				return parseSideB(value);
			}
			case "C": {
				return parseSideC(value);
			}
			case "x": {
				return parseAngleX(value);
			}
			case "y": {
				return parseAngleY(value);
			}
			case "D": {
				return parseDiameter(value);
			}
		}
		return null;
	}

	@Override
	public List<HashMap<String, String>> getParameters() {
		version = formVersion;
		// Once the list has entries it is returned as is, so the entry below is added just once
		// per class.
		if (parameters.size() > 0) return parameters;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("id", "D");
		param.put("description", "Diameter; D");
		param.put("position", "2");
		parameters.add(param);
		return parameters;
	}

	@Override
	public LinkedHashMap<String, String> getResults() {
		LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();
		// The diameter must already be set through validate, or unboxing the null Double throws
		// NullPointerException. D = 100 gives R = 50 and C = 100π ≈ 314.16, and the results hold R
		// first, then C.
		radius = diameter/2;
		circumference = diameter * Math.PI;
		results.put("R", formatAutoDecimals(radius));
		results.put("C", formatAutoDecimals(circumference));
		return results;
	}

}
