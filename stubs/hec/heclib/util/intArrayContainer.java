/*
 * Stand-in for the HEC-DSS Java library: an int array of a given size.
 */
package hec.heclib.util;

public class intArrayContainer {
    public int[] array;

    public intArrayContainer(int size) {
        array = new int[size];
    }
}
