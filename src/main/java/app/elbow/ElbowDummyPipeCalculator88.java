/*
 * Validates the inputs for an elbow fitted over a smaller dummy pipe and turns them into one
 * offset reading per angular division around the dummy pipe. validate stores each checked value in
 * a field, and the checks run in a chain: D fixes the radii allowed for R, and d bounds T and N.
 * getResults then reads those fields, so D, R, d, T and N must all be validated before it is
 * called. The input list comes from a static list that is built once and shared by every instance,
 * and it has no root-gap entry.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Each check method returns null when the value is accepted, or an error text that starts with
 * rangeError when it is not.
 */
public class ElbowDummyPipeCalculator88 extends BaseCalculator {
	
	public static String calculatorVersion = "8.8";
	/**
	 * Static, so the first getParameters call fills it for every instance.
	 */
	public static List<HashMap<String, String>> parameters = new ArrayList<>();
	/**
	 * radiusLong and radiusAlt hold the two radii allowed for the elbow OD that was last accepted;
	 * rootGap is not used in any result here.
	 */
	private Double elbowOd, radius, radiusLong, radiusAlt, dummyOd, dummyWt, maxDummyWt, rootGap, rootRadius, elbowHalfOd;
	private Double dummyInnerRadius, radiusStart, ringHalfWidth;
	private Integer divisions, maxDivisions;
	
	 Double od21_3 = 21.3;
	 Double od26_7 = 26.7;
	 Double od33_4 = 33.4;
	 Double od42_2 = 42.2;
	 Double od48_3 = 48.3;
	 Double od60_3 = 60.3;
	 Double od73 = 73.0;
	 Double od88_9 = 88.9;
	 Double od101_6= 101.6;
	 Double od114_3 = 114.3;
	 Double od141_3 = 141.3;
	 Double od168_3 = 168.3;
	 Double od219_1= 219.1;
	 Double od273 = 273.0;
	 Double od323_8 = 323.8;
	 Double od355_6 = 355.6;
	 Double od406_4 = 406.4;
	 Double od457 = 457.0;
	 Double od508 = 508.0;
	 Double od559 = 559.0;
	 Double od610 = 610.0;
	 Double od660 = 660.0;
	 Double od711 = 711.0;
	 Double od762 = 762.0;
	 Double od813 = 813.0;
	 Double od864 = 864.0;
	 Double od914 = 914.0;
	 Double od965 = 965.0;
	 Double od1016 = 1016.0;
	 Double od1067 = 1067.0;
	 Double od1118 = 1118.0;
	 Double od1168 = 1168.0;
	 Double od1219 = 1219.0;
	
	FigForm form;
	TrialLicence activation ;
	
	/**
	 * Throws a RuntimeException whose message is "InvalidActivationException" when the licence is
	 * not valid, or when checking it throws one of the caught exceptions, which is then wrapped as
	 * the cause.
	 */
	public ElbowDummyPipeCalculator88(FigForm form) {

		this.form = form;
		activation = TrialLicence.getInstance( form );
		
		try {
			if(!activation.isLicenceValid())
				throw new RuntimeException( "InvalidActivationException" );
		
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException( "InvalidActivationException", e );
		} catch (ParseException e) {
			e.printStackTrace();
			throw new RuntimeException( "InvalidActivationException", e );
		} catch (java.text.ParseException e) {
			e.printStackTrace();
			throw new RuntimeException( "InvalidActivationException", e );
		}
		
	}

