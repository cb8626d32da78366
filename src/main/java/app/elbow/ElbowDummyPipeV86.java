/*
 * Validates the inputs for an elbow cut against a dummy pipe and computes the centre offset C and
 * a row of profile offsets, using D/2 alone as the root radius. getParameters lists five input
 * rows, and validate fills the fields that getResults later reads. The fields depend on each
 * other, so D must be validated before R and d, and d before T and N. The fields persist on the
 * instance between calls, so getResults uses the most recent values that validate stored.
 */
package app.elbow;

import android.net.ParseException;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/** Elbow with dummy pipe without root gap: validates the inputs and computes the offset C and the profile points e1..eN. */
public class ElbowDummyPipeV86 extends BaseCalculator {

  /**
   * Written into the inherited version field whenever getParameters runs.
   */
  public static String calculatorVersion = "8.6";
  /**
   * One static list shared by all instances; it is built on the first call and reused afterwards.
   */
  public static List<HashMap<String, String>> inputRows = new ArrayList<HashMap<String, String>>();

  FigForm form;
  TrialLicence activation;

  /**
   * All null until validation assigns them; getResults unboxes them, so a missing input surfaces
   * as a NullPointerException.
   */
  private Double outerDiameter, radius, radiusLow, radiusHigh, dummyOd, dummyWallThickness, maxDummyWall, rootGap, halfOd, rootOffset, dummyInnerRadius, centerOffset;
  private Integer divisions, maxDivisions;
  /**
   * Standard ODs compared by exact Double equality in lookupRadius.
   */
  Double od21_3 = 21.3,
          od26_7 = 26.7,
          od33_4 = 33.4,
          od42_2 = 42.2,
          od48_3 = 48.3,
          od60_3 = 60.3,
          od73_0 = 73.0,
          od88_9 = 88.9,
          od101_6 = 101.6,
          od114_3 = 114.3,
          od141_3 = 141.3,
          od168_3 = 168.3,
          od219_1 = 219.1,
          od273_0 = 273.0,
          od323_8 = 323.8,
          od355_6 = 355.6,
          od406_4 = 406.4,
          od457_0 = 457.0,
          od508_0 = 508.0,
          od559_0 = 559.0,
          od610_0 = 610.0,
          od660_0 = 660.0,
          od711_0 = 711.0,
          od762_0 = 762.0,
          od813_0 = 813.0,
          od864_0 = 864.0,
          od914_0 = 914.0,
          od965_0 = 965.0,
          od1016_0 = 1016.0,
          od1067_0 = 1067.0,
          od1118_0 = 1118.0,
          od1168_0 = 1168.0,
          od1219_0 = 1219.0;

  /**
   * The instance only gets built if TrialLicence reports a valid licence. JSON and parse
   * exceptions from that check become a RuntimeException carrying the same message as an invalid
   * licence.
   */
  public ElbowDummyPipeV86(FigForm form) {
    this.form = form;
    activation = TrialLicence.getInstance(form);
    try {

      if (!activation.isLicenceValid())
        throw new RuntimeException("InvalidActivationException");

    } catch (JSONException e) {
      throw new RuntimeException("InvalidActivationException", e);
    } catch (ParseException e) {
      throw new RuntimeException("InvalidActivationException", e);
    } catch (java.text.ParseException e) {
      throw new RuntimeException("InvalidActivationException", e);
    }
  }

