/*
 * Declares user-settings sync. It exposes flows for measure units, haptics and getLastSync, which
 * returns a SavingMediaFilesFlow. It also has setters for auto-sync, saving media and unit system,
 * a unit-system getter and a sync call, each taking a continuation-typed argument.
 */
package app.session;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import model.UnitSystem;
import settings.data.MeasureUnitsFlow;
import settings.data.SavingMediaFilesFlow;
import settings.data.UseHapticFlow;

public interface Sync {

    @NotNull
    MeasureUnitsFlow getMeasureUnitsFlow();

    Object setAutoSync(boolean enabled, @NotNull xe.a_2<? super Unit> continuation);

    Object saveUnitSystem(@NotNull UnitSystem unitSystem, @NotNull xe.a_2<? super Unit> continuation);

    @NotNull
    SavingMediaFilesFlow getLastSync();

    Object sync(@NotNull ze.c_2 continuationImpl);

    Object setSavingMedia(boolean enabled, @NotNull xe.a_2<? super Unit> continuation);

    Object getUnitSystem(@NotNull xe.a_2<? super UnitSystem> continuation);

    @NotNull
    UseHapticFlow getHapticFlow();
}
