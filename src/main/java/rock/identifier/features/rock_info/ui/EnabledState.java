/*
 * Contract for objects that report an enabled flag through isEnabled.
 */
package rock.identifier.features.rock_info.ui;

public interface EnabledState {
    boolean isEnabled();
}
