/*
 * Declares one method, getCount, for objects that report an integer count.
 */
package adapter;

public interface Counted {
    int getCount();
}
