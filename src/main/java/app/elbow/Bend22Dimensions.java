/*
 * Validates the inputs for a 22.5° three-leg miter bend, then computes its cut lengths and the
 * ordinates for marking each cut. validate parses one value per call into a field and returns null
 * when the value is in range, or an error string built on rangeError. Limits for later values come
 * from earlier ones, so the order must be D, then T, then R, then X, Y and Z. getResults reads all
 * stored fields and throws NullPointerException if any is still unset. The parameter rows are
 * built once into a static list shared by all instances.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class Bend22Dimensions extends BaseCalculator {

    FigForm form;
    /**
     * These stay null until a validator or getResults assigns them; unboxing one before then
     * throws NullPointerException.
     */
    private Double angle, legSum, legX, legY, legZ, legA, legB, cornerRadius, miterMin, miterMax;
    private Double outsideDiameter, wallThickness, radius, radialOffset, dimX, dimY, dimZ, minDimX, minDimY, minDimZ;
    private Integer divisions, maxDivisions;
    /**
     * Filled by the first getParameters call and then reused by every instance of this class.
     */
    public static List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    public String calculatorVersion = "5.14";
    TrialLicence activation;

    /**
     * Construction fails with a RuntimeException named InvalidActivationException unless the
     * TrialLicence check returns true. Any of the three checked exceptions from the check is
     * wrapped as that exception's cause.
     */
    public Bend22Dimensions(FigForm form) {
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
	 * Accepts D from 21.3 to 1219 inclusive. D is stored before the check, so later validators use
	 * it even when it is rejected.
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
		// maxWall is a local here: 0.3636·D rounded to two decimals, for example 72.72 for D =
		// 200. It needs D validated first.
		Double maxWall = MathUtil.round(this.outsideDiameter * 0.3636 * 100) / 100d;
		if ((this.wallThickness < 1.6) || (this.wallThickness > maxWall )) {
			return rangeError + 1.6 + " ≤ T ≤ " + maxWall;
		}		
		return null;	
	}

	private String validateRadius(String R) {
		// Радиус изгибов для 22,5° Min: [Half diameter + Wall Thickness × Sec(22.5)], Шаг 1 мм
		this.radius = Double.parseDouble(R);		
		// For D = 200 and T = 10: 100 + 10 / cos 22.5° ≈ 110.82 rounds to 111, and miterMax is
		// 444.
		this.miterMin = (double) (MathUtil.round((this.outsideDiameter / 2 + this.wallThickness / MathUtil.cos(MathUtil.toRadians(22.5))) * 1) / 1);
		this.miterMax = (double) (MathUtil.round((this.miterMin * 4) * 1) / 1);
		
		// X and Z must reach R·cos 45°, and Y twice that. These minimums are stored even when R
		// itself is then rejected.
		this.minDimX = (double) (MathUtil.round((this.radius * MathUtil.cos(MathUtil.toRadians(45))) * 1) / 1);
		this.minDimY = this.minDimX * 2;
		this.minDimZ = this.minDimX;		
		if ((this.radius > miterMax) || (this.radius < miterMin)) {
			return rangeError + this.miterMin.intValue() + " ≤ R ≤ " + this.miterMax;
		}		
		return null;
	}

	private String validateDimX(String val) {
		// Store selected X
		this.dimX = Double.parseDouble(val);
		// Depends on minDimX, which validateRadius sets; the upper limit of 6096 is fixed.
		if ((this.dimX < this.minDimX) || (this.dimX > 6096)) {
			return rangeError + this.minDimX.intValue() + " ≤ X ≤ " + 6096;
		}		
		return null;
	}

	private String validateDimY(String val) {
		// Store selected Y
		this.dimY = Double.parseDouble(val);
		// Both limits are twice those for X and Z.
		if ((this.dimY < this.minDimY) || (this.dimY > 12192)) {
			return rangeError + this.minDimY.intValue() + " ≤ Y ≤ " + 12192;
		}		
		return null;
	}

	private String validateDimZ(String val) {
		// Store selected Z
		this.dimZ = Double.parseDouble(val);
		if ((this.dimZ < this.minDimZ) || (this.dimZ > 6096)) {
			return rangeError + this.minDimZ.intValue() + " ≤ Z ≤ " + 6096;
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
		// An id with no case here falls through to return null, the same result as a valid value.
		switch (parameter) {
		case "D":
			return validateDiameter(value);
		case "T":
			return validateWall(value);
		case "R":
			return validateRadius(value);		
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
        // Returns the already filled static list, so rows are only added while it is empty.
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
        row.put("id", "R");
        row.put("description", "Radius of miter; R");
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
        row.put("position", "7");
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

        this.angle = 22.5;

        // The inner radius D/2 − T, for example 90 for D = 200 and T = 10.
        this.radialOffset = this.outsideDiameter / 2 - this.wallThickness;

        // A = R·tan 22.5°; for R = 100, A ≈ 41.4 and B = 2A ≈ 82.8.
        this.legA = this.radius * MathUtil.tan(MathUtil.toRadians(this.angle));
        this.legB = this.legA * 2;
        this.cornerRadius = this.radius;

        // Each end leg loses R and gains A; Y is shared by two bends, so it loses 2R and gains 2A.
        // For X = 500 and R = 100: 500 − 100 + 41.4 = 441.4.
        this.legX = this.dimX - this.cornerRadius + this.legA;
        this.legY = this.dimY - (this.cornerRadius * 2) + (this.legA * 2);
        this.legZ = this.dimZ - this.cornerRadius + this.legA;

        // M is the three legs plus B twice. For X = 500, Y = 1000, Z = 500 and R = 100: 441.4 +
        // 82.8 + 882.8 + 82.8 + 441.4 ≈ 1931.4.
        this.legSum = this.legX + this.legB + this.legY + this.legB + this.legZ;

        // Insertion order is kept, so the ordinates e1 and onward follow b.
        results.put("M",formatOneDecimal(this.legSum));
        results.put("X1",formatOneDecimal(this.legX));
        results.put("B", formatOneDecimal(this.legB));
        results.put("Y1",formatOneDecimal(this.legY));
        results.put("Z1",formatOneDecimal(this.legZ));

        results.put("A", formatOneDecimal(this.legA));
        
        results.put("C", formatOneDecimal(this.cornerRadius));
        results.put("b", "22.5");

        int counter = 0;
        Double e = 0d;
        // ordinates for each division over a quarter of the circumference
        for (Double i = 1d; i <= this.divisions/4; i++){
            e = i*360/divisions;
            // The ordinate is the inner radius scaled by tan 22.5°, then by the sine of the
            // division angle.
            e = this.radialOffset * MathUtil.tan(MathUtil.toRadians(this.angle)) * MathUtil.sin(MathUtil.toRadians(e));
            counter++;
            String index = "e"+counter;
            results.put(index, formatOneDecimal(e));
        }

        return results;
    }

}
