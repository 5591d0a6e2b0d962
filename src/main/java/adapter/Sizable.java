/*
 * Declares onResize, a single callback that receives a new width and height.
 */
package adapter;

public interface Sizable {
    void onResize(int width, int height);
}
