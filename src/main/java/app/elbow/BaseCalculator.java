/*
 * Common base for the calculators: it holds the version string and the range-error prefix that
 * subclasses concatenate, the pi constant, and number-to-text formatters, and it declares the
 * validate, getParameters and getResults contract.
 */
package app.elbow;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseCalculator {
	public String version = "";
	public String rangeError = "Invalid input: acceptable range is ";
	final double pi = Math.PI;

	public String formatWhole(Double value) {
		return Integer.toString(value.intValue());
	}
	public String formatOneDecimal(Double value) {
		return Double.toString(MathUtil.round(value * 10) / 10.0);
	}

	public String formatTwoDecimals(Double value) {
		Double round_value = MathUtil.round(value * 100) / 100.0;
		// A whole number gets an explicit suffix so it does not print as "12.0"; a non-whole value
		// uses Double.toString and can show fewer digits, such as "1.5".
		if (round_value % 1 == 0) {
			return round_value.intValue() + ".00";
		}
		return round_value.toString();
	}
	
	public String formatFiveDecimals(Double value) {
		Double round_value = MathUtil.round(value * 100000) / 100000.0;
		if (round_value % 1 == 0) {
			return round_value.intValue() + ".00000";
		}
		return round_value.toString();
	}

	public String formatAutoDecimals(Double value) {
		Double round_value = MathUtil.round(value * 100000000) / 100000000.0;
		if (round_value % 1 == 0) {
			return Integer.toString(round_value.intValue());
		}
		return round_value.toString();
	}

	abstract public String validate(String field, String value);

	abstract public List<HashMap<String, String>> getParameters();

	abstract public LinkedHashMap<String, String> getResults();
}
