/*
 * Checks a pipe's outside diameter D, its wall T, two distances X and Y and a division count N,
 * then computes ordinates around the pipe's inner circle. The host passes each entry to validate
 * with its id. Each private check parses and keeps its value in a field, and several read bounds
 * an earlier check stored, so D must come before T and N, and T before X and Y. getParameters
 * publishes the five inputs, and getResults reads every stored field, so it relies on all five
 * checks having run.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class HolePatternCalc extends BaseCalculator {
	public String calculatorVersion = "5.9";
	private Double outerDiameter;
	private Double wallThickness;
	private Double innerRadius;
	private Double angleDeg;
	private Double inputX;
	private Double inputY;
	private Double minX;
	private Double minY;
	private Double xOffset;
	private Double yOffset;
	private Double diagonal;
	private Integer divisions;
	private Integer maxDivisions;
    FigForm form;

	/**
	 * Static, so every instance shares it; getParameters fills it on the first call and returns
	 * the same list afterwards.
	 */
	public static List<HashMap<String, String>> rows = new ArrayList<>();
	TrialLicence activation;

	/**
	 * Throws a RuntimeException with the message "InvalidActivationException" when the licence
	 * check returns false or throws any of the three caught exceptions, so an instance exists only
	 * after that check passes.
	 */
	public HolePatternCalc(FigForm form) {

		this.form = form;

		activation = TrialLicence.getInstance(this.form);

		try {
			if (!activation.isLicenceValid()) {
				throw new RuntimeException("InvalidActivationException");
			}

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

	private String validateDiameter(String v) {
		// The value is stored before the range test, so a rejected D still stays in the field for
		// later checks; text that is not a number makes parseDouble throw NumberFormatException.
		outerDiameter = Double.parseDouble(v);
		if (outerDiameter < 21.3 || outerDiameter > 1219.0) {
			return rangeError + 21.3 + " ≤ D ≤ " + 1219;
		}
		return null;
	}

	private String validateThickness(String v) {
		wallThickness = Double.parseDouble(v);
		// The upper wall limit is 0.3636·D scaled by 100, passed through MathUtil.round and
		// divided by 100; for D = 100 it is 36.36. It reads outerDiameter, so D must already be
		// parsed.
		Double maxT = MathUtil.round(0.3636 * outerDiameter * 100.0) / 100.0;
		// The lower bound for both X and Y is D/2 + 2T through MathUtil.round; for D = 100 and T =
		// 5 it is 60. Both are set before the T range test, so even a rejected T moves the X and Y
		// limits.
		minX = (double) (MathUtil.round(1.0 * (outerDiameter / 2 + (2 * wallThickness))) / 1);
		minY = minX;//minimum values for input X and Y
		if (wallThickness < 1.6 || wallThickness > maxT) {
			return rangeError + 1.6 + " ≤ T ≤ " + maxT;
		}
		return null;
	}

	private String validateX(String v) {
		inputX = Double.parseDouble(v);
		if (inputX < minX || inputX > 6096.0) {
			// The message shows minX cut to a whole number by intValue.
			return rangeError + minX.intValue() + " ≤ X ≤ " + 6096;
		}
		return null;
	}

	private String validateY(String v) {
		inputY = Double.parseDouble(v);
		if (inputY < minY || inputY > 6096.0) {
			return rangeError + minY.intValue() + " ≤ Y ≤ " + 6096;
		}

		return null;
	}

	private String validateDivisions(String v) {

		// The parsed value is truncated toward zero, so "12.7" counts as 12.
		divisions = (int) (Double.parseDouble(v));
		// π·D/5/4 is truncated to an int and multiplied by 4, so the limit is always a multiple of
		// 4; for D = 100 that is 15.7 → 15 → 60, and for the smallest D, 21.3, it is 12.
		maxDivisions = (int) ((outerDiameter * Math.PI) / 5 / 4) * 4;
		if (divisions < 8 || divisions > maxDivisions
				|| divisions % 4 != 0) {
			return rangeError + "8 ≤ N ≤ " + maxDivisions + " [multiples of 4]";

		}
		return null;
	}

	@Override
	public String validate(String id, String value) {
		// Ids other than these five fall through and return null, the same result an accepted
		// value gives.
		switch (id) {
			case "D":
				return validateDiameter(value);
			case "T":
				return validateThickness(value);
			case "X":
				return validateX(value);
			case "Y":
				return validateY(value);
			case "N":
				return validateDivisions(value);
		}
		return null;
	}

	@Override
	public List<HashMap<String, String>> getParameters() {
		version = calculatorVersion;

		// Once the static list holds entries it is returned unchanged, so the rows are built only
		// while it is empty.
		if (rows.size() > 0)
			return rows;
		HashMap<String, String> param = new HashMap<>();
		param.put("id", "D");
		param.put("description", "OD of pipe; " + "D");
		param.put("position", "1");
		rows.add(param);

		param = new HashMap<>();
		param.put("id", "T");
		param.put("description", "Pipe WT; " + "T");
		param.put("position", "2");
		rows.add(param);

		param = new HashMap<>();
		param.put("id", "X");
		param.put("description", "Dim X");
		param.put("position", "5");
		rows.add(param);

		param = new HashMap<>();
		param.put("id", "Y");
		param.put("description", "Dim Y");
		param.put("position", "6");
		rows.add(param);

		param = new HashMap<>();
		param.put("id", "N");
		param.put("description", "№ of divisions; " + "N");
		param.put("position", "8");
		rows.add(param);

		return rows;
	}

	@Override
	public LinkedHashMap<String, String> getResults() {
		LinkedHashMap<String, String> results = new LinkedHashMap<>();
		// The angle is fixed at 45 and only reported as "b"; the ordinates below do not use it.
		angleDeg = 45.0;
		// Inner radius of the pipe, D/2 − T.
		innerRadius = outerDiameter / 2 - wallThickness;

		xOffset = inputX;
		yOffset = inputY;
		// M is X + Y; X1 and Y1 repeat the inputs unchanged.
		diagonal = xOffset + yOffset;

		Double e = 0.0;
		Integer subRun = 0;
		results.put("M", formatOneDecimal(diagonal));
		results.put("X1", formatOneDecimal(xOffset));
		results.put("Y1", formatOneDecimal(yOffset));
		results.put("b", formatWhole(angleDeg));

		// divisions / 4 is integer division; since N passed the multiple-of-4 check, the loop
		// writes exactly N/4 keys e1 … e(N/4), with angles running up to 90 degrees.
		for (Double j = 1.0; j <= divisions / 4; j++) {
			// Example: D = 100, T = 5, N = 8 gives innerRadius 45 and angles 45 and 90, so e1 =
			// 45·sin 45° ≈ 31.8 and e2 = 45.
			e = j * 360 / divisions;
			e = innerRadius * MathUtil.sin(MathUtil.toRadians(e));
			subRun++;
			results.put("e" + subRun.toString(), formatOneDecimal(e));
		}

		return results;
	}

}