	/**
	 * Uses an exact Double match against the table, so only the listed ODs set the radii.
	 */
	private String checkOd(String value) {
		elbowOd = Double.parseDouble( value );
		
		if(elbowOd.equals( od33_4 )) {radiusLong =  38.0; radiusAlt = 25.0;}
		else if(elbowOd.equals( od42_2 )) {radiusLong =  48.0; radiusAlt = 32.0;}
		else if(elbowOd.equals( od48_3 )) {radiusLong =  57.0; radiusAlt = 38.0;}
		else if(elbowOd.equals( od60_3 )) {radiusLong =  76.0; radiusAlt = 51.0;}
		else if(elbowOd.equals( od73 )) {radiusLong =  95.0; radiusAlt = 64.0;}
		else if(elbowOd.equals( od88_9 )) {radiusLong =  114.0; radiusAlt = 76.0;}
		else if(elbowOd.equals( od101_6 )) {radiusLong =  133.0; radiusAlt = 89.0;}
		else if(elbowOd.equals( od114_3 )) {radiusLong =  152.0; radiusAlt = 102.0;}
		else if(elbowOd.equals( od141_3 )) {radiusLong =  191.0; radiusAlt = 127.0;}
		else if(elbowOd.equals( od168_3 )) {radiusLong =  229.0; radiusAlt = 152.0;}
		else if(elbowOd.equals( od219_1 )) {radiusLong =  305.0; radiusAlt = 203.0;}
		else if(elbowOd.equals( od273 )) {radiusLong =  381.0; radiusAlt = 254.0;}
		else if(elbowOd.equals( od323_8 )) {radiusLong =  457.0; radiusAlt = 305.0;}
		else if(elbowOd.equals( od355_6 )) {radiusLong =  533.0; radiusAlt = 356.0;}
		else if(elbowOd.equals( od406_4 )) {radiusLong =  610.0; radiusAlt = 406.0;}
		else if(elbowOd.equals( od457 )) {radiusLong =  686.0; radiusAlt = 457.0;}
		else if(elbowOd.equals( od508 )) {radiusLong =  762.0; radiusAlt = 508.0;}
		else if(elbowOd.equals( od559 )) {radiusLong =  838.0; radiusAlt = 559.0;}
		else if(elbowOd.equals( od610 )) {radiusLong =  914.0; radiusAlt = 610.0;}
		else if(elbowOd.equals( od660 )) {radiusLong =  991.0; radiusAlt = 991.0;}
		else if(elbowOd.equals( od711 )) {radiusLong =  1067.0; radiusAlt = 1067.0;}
		else if(elbowOd.equals( od762 )) {radiusLong =  1143.0; radiusAlt = 1143.0;}
		else if(elbowOd.equals( od813 )) {radiusLong =  1219.0; radiusAlt = 1219.0;}
		else if(elbowOd.equals( od864 )) {radiusLong =  1295.0; radiusAlt = 1295.0;}
		else if(elbowOd.equals( od914 )) {radiusLong =  1372.0; radiusAlt = 1372.0;}
		else if(elbowOd.equals( od965 )) {radiusLong =  1448.0; radiusAlt = 1448.0;}
		else if(elbowOd.equals( od1016 )) {radiusLong =  1524.0; radiusAlt = 1524.0;}
		else if(elbowOd.equals( od1067 )) {radiusLong =  1600.0; radiusAlt = 1600.0;}
		else if(elbowOd.equals( od1118 )) {radiusLong =  1676.0; radiusAlt = 1676.0;}
		else if(elbowOd.equals( od1168 )) {radiusLong =  1753.0; radiusAlt = 1753.0;}
		else if(elbowOd.equals( od1219 )) {radiusLong =  1829.0; radiusAlt = 1829.0;}
		else {
			return rangeError + od33_4 + " \u2264 D \u2264 1219";
		}
		
		return null;
	
	}

	/**
	 * Needs a successful checkOd beforehand, since both allowed radii are set there.
	 */
	private String checkRadius(String value) {
		radius = Double.parseDouble( value );
		
		if(!radius.equals( radiusLong ) && !radius.equals( radiusAlt ))
			return rangeError + "R = " + radiusLong.intValue() + " or " + radiusAlt.intValue();
		
		return null;
	
	}

	private String checkDummyOd(String value) {
		
		dummyOd = Double.parseDouble( value );
		
		// Rejects d ≥ D or d < 21.3; for D = 114.3 the message gives 109.0 as the upper bound.
		if( dummyOd >= elbowOd || dummyOd < od21_3)
			return rangeError + od21_3 + " \u2264 d < " + MathUtil.round( (elbowOd - 5.3) * 10.0 )/10.0;
		
		return null;
		
	}

	private String checkDummyWt(String value) {
		
		dummyWt = Double.parseDouble( value );
		
		// For d = 60.3, 60.3 × 0.3636 ≈ 21.925, so T may go up to about 21.93.
		maxDummyWt = MathUtil.round( dummyOd * .3636 * 100.0 )/100.0 ; // upper wall-thickness limit from the dummy pipe OD
		
		if( dummyWt < 1.6 || dummyWt > maxDummyWt)
			return rangeError + 1.6 + " \u2264 T \u2264 " + maxDummyWt;
		
		return null;
		
	}

