/*
 * Computes the length of a circular arc from its radius and its angle in degrees. getParameters
 * lists the inputs R and D, and each value entered is passed to validate, which parses it into a
 * field and returns an error text or null. getResults then reads those fields and returns the arc
 * length under key "L". The constructor only completes when TrialLicence reports a valid licence,
 * and the static parameter list is built once and shared by every instance.
 */
package app.elbow;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class PipeArcLength extends BaseCalculator {
	public static String formVersion = "0.19";
	/**
	 * Static and filled lazily by getParameters, so the entries added on the first call are reused
	 * by every later instance.
	 */
	public static List<HashMap<String, String>> parameters = new ArrayList<HashMap<String, String>>();
	private Double sideA;
	private Double sideB;
	private Double sideC;
	private Double arcLength;
	private Double angleX;
	private Double angleY;
	private Double arcDegrees;
	private Double arcRadius;
	Double pipeOd21_3 = 21.3, pipeOd26_7 = 26.7, pipeOd33_4 = 33.4, pipeOd42_2 = 42.2,
			pipeOd48_3 = 48.3, pipeOd60_3 = 60.3, pipeOd73_0 = 73.0, pipeOd88_9 = 88.9,
			pipeOd101_6 = 101.6,  pipeOd114_3 = 114.3, pipeOd141_3 = 141.3, pipeOd168_3 = 168.3,
			pipeOd219_1 = 219.1, pipeOd273_0 = 273.0, pipeOd323_8 = 323.8, pipeOd355_6 = 355.6,
			pipeOd406_4 = 406.4, pipeOd457_0 = 457.0;
	FigForm form;
	TrialLicence activation;


	/**
	 * A false licence result and each of the three caught exceptions all end in a RuntimeException
	 * with message "InvalidActivationException", so no instance is returned without a valid
	 * licence; the cause is attached when there is one.
	 */
	public PipeArcLength(FigForm fig) {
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
		sideC = Double.parseDouble(value);
		if (sideC <= sideB) error = this.rangeError + " C > " + sideB;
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
	 * The upper bound is inclusive so a full circle is allowed: D = 360 passes, while D = 0 or any
	 * negative value returns the range message.
	 */
	private String parseArcDegrees(String value) {
		String error = null;
		arcDegrees = Double.parseDouble(value);
		if (arcDegrees <= 0 || arcDegrees > 360) error = this.rangeError + " 0 < D <= 360";
		return error;
	}


	private String parseArcRadius(String value) {
		String error = null;
		arcRadius = Double.parseDouble(value);
		if (arcRadius <= 0) error = this.rangeError + " R > 0";
		return error;
	}

	/**
	 * Each parser stores the parsed number even when it then reports an error, and keys not listed
	 * return null, the same value a passing check returns. Text that is not a number makes
	 * Double.parseDouble throw NumberFormatException.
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
				return parseArcDegrees(value);
			}
			case "R": {
				return parseArcRadius(value);
			}
		}
		return null;
	}

	@Override
	public List<HashMap<String, String>> getParameters() {
		// Set before the early return so version is updated on every call, not only when the list
		// is first built.
		version = formVersion;
		if (parameters.size() > 0) return parameters;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("id", "R");
		param.put("description", "Radius of Arc; R");
		param.put("position", "2");
		parameters.add(param);
		param = new HashMap<String, String>();
		param.put("id", "D");
		param.put("description", "Degrees of arc; D");
		param.put("position", "2");
		parameters.add(param);
		return parameters;
	}

	@Override
	public LinkedHashMap<String, String> getResults() {
		LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();
		// Degrees are turned into radians and multiplied by the radius: R = 100, D = 90 gives 100
		// × 90 × π / 180 = 50π ≈ 157.08. Both fields must already be set through validate, because
		// a null Double throws NullPointerException when it is unboxed here.
		arcLength = ( arcRadius * arcDegrees * Math.PI )/180;
		results.put("L", formatAutoDecimals(arcLength));
		return results;
	}

}
