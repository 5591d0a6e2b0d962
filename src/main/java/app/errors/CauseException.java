/*
 * Checked exception holding a message, optionally chained to an underlying cause.
 */
package app.errors;

public final class CauseException extends Exception {
    public CauseException(String message) {
        super(message);
    }

    public CauseException(String message, Throwable t) {
        super(message, t);
    }
}
