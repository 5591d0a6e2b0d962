/*
 * Pair of callbacks for when an action starts and when it stops.
 */
package app.analytics2;

public interface ActionListener
{
    void onStart();
    void onStop();
}
