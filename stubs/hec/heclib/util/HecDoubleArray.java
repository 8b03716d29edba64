/*
 * Stand-in for the HEC-DSS Java library: an array of doubles, each starting at 0, with its
 * average, minimum and maximum (NaN when the array is empty).
 */
package hec.heclib.util;

public class HecDoubleArray {

    private double[] values;

    public HecDoubleArray(int size) {
        values = new double[size];
    }

    public void set(int i, double value) {
        values[i] = value;
    }

    public HecDouble element(int i) {
        return new HecDouble(values[i]);
    }

    public HecDouble average() {
        double total = 0.0;
        for (double v : values) total += v;
        return new HecDouble(values.length > 0 ? total / values.length : Double.NaN);
    }

    public HecDouble minimum() {
        double min = values.length > 0 ? values[0] : Double.NaN;
        for (double v : values) min = Math.min(min, v);
        return new HecDouble(min);
    }

    public HecDouble maximum() {
        double max = values.length > 0 ? values[0] : Double.NaN;
        for (double v : values) max = Math.max(max, v);
        return new HecDouble(max);
    }
}
