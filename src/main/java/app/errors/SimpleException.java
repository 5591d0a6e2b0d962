/*
 * Checked exception built from either a message or a wrapped throwable.
 */
package app.errors;

public final class SimpleException extends Exception {
    public SimpleException(String message) {
        super(message);
    }

    public SimpleException(Throwable e) {
        super(e);
    }
}
