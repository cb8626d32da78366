/*
 * Validates the inputs for a 45° three-leg bend, then reports its leg lengths and the ordinates
 * for marking the cut. There is no radius input. validate parses each value into a field and
 * returns null, or an error string built on rangeError. The minimums for X, Y and Z come from D
 * and T, so D must be validated before T, and T before the three dimensions. getResults uses the
 * dimensions unchanged as legs and throws NullPointerException if any field it reads is unset.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class Bend45Dimensions extends BaseCalculator {

	FigForm form;
	private Double angle, legSum, legX, legY, legZ;
	/**
	 * These remain null until a validator or getResults assigns them.
	 */
	private Double outsideDiameter, wallThickness, radialOffset, minDimX, minDimY, minDimZ, dimX, dimY, dimZ;
	private Integer divisions, maxDivisions;
	/**
	 * Built by the first getParameters call and shared by every instance of this class afterwards.
	 */
	public static List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	public String calculatorVersion = "5.13";
	TrialLicence activation;

	/**
	 * Throws RuntimeException with the message InvalidActivationException unless the TrialLicence
	 * check passes. Any of the three checked exceptions from the check becomes its cause.
	 */
	public Bend45Dimensions(FigForm form) {
		this.form = form;
		this.activation = TrialLicence.getInstance(form);

		try {
			if (!activation.isLicenceValid()) {
				throw new RuntimeException("InvalidActivationException");
			}
		} catch (JSONException e) {
			throw new RuntimeException("InvalidActivationException", e);
		} catch (ParseException e) {
			throw new RuntimeException("InvalidActivationException", e);
		} catch (java.text.ParseException e) {
			throw new RuntimeException("InvalidActivationException", e);
		}
	}
	
	/**
	 * Accepts 21.3 ≤ D ≤ 1219; D is stored even when it is rejected.
	 */
	private String validateDiameter(String D) {
		// Store selected OD
	    this.outsideDiameter = Double.parseDouble(D);
		if ((this.outsideDiameter < 21.3) || (this.outsideDiameter > 1219)) {
			return rangeError + 21.3 + " ≤ D ≤ " + 1219;
		}		
		return null;
	}

	private String validateWall(String T) {
		// Store selected WT
		this.wallThickness = Double.parseDouble(T);
		Double maxWall = MathUtil.round(this.outsideDiameter * 0.3636 * 100) / 100d;
		// The shared minimum for X, Y and Z is round(2T + D/2), so D = 200 and T = 10 give 120. It
		// is set before the T check, so a rejected T still changes it.
		this.minDimX = (double) MathUtil.round(this.wallThickness * 2 + this.outsideDiameter / 2);
		this.minDimY = this.minDimX;
		this.minDimZ = this.minDimX;
		if ((this.wallThickness < 1.6) || (this.wallThickness > maxWall )) {
			return rangeError + 1.6 + " ≤ T ≤ " + maxWall;
		}		
		return null;	
	}

	private String validateDimX(String val) {
		// Store selected X
		this.dimX = Double.parseDouble(val);
		// Depends on minDimX from validateWall; the upper limit of 6096 is fixed.
		if ((this.dimX < this.minDimX ) || (this.dimX > 6096)) {
			return rangeError + this.minDimX.intValue() + " ≤ X ≤ " + 6096;
		}		
		return null;
	}

	private String validateDimY(String val) {
		// Store selected Y
		this.dimY = Double.parseDouble(val);
		// Y shares the minimum of X and Z but has a fixed upper limit of 12192.
		if ((this.dimY < this.minDimY) || (this.dimY > 12192)) {
			return rangeError + this.minDimY.intValue() + " ≤ Y ≤ " + 12192;
		}		
		return null;
	}

	private String validateDimZ(String val) {
		// Store selected Z
		this.dimZ = Double.parseDouble(val);
		if ((this.dimZ < this.minDimZ) || (this.dimZ > 6096)) {
			return rangeError + this.minDimZ + " ≤ Z ≤ " + 6096;
		}		
		return null;	
	}

	private String validateDivisions(String N) {
		// # of divisions specified - align maxDivisions to multiple of 4
		this.divisions = (int) Double.parseDouble(N);
		this.maxDivisions = (int) (this.outsideDiameter * pi / 5 / 4) * 4;
		if ((this.divisions < 8) || (this.divisions > maxDivisions) || this.divisions % 4 != 0) {
			return rangeError + "8 ≤ N ≤ " + this.maxDivisions  + " [multiples of 4]";
		}
		return null;
	}

	@Override
	public String validate(String parameter, String value) {
		// There is no R case, so "R" and any other unknown id return null.
		switch (parameter) {
		case "D":
			return validateDiameter(value);
		case "T":
			return validateWall(value);
		case "X":
			return validateDimX(value);
		case "Y":
			return validateDimY(value);	
		case "Z":
			return validateDimZ(value);		
		case "N":
			return validateDivisions(value);	
		};
		return null;
	}

	@Override
	public List<HashMap<String, String>> getParameters() {

		this.version = calculatorVersion;
		// Returns the cached static rows once they have been filled.
		if (rows.size() > 0) {
			return rows;
		}

		HashMap<String, String> row = new HashMap<String, String>();
		row.put("id", "D");
		row.put("description", "OD of pipe; D");
		row.put("position", "1");
		rows.add(row);


		row = new HashMap<String, String>();
		row.put("id", "T");
		row.put("description", "Pipe WT; T");
		row.put("position", "2");
		rows.add(row);

		row = new HashMap<String, String>();
		row.put("id", "X");
		row.put("description", "Dim X");
		row.put("position", "5");
		rows.add(row);

		row = new HashMap<String, String>();
		row.put("id", "Y");
		row.put("description", "Dim Y");
		row.put("position", "6");
		rows.add(row);

		row = new HashMap<String, String>();
		row.put("id", "Z");
		row.put("description", "Dim Z");
		row.put("position", "6");
		rows.add(row);

		row = new HashMap<String, String>();
		row.put("id", "N");
		row.put("description", "№ of divisions; N");
		row.put("position", "8");
		rows.add(row);
		return rows;
	}

	@Override
	public LinkedHashMap<String, String> getResults() {
		LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();

		this.angle = 45d;

		// The inner radius, for example 90 for D = 200 and T = 10.
		this.radialOffset = this.outsideDiameter / 2 - this.wallThickness;

		// The legs are the entered dimensions, so X = 500, Y = 1000 and Z = 500 give M = 2000.
		this.legX = this.dimX;
		this.legY = this.dimY;
		this.legZ = this.dimZ;

		this.legSum = this.legX + this.legY + this.legZ;

		results.put("M",formatOneDecimal(this.legSum));
		results.put("X1",formatOneDecimal(this.legX));
		results.put("Y1",formatOneDecimal(this.legY));		
		results.put("Z1",formatOneDecimal(this.dimZ));
		// The angle is formatted with two decimals rather than written as a fixed string.
		results.put("b", formatTwoDecimals(this.angle));

		int counter = 0;
		Double e = 0d;
		// ordinates for each division over a quarter of the circumference
		for (Double i = 1d; i <= this.divisions / 4; i++) {
			e = i * 360 / divisions;
			e = this.radialOffset * MathUtil.sin(MathUtil.toRadians(e));
			counter++;
			String index = "e" + counter;
			results.put(index, formatOneDecimal(e));
		}

		return results;
	}

}
