/*
 * Declares notify, a single callback that pairs a string key with a boolean value.
 */
package analytics6;

public interface Notifier {
    void notify(String key, boolean value);
}
