/*
 * Finds the remaining side A of a right triangle from side B and side C. getParameters asks for B
 * and then C, validate parses each value into a field and checks its range, and getResults
 * computes A from the stored B and C. The constructor throws unless TrialLicence reports a valid
 * licence.
 */
package app.elbow;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class RightTriangleSide extends BaseCalculator {
	public static List<HashMap<String, String>> parameters = new ArrayList<HashMap<String, String>>();
	private Double sideA;
	private Double sideB;
	private Double sideC;
	Double pipeOd21_3 = 21.3, pipeOd26_7 = 26.7, pipeOd33_4 = 33.4, pipeOd42_2 = 42.2,
	pipeOd48_3 = 48.3, pipeOd60_3 = 60.3, pipeOd73_0 = 73.0, pipeOd88_9 = 88.9,
	pipeOd101_6 = 101.6,  pipeOd114_3 = 114.3, pipeOd141_3 = 141.3, pipeOd168_3 = 168.3,
	pipeOd219_1 = 219.1, pipeOd273_0 = 273.0, pipeOd323_8 = 323.8, pipeOd355_6 = 355.6,
	pipeOd406_4 = 406.4, pipeOd457_0 = 457.0;
	/**
	 * An instance field, while the parameter list above is static and shared.
	 */
	public String formVersion = "0.2";
	FigForm form;
	TrialLicence activation;

	public RightTriangleSide(FigForm fig) {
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

	/**
	 * Compares against the stored B, so B has to be validated before C; a null sideB would throw
	 * NullPointerException on unboxing. Requiring C > B keeps C² − B² positive for getResults.
	 */
	private String parseSideC(String value) {
		String error = null;
		sideC = Double.parseDouble(value);
		if (sideC <= sideB) error = this.rangeError + " C > " + sideB;
		return error;
	}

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
		}
		return null;
	}

	@Override
	public List<HashMap<String, String>> getParameters() {
		version = formVersion;
		// B is added before C, which matches the order parseSideC depends on.
		if (parameters.size() > 0) return parameters;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("id", "B");
		param.put("description", "Length of side; B");
		param.put("position", "2");
		parameters.add(param);
		param = new HashMap<String, String>();
		param.put("id", "C");
		param.put("description", "Length of side; C");
		param.put("position", "2");
		parameters.add(param);
		return parameters;
	}

	@Override
	public LinkedHashMap<String, String> getResults() {
		LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();
		// Uses MathUtil.pow and MathUtil.sqrt in the Pythagorean form A = √(C² − B²): C = 5, B = 3
		// gives √(25 − 9) = 4.
		sideA = MathUtil.sqrt( MathUtil.pow(sideC,2) - MathUtil.pow(sideB,2) );
		results.put("A", formatAutoDecimals(sideA));
		return results;
	}
}
