/*
 * Computes the diagonal of a right triangle from its two sides, A and B. validate parses each side
 * into a field and rejects values that are not positive. getResults needs both sides set and
 * returns the diagonal under key C.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class RightTriangleDiagonal extends BaseCalculator
{
	public static String calculatorVersion = "0.1";
	FigForm figForm;
	TrialLicence license;

	private Double sideA;
	private Double sideB;
	private Double diagonal;

	Double od21Point3 = 21.3;
	Double od26Point7 = 26.7;
	Double od33Point4 = 33.4;
	Double od42Point2 = 42.2;
	Double od48Point3 = 48.3;
	Double od60Point3 = 60.3;
	Double od73 = 73d;
	Double od88Point9 = 88.9;
	Double od101Point6 = 101.6;
	Double od114Point3 = 114.3;
	Double od141Point3 = 141.3;
	Double od168Point3 = 168.3;
	Double od219Point1 = 219.1;
	Double od273 = 273d;
	Double od323Point8 = 323.8;
	Double od355Point6 = 355.6;
	Double od406Point4 = 406.4;
	Double od457 = 457d;

	/**
	 * The calculator is built only if the licence check returns true. Otherwise, or when a JSON or
	 * parse exception is caught, it throws a RuntimeException with message
	 * InvalidActivationException.
	 */
	public RightTriangleDiagonal(FigForm f)
	{
		this.figForm = f;
		license = TrialLicence.getInstance(figForm);
		try
		{
			if (!license.isLicenceValid())
				throw new RuntimeException("InvalidActivationException");
		}catch (JSONException exc)
		{
			exc.printStackTrace();
			throw new RuntimeException("InvalidActivationException", exc);
		}catch (ParseException parseExc)
		{
			parseExc.printStackTrace();
			throw new RuntimeException("InvalidActivationException", parseExc);
		}catch (java.text.ParseException textParseExc)
		{
			textParseExc.printStackTrace();
			throw new RuntimeException("InvalidActivationException", textParseExc);
		}
	}

	private String validateSideA(String value)
	{
		// The side is stored before the check, so a rejected value remains in the field.
		// Non-numeric input throws NumberFormatException.
		sideA = Double.parseDouble(value);
		if(sideA <= 0)
			return rangeError + " A > 0";
		else
			return null;
	}

	private String validateSideB(String value)
	{
		sideB = Double.parseDouble(value);
		if(sideB <= 0)
			return rangeError + " B > 0";
		else
			return null;
	}

	@Override
	public String validate(String key, String value)
	{
		// The switch has no default case, so any key other than A or B returns this initial null.
		String errorMsg = null;
		switch (key)
		{
			case "A":
				errorMsg = validateSideA(value);
				break;
			case "B":
				errorMsg = validateSideB(value);
				break;
		}
		return errorMsg;
	}

	/**
	 * The list is static and shared by all instances. It is filled on the first call, and later
	 * calls return it early.
	 */
	public static List<HashMap<String, String>> parameterRows = new ArrayList<>();

	@Override
	public List<HashMap<String,String>> getParameters()
	{
		version = calculatorVersion;
		HashMap<String, String> rowData;
		version = calculatorVersion;

		if (parameterRows.size() > 0)
			return parameterRows;

		rowData = new HashMap<>();
		rowData.put("id", "A");
		rowData.put("description", "Length of side; A");
		rowData.put("position", "2");
		parameterRows.add(rowData);

		rowData = new HashMap<>();
		rowData.put("id", "B");
		rowData.put("description", "Length of side; B");
		rowData.put("position", "2");
		parameterRows.add(rowData);
		return parameterRows;
	}

	@Override
	public LinkedHashMap<String, String> getResults()
	{

		LinkedHashMap<String, String> results = new LinkedHashMap<>();
		// Both sides must already be set, since a null Double throws NullPointerException. For
		// example, A = 3 and B = 4 give √(9 + 16) = 5.
		diagonal = MathUtil.sqrt(MathUtil.pow(sideA, 2) + MathUtil.pow(sideB, 2));

		results.put("C", formatAutoDecimals(diagonal));

		return results;
	}
}
