/*
 * Stand-in for the HEC-DSS Java library: an array of doubles in which every element starts unset;
 * average, minimum and maximum take only the elements set (NaN when none is).
 */
package hec.heclib.util;

public class HecDoubleArray {

    private double[] values;
    private boolean[] isSet;

    public HecDoubleArray(int size) {
        values = new double[size];
        isSet = new boolean[size];
    }

    public void set(int i, double value) {
        values[i] = value;
        isSet[i] = true;
    }

    public HecDouble element(int i) {
        return new HecDouble(values[i]);
    }

    public HecDouble average() {
        double total = 0.0;
        int count = 0;
        for (int i = 0; i < values.length; i++) {
            if (isSet[i]) {
                total += values[i];
                count++;
            }
        }
        return new HecDouble(count > 0 ? total / count : Double.NaN);
    }

    public HecDouble minimum() {
        double min = Double.NaN;
        for (int i = 0; i < values.length; i++) {
            if (isSet[i] && (Double.isNaN(min) || values[i] < min)) min = values[i];
        }
        return new HecDouble(min);
    }

    public HecDouble maximum() {
        double max = Double.NaN;
        for (int i = 0; i < values.length; i++) {
            if (isSet[i] && (Double.isNaN(max) || values[i] > max)) max = values[i];
        }
        return new HecDouble(max);
    }
}