  // Sets the permitted elbow radii for a standard OD
  private String lookupRadius(String value) {
    // Assigned before matching, so an unmatched D still replaces the previous outerDiameter. Only
    // exact table values pass; for example 60.3 sets the radii 76 and 51.
    outerDiameter = Double.parseDouble(value);
    if (outerDiameter.equals(od33_4)) {
      radiusLow = 38.0;
      radiusHigh = 25.0;
    } else if (outerDiameter.equals(od42_2)) {
      radiusLow = 48.0;
      radiusHigh = 32.0;
    } else if (outerDiameter.equals(od48_3)) {
      radiusLow = 57.0;
      radiusHigh = 38.0;
    } else if (outerDiameter.equals(od60_3)) {
      radiusLow = 76.0;
      radiusHigh = 51.0;
    } else if (outerDiameter.equals(od73_0)) {
      radiusLow = 95.0;
      radiusHigh = 64.0;
    } else if (outerDiameter.equals(od88_9)) {
      radiusLow = 114.0;
      radiusHigh = 76.0;
    } else if (outerDiameter.equals(od101_6)) {
      radiusLow = 133.0;
      radiusHigh = 89.0;
    } else if (outerDiameter.equals(od114_3)) {
      radiusLow = 152.0;
      radiusHigh = 102.0;
    } else if (outerDiameter.equals(od141_3)) {
      radiusLow = 191.0;
      radiusHigh = 127.0;
    } else if (outerDiameter.equals(od168_3)) {
      radiusLow = 229.0;
      radiusHigh = 152.0;
    } else if (outerDiameter.equals(od219_1)) {
      radiusLow = 305.0;
      radiusHigh = 203.0;
    } else if (outerDiameter.equals(od273_0)) {
      radiusLow = 381.0;
      radiusHigh = 254.0;
    } else if (outerDiameter.equals(od323_8)) {
      radiusLow = 457.0;
      radiusHigh = 305.0;
    } else if (outerDiameter.equals(od355_6)) {
      radiusLow = 533.0;
      radiusHigh = 356.0;
    } else if (outerDiameter.equals(od406_4)) {
      radiusLow = 610.0;
      radiusHigh = 406.0;
    } else if (outerDiameter.equals(od457_0)) {
      radiusLow = 686.0;
      radiusHigh = 457.0;
    } else if (outerDiameter.equals(od508_0)) {
      radiusLow = 762.0;
      radiusHigh = 508.0;
    } else if (outerDiameter.equals(od559_0)) {
      radiusLow = 838.0;
      radiusHigh = 559.0;
    } else if (outerDiameter.equals(od610_0)) {
      radiusLow = 914.0;
      radiusHigh = 610.0;
    } else if (outerDiameter.equals(od660_0)) {
      radiusLow = 991.0;
      radiusHigh = 991.0;
    } else if (outerDiameter.equals(od711_0)) {
      radiusLow = 1067.0;
      radiusHigh = 1067.0;
    } else if (outerDiameter.equals(od762_0)) {
      radiusLow = 1143.0;
      radiusHigh = 1143.0;
    } else if (outerDiameter.equals(od813_0)) {
      radiusLow = 1219.0;
      radiusHigh = 1219.0;
    } else if (outerDiameter.equals(od864_0)) {
      radiusLow = 1295.0;
      radiusHigh = 1295.0;
    } else if (outerDiameter.equals(od914_0)) {
      radiusLow = 1372.0;
      radiusHigh = 1372.0;
    } else if (outerDiameter.equals(od965_0)) {
      radiusLow = 1448.0;
      radiusHigh = 1448.0;
    } else if (outerDiameter.equals(od1016_0)) {
      radiusLow = 1524.0;
      radiusHigh = 1524.0;
    } else if (outerDiameter.equals(od1067_0)) {
      radiusLow = 1600.0;
      radiusHigh = 1600.0;
    } else if (outerDiameter.equals(od1118_0)) {
      radiusLow = 1676.0;
      radiusHigh = 1676.0;
    } else if (outerDiameter.equals(od1168_0)) {
      radiusLow = 1753.0;
      radiusHigh = 1753.0;
    } else if (outerDiameter.equals(od1219_0)) {
      radiusLow = 1829.0;
      radiusHigh = 1829.0;
    } else return rangeError + od33_4 + " ≤ D ≤ 1219";

    return null;
  }

  /**
   * R passes only if it equals radiusLow or radiusHigh from the last D lookup; the error text
   * shows both as integers. Without a prior D, building that text throws NullPointerException.
   */
  private String checkRadius(String value) {
    radius = Double.parseDouble(value);
    if (!radius.equals(radiusLow) && !radius.equals(radiusHigh)) {
      return rangeError + "R = " + radiusLow.intValue() + " or " + radiusHigh.intValue();
    }
    return null;
  }

  /**
   * d has to satisfy 21.3 ≤ d < D, with D read from outerDiameter.
   */
  private String checkDummyOd(String value) {
    dummyOd = Double.parseDouble(value);
    if (dummyOd >= outerDiameter || dummyOd < od21_3) {
      return rangeError + od21_3 + " ≤ d < " + MathUtil.round(10.0 * (outerDiameter - 5.3)) / 10.0;
    }
    return null;
  }

  /**
   * The limit is 0.3636·d rounded to two decimals; T is accepted from 1.6 up to that limit
   * inclusive, so d must already be set.
   */
  private String checkDummyWall(String value) {
    dummyWallThickness = Double.parseDouble(value);
    maxDummyWall = MathUtil.round(0.3636 * dummyOd * 100.0) / 100.0;
    if (dummyWallThickness < 1.6 || dummyWallThickness > maxDummyWall) {
      return rangeError + 1.6 + " ≤ T ≤ " + maxDummyWall;
    }
    return null;
  }

