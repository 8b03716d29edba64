/*
 * Stand-in for the HEC-DSS Java library: the times a time-series read returns.
 */
package hec.heclib.util;

public class HecTimeArray {

    private int[] times = new int[0];

    public void set(int[] times) {
        this.times = times;
    }

    public int[] getIntArray() {
        return times;
    }

    public HecTime element(int i) {
        return new HecTime(times[i]);
    }
}
