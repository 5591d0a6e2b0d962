package app.account.units;

import app.dialog2.ResultKey;

import org.jetbrains.annotations.NotNull;

public final class MeasureUnitsUiKey extends ResultKey<MeasureUnit> {

    /**
     * Shared key named MeasureUnitsUi for results of type MeasureUnit.
     */
    @NotNull
    public static final MeasureUnitsUiKey KEY = new MeasureUnitsUiKey("MeasureUnitsUi");

    public MeasureUnitsUiKey(String name) {
        super(name);
    }
}
