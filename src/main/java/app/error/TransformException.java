/*
 * Five final transform-failure kinds share one abstract Throwable base. None carries a message or
 * cause, so only the subclass tells them apart.
 */
package app.error;

public abstract class TransformException extends Throwable {

    public static final class Encode extends TransformException {}
    public static final class Decode extends TransformException {}
    public static final class Io extends TransformException {}
    public static final class Timeout extends TransformException {}
    public static final class Memory extends TransformException {}

}
