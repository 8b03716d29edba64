/*
 * Stand-in for the HEC-DSS Java library: one double value that prints itself.
 */
package hec.heclib.util;

import java.text.DecimalFormat;

public class HecDouble {

    private double value;

    public HecDouble(double value) {
        this.value = value;
    }

    public double value() {
        return value;
    }

    /** The value with the given decimals, grouped by thousands with commas, e.g. "1,234.6". */
    public String string(int decimals, boolean commas) {
        StringBuilder pattern = new StringBuilder(commas ? "#,##0" : "0");
        if (decimals > 0) pattern.append('.');
        for (int i = 0; i < decimals; i++) pattern.append('0');
        return new DecimalFormat(pattern.toString()).format(value);
    }
}
