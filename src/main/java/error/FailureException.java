/*
 * Throwable that carries a message. It extends Throwable directly, so catch (Exception) blocks do
 * not catch it.
 */
package error;

public final class FailureException extends Throwable
{
    public FailureException(String message) {
        super(message);
    }
}