  /**
   * The gap is accepted from 1.6 to 4.8 inclusive.
   */
  private String checkRootGap(String value) {
    rootGap = Double.parseDouble(value);
    if (rootGap < 1.6 || rootGap > 4.8) {
      return rangeError + 1.6 + " ≤ G ≤ " + 4.8;
    }
    return null;
  }

  /**
   * The cast truncates fractional input. The maximum is the largest multiple of 4 not above π·d/5;
   * for d = 60.3 that is (int)(37.89/4)·4 = 9·4 = 36. N must be a multiple of 4 from 12 up to that
   * maximum.
   */
  private String checkDivisions(String value) {
    divisions = (int) Double.parseDouble(value);
    maxDivisions = (int) (Math.PI * dummyOd / 5 / 4) * 4;
    if (divisions < 12 || divisions > maxDivisions || divisions % 4 != 0) {
      return rangeError + "12 ≤ N ≤ " + maxDivisions + " [multiples of 4]";
    }
    return null;
  }

  /**
   * Routes each input id to its checker; an id without a case returns null and is treated as
   * valid.
   */
  @Override
  public String validate(String name, String value) {

    switch (name) {
      case "D":
        return (lookupRadius(value));
      case "R":
        return (checkRadius(value));
      case "d":
        return (checkDummyOd(value));
      case "T":
        return (checkDummyWall(value));
      case "G":
        return (checkRootGap(value));
      case "N":
        return (checkDivisions(value));
    }
    return null;
  }

  @Override
  public List<HashMap<String, String>> getParameters() {

    version = calculatorVersion;

    // Once filled, the cached list is returned, so later calls skip the construction below.
    if (inputRows.size() > 0) return inputRows;

    // The five rows are added in the order D, R, d, T, N.
    HashMap<String, String> item = new HashMap<>();
    item.put("id", "D");
    item.put("description", "OD of elbow; D");
    item.put("position", "1");
    inputRows.add(item);

    HashMap<String, String> item2 = new HashMap<>();
    item2.put("id", "R");
    item2.put("description", "Radius of elbow; R");
    item2.put("position", "2");
    inputRows.add(item2);

    HashMap<String, String> item3 = new HashMap<>();
    item3.put("id", "d");
    item3.put("description", "OD of dummy pipe; d");
    item3.put("position", "2");
    inputRows.add(item3);

    HashMap<String, String> item4 = new HashMap<>();
    item4.put("id", "T");
    item4.put("description", "Dummy pipe WT; T");
    item4.put("position", "5");
    inputRows.add(item4);

    HashMap<String, String> item6 = new HashMap<>();
    item6.put("id", "N");
    item6.put("description", "№ of divisions; N");
    item6.put("position", "8");
    inputRows.add(item6);

    return inputRows;
  }

  @Override
  public LinkedHashMap<String, String> getResults() {
    // Insertion order is kept, so C is listed first and is followed by e1 onward.
    LinkedHashMap<String, String> list = new LinkedHashMap<String, String>();

    // Reassigned every iteration; after the loop it holds the offset at 180°.
    Double e0;
    //  determine offsets from center-line
    halfOd = outerDiameter / 2.0;
    // The root radius is D/2 here, with no gap term added.
    rootOffset = halfOd;             // outer radius of elbow root
    // The dummy inner radius, ri = d/2 − T.
    dummyInnerRadius = dummyOd / 2.0 - dummyWallThickness;
    // C = R + D/2 − d/1.99999, which is shared by every point.
    centerOffset = radius + outerDiameter / 2 - dummyOd / 1.99999;

    e0 = 0.0;
    list.put("C", formatOneDecimal(centerOffset));

    int i = 0;
    // one profile point per division angle over half the circumference
    for (Double j = 0.0; j <= divisions / 2; j++) {
      Double a = j * 360.0 / divisions;

      // c = (√(rootOffset² − (ri·sin a)²) + R)² − (C − ri·cos a)². At 90°, cos a = 0 and sin a =
      // 1, giving (√(rootOffset² − ri²) + R)² − C².
      Double c = MathUtil.pow(MathUtil.sqrt(MathUtil.pow(rootOffset, 2) - MathUtil.pow(dummyInnerRadius * MathUtil.sin(MathUtil.toRadians(a)), 2)) + radius, 2) - MathUtil.pow(centerOffset - dummyInnerRadius * MathUtil.cos(MathUtil.toRadians(a)), 2);

      i = i + 1;
      // Each point is R + D/2 − √c.
      e0 = radius + halfOd - MathUtil.sqrt(c);
      list.put("e" + i, formatOneDecimal(e0));
    }

    // This replaces C with the same value; a LinkedHashMap keeps the key's original position, so C
    // stays first.
    list.put("C", formatOneDecimal(centerOffset));
    return list;
  }

}
