/*
 * Stand-in for the HEC-DSS Java library: holds the values a read returns.
 */
package hec.heclib.util;

public class doubleArrayContainer {
    public double[] array = new double[0];
}
