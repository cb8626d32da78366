/*
 * Checks an angle job's inputs one field at a time and turns the stored values into a table of
 * lengths ending in a total length L. The constructor first requires a valid TrialLicence. After
 * that, each validate call parses a value into a field, and T and W also set the bounds that later
 * fields are checked against. Fields must therefore be validated in the order T, W, then R and S,
 * while A can come at any point. getParameters describes the five inputs, and getResults reads
 * every stored field, so it can only run once all five have been set.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class AngleCuttingAltCalculator extends BaseCalculator {
	public static String calculatorVersion = "1.6";
	/**
	 * Static, so the list is built once and shared by every instance of this class; later
	 * getParameters calls return this same list object.
	 */
	public static List<HashMap<String, String>> inputList = new ArrayList<>();
	private Double legA, width, maxWidth, minWidth, thickness, cuttingAllowance,
	heightOffset, legB,
	totalLength, minLimit, inputR, inputS, maxLimit;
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
	 * Throws RuntimeException("InvalidActivationException") when the licence check returns false
	 * or throws one of the three caught exceptions, so construction fails without a valid licence;
	 * the exception cases keep the original as the cause.
	 */
	public AngleCuttingAltCalculator(FigForm context) {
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
	private String validateCuttingAllowance(String value) {
		// Stored before the range check, so a rejected value still reaches getResults if the
		// caller ignores the message; a non-numeric string makes parseDouble throw
		// NumberFormatException.
		cuttingAllowance = Double.parseDouble(value);
		if (cuttingAllowance < 1.6 || cuttingAllowance > 6.4) {
			return rangeError + 1.6 + " ≤ A ≤ " + 6.4;
		}
		return null;
	}

	private String validateThickness(String value) {
		thickness = Double.parseDouble(value);
		if (thickness < 1.6 || thickness > 25.4) {
			return rangeError + 1.6 + " ≤ T ≤ " + 25.4;
		}
		// Width bounds scale with thickness: T = 5 gives 15 ≤ W ≤ 105. They change only on an
		// accepted T, so a rejected T leaves the previous bounds in place.
		minWidth = 3 * thickness;
		maxWidth = 21 * thickness;
		return null;
	}

	private String validateWidth(String value) {
		width = Double.parseDouble(value);
		// T must be validated first; until then minWidth is null and unboxing it for the
		// comparison throws NullPointerException.
		if (width < minWidth || width > maxWidth) {
			return rangeError + minWidth + " ≤ W ≤ " + maxWidth;
		}
		// R and S share one range here, from 3T up to 12 × 508 = 6096; T = 5 gives 15 ≤ R ≤ 6096.
		minLimit = 3 * thickness;
		maxLimit = 12.0 * 508;
		return null;
	}

	private String validateDimS(String value) {
		inputS = Double.parseDouble(value);
		if (inputS < minLimit || inputS > maxLimit) {
			return rangeError + minLimit + " ≤ S ≤ " + maxLimit;
		}
		return null;
	}

	private String validateDimR(String value) {
		inputR = Double.parseDouble(value);
		if (inputR < minLimit || inputR > maxLimit) {
			return rangeError + minLimit + " ≤ R ≤ " + maxLimit;
		}
		return null;
	}
	@Override
	public String validate(String field, String value) {
		String message = null;
		// A field id that matches no case returns null, the same result as an accepted value.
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
			case "A":
				message = validateCuttingAllowance(value);
				break;
		}
		return message;
	}

	@Override
	public List<HashMap<String, String>> getParameters() {
		version = calculatorVersion;
		// New entries are added only while the list is empty, so repeated calls never duplicate
		// them.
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

		item = new HashMap<>();
		item.put("id", "A");
		item.put("description", "Cutting allowance; A");
		item.put("position", "2");
		inputList.add(item);

		return inputList;
	}

	@Override
	public LinkedHashMap<String, String> getResults() {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		// Example with W = 40, R = 200, S = 100, A = 3: H = 200 + 40 + 40 = 280, V = 140, B = 40,
		// L = 140 + 3 + 280 + 140 + 3 = 566. A field that was never set is null here and throws
		// NullPointerException on unboxing.
		heightOffset = inputR + width + width;
		legA = inputS + width;
		legB = width;
		totalLength = legA + cuttingAllowance + heightOffset + legA + cuttingAllowance;
		// LinkedHashMap keeps insertion order, so callers receive the keys as L, H, A, V, T, B.
		params.put("L", formatOneDecimal(totalLength));
		params.put("H", formatOneDecimal(heightOffset));
		params.put("A", formatOneDecimal(cuttingAllowance));
		params.put("V", formatOneDecimal(legA));
		params.put("T", formatOneDecimal(thickness));
		params.put("B", formatOneDecimal(legB));
		return params;
	}
}
