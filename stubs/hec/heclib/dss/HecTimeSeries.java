/*
 * Stand-in for the HEC-DSS Java library: reads a daily time series from the text DSS file. A data
 * line is "DDMONYYYY value", and as in DSS the value is stamped at 2400 of its day.
 */
package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;

import java.util.Map;
import java.util.TreeMap;

public class HecTimeSeries extends DssRecordFile {

    private HecTime windowStart;
    private HecTime windowEnd;

    public void setTimeWindow(HecTime start, HecTime end) {
        windowStart = start;
        windowEnd = end;
    }

    /**
     * Reads the values of every record whose A, B, C, E and F parts equal the pathname's, stamped
     * within the time window, both ends included, in time order.
     * @return 0, or -2 when nothing is found.
     */
    public int read(HecTimeArray times, doubleArrayContainer values) {
        String[] want = parts(pathname());
        TreeMap<Integer, Double> found = new TreeMap<Integer, Double>();
        for (Record r : records) {
            boolean match = true;
            for (int i : new int[] {0, 1, 2, 4, 5}) {
                if (!want[i].equals(r.parts[i])) match = false;
            }
            if (!match) continue;
            for (String[] row : r.rows) {
                HecTime t = new HecTime(row[0]);
                t.add(1440);
                if (t.compareTimes(windowStart) >= 0 && t.compareTimes(windowEnd) <= 0) {
                    found.put(t.value(), Double.parseDouble(row[1]));
                }
            }
        }
        int[] stamps = new int[found.size()];
        values.array = new double[found.size()];
        int i = 0;
        for (Map.Entry<Integer, Double> entry : found.entrySet()) {
            stamps[i] = entry.getKey();
            values.array[i++] = entry.getValue();
        }
        times.set(stamps);
        return found.isEmpty() ? -2 : 0;
    }
}