	private String checkRootGap(String value) {
		
		rootGap = Double.parseDouble( value );
		
		if( rootGap < 1.6 || rootGap > 4.8)
			return rangeError + 1.6 + " \u2264 G \u2264 " + 4.8;
		
		return null;
		
	}

private String checkDivisions(String value) {
		
		// A fractional input is truncated, so "16.9" becomes 16.
		divisions = (int)Double.parseDouble( value );
		// For d = 60.3: 60.3·π/5 ≈ 37.9, then /4 ≈ 9.47, truncated to 9, so the maximum is 36.
		maxDivisions = (int)( dummyOd * Math.PI/5.0/4.0 ) * 4;
		
		if( divisions >= 12 && divisions <= maxDivisions && divisions % 4 == 0) {
			
			return null;
			
		}
		
		return rangeError + "12 \u2264 N \u2264 " + maxDivisions + " [multiples of 4]";
		
	}

@Override
	public String validate(String key, String value) {
		
		// Keys not listed, including "G", fall through and return null.
		switch(key) {
		
		case "D" :
			return checkOd( value );
		case "R" :
			return checkRadius( value );
		case "d" :
			return checkDummyOd( value );
		case "T" :
			return checkDummyWt( value );
		case "G" :
			return checkRootGap( value );
		case "N" :
			return checkDivisions( value );
				
		}
		
		return null;
	}

	@Override
	public List<HashMap<String, String>> getParameters() {
		
		// The version field is set on every call, before the cache check.
		version = calculatorVersion;
		
		// Once any instance has filled the static list, later calls return it unchanged.
		if(parameters.size() > 0 )
			return parameters;
		
		HashMap<String, String> td = new HashMap<String, String>();
		
		td.put("id", "D");
		td.put("description", "OD of elbow; D");
		td.put("position", "1");
        
		parameters.add(td);
		
        
        td = new HashMap<String, String>();
		
		td.put("id", "R");
		td.put("description", "Radius of elbow; R");
		td.put("position", "2");
        
		parameters.add(td);
		
        td = new HashMap<String, String>();
		
		td.put("id", "d");
		td.put("description", "OD of dummy pipe; d");
		// Shares position "2" with "R".
		td.put("position", "2");
        
		parameters.add(td);
		
		td = new HashMap<String, String>();
		
		td.put("id", "T");
		td.put("description", "Dummy pipe WT; T");
		td.put("position", "5");
        
		parameters.add(td);
		
		td = new HashMap<String, String>();
		
		td.put("id", "N");
		td.put("description", "№  of divisions; N");
		td.put("position", "8");
        
		parameters.add(td);
		
		return parameters;
	}

	@Override
	public LinkedHashMap<String, String> getResults() {
		
		// Insertion order is kept, so "C" comes first and then the readings in angle order.
		LinkedHashMap<String, String> resultSet = new LinkedHashMap<String, String>();
		
		elbowHalfOd = elbowOd/2.0;
		// Here the root radius carries no root gap, unlike in getResults of
		// ElbowDummyPipeCalculator87.
		rootRadius = elbowHalfOd;
		dummyInnerRadius = dummyOd/2.0 - dummyWt;
		// For D = 114.3 and d = 60.3 this is 54/1.99999 ≈ 27.0001.
		ringHalfWidth = (elbowOd - dummyOd)/(2.0 - .00001);  // divisor just under 2.0
		radiusStart = radius;

		Double angle = 0.0;
		Double step = 0.0;
		int i = 0;
		Double val = 0.0;
		
		resultSet.put("C", formatOneDecimal( radiusStart ));
		
		// one reading per division step, covering 0 to 360 degrees
		while(step <= divisions) {
			
			angle = step * (360.0) / divisions;
			
			// Each reading is R + D/2 minus the square root of (R + √(rootRadius² − (ringHalfWidth
			// + inner radius·sinθ)²))² − (R − inner radius·cosθ)².
			val =  radius + elbowHalfOd - MathUtil.sqrt( MathUtil.pow(radius + MathUtil.sqrt(MathUtil.pow(rootRadius,2.0) -MathUtil.pow(ringHalfWidth + dummyInnerRadius * MathUtil.sin( MathUtil.toRadians(angle)) ,2.0)),2.0) - MathUtil.pow( radiusStart - dummyInnerRadius*MathUtil.cos( MathUtil.toRadians(angle) ),2.0) );
			
			// The pre-increment starts the keys at e1.
			resultSet.put("e"+ ++i, formatOneDecimal( val ));
			
			step = step+1.0;
		}
		
		return resultSet;
	}



}
