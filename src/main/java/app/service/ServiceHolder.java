/*
 * Holds one shared value from tg.b_2.c_2.b(), created once when the class is first initialized.
 */
package app.service;

public final class ServiceHolder {

    public static final tg.b_2.a_2 shared = tg.b_2.c_2.b();

}
