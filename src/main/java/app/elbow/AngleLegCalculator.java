/*
 * Validates thickness, width and dims R and S for an angle piece, then computes leg lengths and an
 * arc term and adds them into a total length L. Construction requires a valid TrialLicence.
 * validate must see T before W, and W before R and S, because each step sets the bounds the next
 * one is checked against, and getResults reads all four stored values. There is no
 * cutting-allowance input; the arc term, derived from T, is counted twice in L.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class AngleLegCalculator extends BaseCalculator {
	public static String calculatorVersion = "1.4";
	/**
	 * Static and shared across instances; it is built on the first getParameters call and reused
	 * afterwards.
	 */
	public static List<HashMap<String, String>> inputList = new ArrayList<>();
	private Double legA, width, maxWidth, minWidth, thickness,
	heightOffset, legB, arcLength,
	totalLength, minR, inputR, minS, inputS, maxLimit;
	FigForm form;

	Double pipeOd21_3 = 21.3;
	Double pipeOd26_7 = 26.7;
	Double pipeOd33_4 = 33.4;
	Double pipeOd42_2 = 42.2;
	Double pipeOd48_3 = 48.3;
	Double pipeOd60_3 = 60.3;
	Double pipeOd73_0 = 73.0;
	Double pipeOd88_9 = 88.9;
	Double pipeOd101_6 = 101.6;
	Double pipeOd114_3 = 114.3;
	Double pipeOd141_3 = 141.3;
	Double pipeOd168_3 = 168.3;
	Double pipeOd219_1 = 219.1;
	Double pipeOd273_0 = 273.0;
	Double pipeOd323_8 = 323.8;
	Double pipeOd355_6 = 355.6;
	Double pipeOd406_4 = 406.4;
	Double pipeOd457_0 = 457.0;
	TrialLicence activation;

	/**
	 * Throws RuntimeException("InvalidActivationException") when the licence is invalid or its
	 * check throws one of the three caught exceptions.
	 */
	public AngleLegCalculator(FigForm context) {
		form = context;
		activation = TrialLicence.getInstance(form);
		try {
			if (!activation.isLicenceValid())
				throw new RuntimeException("InvalidActivationException");
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException("InvalidActivationException", e);
		} catch (ParseException e) {
			e.printStackTrace();
			throw new RuntimeException("InvalidActivationException", e);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
			throw new RuntimeException("InvalidActivationException", e);
		}
	}
	private String validateThickness(String value) {
		// The parsed value is kept even when it is out of range, so getResults can use a rejected
		// thickness.
		thickness = Double.parseDouble(value);
		if (thickness < 1.6 || thickness > 25.4) {
			return rangeError + 1.6 + " ≤ T ≤ " + 25.4;
		}
		// T = 6 gives 18 ≤ W ≤ 126; a rejected T leaves the old bounds in place.
		minWidth = 3 * thickness;
		maxWidth = 21 * thickness;
		return null;
	}

	private String validateWidth(String value) {
		width = Double.parseDouble(value);
		if (width < minWidth || width > maxWidth) {
			return rangeError + minWidth + " ≤ W ≤ " + maxWidth;
		}
		// T = 6 and W = 40 give S ≥ 58 and R ≥ 98, with both capped at 6096. S and R cannot be
		// checked until W has been accepted.
		minS = width + (3 * thickness);
		minR = (2 * width) + (3 * thickness);
		maxLimit = 12.0 * 508;
		return null;
	}

	private String validateDimS(String value) {
		inputS = Double.parseDouble(value);
		if (inputS < minS || inputS > maxLimit) {
			return rangeError + minS + " ≤ S ≤ " + maxLimit;
		}
		return null;
	}

	private String validateDimR(String value) {
		inputR = Double.parseDouble(value);
		if (inputR < minR || inputR > maxLimit) {
			return rangeError + minR + " ≤ R ≤ " + maxLimit;
		}
		return null;
	}
	@Override
	public String validate(String field, String value) {
		String message = null;
		// There is no "A" case here; any unmatched id returns null.
		switch (field) {
			case "T":
				message = validateThickness(value);
				break;
			case "W":
				message = validateWidth(value);
				break;
			case "R":
				message = validateDimR(value);
				break;
			case "S":
				message = validateDimS(value);
				break;
		}
		return message;
	}
	@Override
	public List<HashMap<String, String>> getParameters() {
		version = calculatorVersion;
		// Builds the four entries only while the shared list is empty.
		if (inputList.size() > 0) {
			return inputList;
		}
		HashMap<String, String> item = new HashMap<>();
		item.put("id", "T");
		item.put("description", "Thickness of angle leg; T");
		item.put("position", "1");
		inputList.add(item);

		item = new HashMap<>();
		item.put("id", "W");
		item.put("description", "Width of angle leg; W");
		item.put("position", "2");
		inputList.add(item);

		item = new HashMap<>();
		item.put("id", "R");
		item.put("description", "Dim R");
		item.put("position", "2");
		inputList.add(item);

		item = new HashMap<>();
		item.put("id", "S");
		item.put("description", "Dim S");
		item.put("position", "2");
		inputList.add(item);

		return inputList;
	}

	@Override
	public LinkedHashMap<String, String> getResults() {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		// Example with T = 6, W = 40, R = 200, S = 100: H = 188, V = 94, B = 34.
		heightOffset = inputR - thickness - thickness;
		legA = inputS - thickness;
		// Quarter-circle length at radius T/2, with 90° converted through pi/180: T = 6 gives 3 ×
		// pi/2 ≈ 4.71, so L = 94 + 4.71 + 188 + 4.71 + 94 ≈ 385.4.
		arcLength = thickness / 2 * 90 * pi / 180;
		legB = width - thickness;
		totalLength = legA + arcLength + heightOffset + arcLength + legA;
		params.put("L", formatOneDecimal(totalLength));
		params.put("H", formatOneDecimal(heightOffset));
		params.put("G", formatOneDecimal(arcLength));
		params.put("V", formatOneDecimal(legA));
		params.put("T", formatOneDecimal(thickness));
		params.put("B", formatOneDecimal(legB));
		return params;
	}
}
