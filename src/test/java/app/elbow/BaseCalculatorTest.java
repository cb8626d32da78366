/*
 * Pins BaseCalculator's number formats and MathUtil.round to fixed inputs and outputs.
 */
package app.elbow;

import org.junit.Test;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class BaseCalculatorTest {

    /**
     * An anonymous subclass whose abstract methods return null; only the inherited format helpers
     * are called.
     */
    private final BaseCalculator calculator = new BaseCalculator() {
        public String validate(String field, String value) { return null; }
        public List<HashMap<String, String>> getParameters() { return null; }
        public LinkedHashMap<String, String> getResults() { return null; }
    };

    @Test
    public void formatsFollowTheirStatedRules() {
        // formatWhole truncates toward zero: 7.9 gives 7 and -7.9 gives -7.
        assertEquals("7", calculator.formatWhole(7.9));
        assertEquals("-7", calculator.formatWhole(-7.9));
        assertEquals("7.3", calculator.formatOneDecimal(7.25));
        assertEquals("2.00", calculator.formatTwoDecimals(2.0));
        // Two decimals stay on a whole value (2.00), but 2.5 prints as 2.5.
        assertEquals("2.5", calculator.formatTwoDecimals(2.5));
        assertEquals("3.00000", calculator.formatFiveDecimals(3.0));
        assertEquals("1.23457", calculator.formatFiveDecimals(1.234567));
        assertEquals("4", calculator.formatAutoDecimals(4.0));
        assertEquals("0.125", calculator.formatAutoDecimals(0.125));
    }

    @Test
    public void roundTakesHalvesUp() {
        // Halves round toward positive infinity: 2.5 gives 3 but -2.5 gives -2, while -2.6 goes to
        // -3.
        assertEquals(3, MathUtil.round(2.5));
        assertEquals(-2, MathUtil.round(-2.5));
        assertEquals(-3, MathUtil.round(-2.6));
    }
}
