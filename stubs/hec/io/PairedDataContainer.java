/*
 * Stand-in for the HEC-DSS Java library: the ordinates of a paired-data record.
 */
package hec.io;

public class PairedDataContainer {
    public double[] xOrdinates;
    public double[][] yOrdinates;
}
