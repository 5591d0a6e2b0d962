/*
 * Three final load-failure kinds share one abstract Throwable base and are told apart by
 * instanceof or separate catch clauses.
 */
package app.error;

public abstract class LoadException extends Throwable {

    public static final class Network2 extends LoadException {}

    public static final class Unsupported extends LoadException {}

    public static final class Cancelled extends LoadException {}

}
