/*
 * Stand-in for the HEC-DSS Java library: reads a paired-data record (a stage-area curve) from the
 * text DSS file. A data line is "x y1 y2 ...", one y for each curve.
 */
package hec.heclib.dss;

import hec.io.PairedDataContainer;

public class HecPairedData extends DssRecordFile {

    /**
     * Reads the record whose pathname equals the one set: xOrdinates is its first column and
     * yOrdinates[k] its column k+1.
     * @return 0, or -2 when there is no such record.
     */
    public int read(PairedDataContainer c) {
        for (Record r : records) {
            if (!r.pathname.equals(pathname())) continue;
            int rows = r.rows.size();
            int curves = rows > 0 ? r.rows.get(0).length - 1 : 0;
            c.xOrdinates = new double[rows];
            c.yOrdinates = new double[curves][rows];
            for (int i = 0; i < rows; i++) {
                String[] row = r.rows.get(i);
                c.xOrdinates[i] = Double.parseDouble(row[0]);
                for (int k = 0; k < curves; k++) {
                    c.yOrdinates[k][i] = Double.parseDouble(row[k + 1]);
                }
            }
            return 0;
        }
        return -2;
    }
}
