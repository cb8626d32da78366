/*
 * Validates thickness, width and dim R for an angle piece, then computes trigonometric offsets and
 * lengths from them, including a total length reported as M. Construction requires a valid
 * TrialLicence. T fixes the width range and W fixes the lower bound for R, so validate must be
 * called for T, then W, then R, and getResults needs all three values. The literal angles 15, 60
 * and 75 are passed through MathUtil.toRadians before MathUtil.tan or MathUtil.sin.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class AngleRadiusCalculator extends BaseCalculator {
	public static String calculatorVersion = "1.7";
	/**
	 * Static and shared by every instance; it is filled once with the three inputs T, W and R.
	 */
	public static List<HashMap<String, String>> inputList = new ArrayList<>();
	private Double legVertical, hypotenuse, minW, maxW, thickness,
	widthOffset, widthStep, arcLength, diagonalLeg,
	totalLength, minR, inputR, maxR, thicknessRise, thicknessOffset, inputW, heightStep, legResidual;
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
	 * Throws RuntimeException("InvalidActivationException") on an invalid licence or on any of the
	 * three caught exceptions from the check.
	 */
	public AngleRadiusCalculator(FigForm context) {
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
		// Stored before the check, so a rejected T still feeds getResults.
		thickness = Double.parseDouble(value);
		if (thickness < 1.6 || thickness > 25.4) {
			return rangeError + 1.6 + " ≤ T ≤ " + 25.4;
		}
		// T = 6 gives 18 ≤ W ≤ 126.
		minW = 3 * thickness;
		maxW = 21 * thickness;
		return null;
	}

	private String validateWidth(String value) {
		inputW = Double.parseDouble(value);
		// Requires T first; minW is null until then, and unboxing it throws NullPointerException.
		if (inputW < minW || inputW > maxW) {
			return rangeError + minW + " ≤ W ≤ " + maxW;
		}
		// The lower bound for R is W divided by MathUtil.tan of 15 degrees, plus 2T, so it rises
		// with both width and thickness; the upper bound is 10 × 304.8 = 3048.
		minR = (inputW / MathUtil.tan(MathUtil.toRadians(15))) + (2 * thickness);
		maxR = 10.0 * 304.8;
		return null;
	}

	private String validateR(String value) {
		inputR = Double.parseDouble(value);
		if (inputR < minR || inputR > maxR) {
			// minR goes through formatOneDecimal because the quotient can carry many decimals;
			// maxR is concatenated directly and prints as 3048.0.
			return rangeError + formatOneDecimal(minR) + " ≤ R ≤ " + maxR;
		}
		return null;
	}
	@Override
	public String validate(String field, String value) {
		String message = null;
		// Unknown ids return null.
		switch (field) {
			case "T":
				message = validateThickness(value);
				break;
			case "W":
				message = validateWidth(value);
				break;
			case "R":
				message = validateR(value);
				break;
		}
		return message;
	}

	@Override
	public List<HashMap<String, String>> getParameters() {
		version = calculatorVersion;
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

		return inputList;
	}

	@Override
	public LinkedHashMap<String, String> getResults() {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		// Only M = H + G + V depends on other results: H is R minus F, and V is K minus E and F.
		// S, D, B and C are reported without feeding the total.
		heightStep = inputR / MathUtil.tan(MathUtil.toRadians(60));
		diagonalLeg = inputW / MathUtil.sin(MathUtil.toRadians(60));
		thicknessRise = thickness / MathUtil.tan(MathUtil.toRadians(60));
		thicknessOffset = thickness * MathUtil.tan(MathUtil.toRadians(75));
		hypotenuse = inputR / MathUtil.sin(MathUtil.toRadians(60));
		legVertical = inputR - thicknessOffset;
		// Arc over 150° at radius T/2: T = 6 gives 3 × 150 × pi / 180 = 2.5 pi ≈ 7.85.
		arcLength = thickness / 2 * 150 * pi / 180;
		legResidual = hypotenuse - thicknessRise - thicknessOffset;
		widthOffset = (inputW - thickness) / MathUtil.tan(MathUtil.toRadians(60));
		widthStep = (inputW - thickness) / MathUtil.tan(MathUtil.toRadians(15));
		totalLength = legVertical + arcLength + legResidual;
		// The total is published under key M, and insertion order fixes the order of the twelve
		// keys.
		params.put("M", formatOneDecimal(totalLength));
		params.put("H", formatOneDecimal(legVertical));
		params.put("G", formatOneDecimal(arcLength));
		params.put("V", formatOneDecimal(legResidual));
		params.put("T", formatOneDecimal(thickness));
		params.put("B", formatOneDecimal(widthOffset));
		params.put("C", formatOneDecimal(widthStep));
		params.put("S", formatOneDecimal(heightStep));
		params.put("D", formatOneDecimal(diagonalLeg));
		params.put("K", formatOneDecimal(hypotenuse));
		params.put("E", formatOneDecimal(thicknessRise));
		params.put("F", formatOneDecimal(thicknessOffset));
		return params;
	}
}
