/*
 * Gives access to a DeviceInfo through getPreferences and to a UnitSystem through getAccount.
 */
package app.session;

import org.jetbrains.annotations.NotNull;

import model.DeviceInfo;
import model.UnitSystem;

public interface Profile {

    @NotNull
    DeviceInfo getPreferences();

    @NotNull
    UnitSystem getAccount();
}
