/*
 * Holds 28 shared constant int arrays named by single letters, eleven of them empty. Each
 * non-empty array lists its values in ascending order. A value may appear in more than one array:
 * 16843126 is in both s and v, and 16842960 in both p and B.
 */
package g;

public final class a_2 {
    /**
     * final fixes only the reference. Every reader shares these same array objects, so writing an
     * element changes it for all of them; editing a list should keep its values in ascending
     * order.
     */
    public static final int[] a = {};
    public static final int[] b = {16842931};
    public static final int[] c = {16843071};
    public static final int[] d = {2130903128, 2130903135, 2130903304, 2130903665, 2130904263, 2130904419};
    public static final int[] e = {};
    public static final int[] f = {16843033, 2130904227, 2130904402, 2130904403};
    public static final int[] g = {16843074, 2130904396, 2130904397, 2130904398};
    public static final int[] h = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] i = {};
    public static final int[] j = {};
    public static final int[] k = {2130903098};
    public static final int[] l = {16843016, 2130903247, 2130903248, 2130903249};
    public static final int[] m = {16843015, 2130903211, 2130903221, 2130903222};
    public static final int[] n = {};
    public static final int[] o = {16843436, 16843437};
    public static final int[] p = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] q = {};
    public static final int[] r = {};
    public static final int[] s = {16843126, 16843465, 2130904055};
    public static final int[] t = {2130904057, 2130904064};
    public static final int[] u = {};
    public static final int[] v = {16842930, 16843126, 16843131, 16843362, 2130904096};
    public static final int[] w = {};
    public static final int[] x = {};
    public static final int[] y = {};
    public static final int[] z = {16842752, 16842970, 2130904059, 2130904062, 2130904379};
    public static final int[] A = {16842964, 2130903137, 2130903138};
    public static final int[] B = {16842960, 16842994, 16842995};
}
