package outcome;

import androidx.datastore.preferences.protobuf.n_2;

import org.jetbrains.annotations.NotNull;

public final class Failure extends n_2
{
    /**
     * Shared instance. Equality is identity because equals is not overridden.
     */
    @NotNull
    public static final Failure instance = new Failure();

    @Override
    public String toString() {
        // Short label used when this outcome is printed or logged.
        return "Fail";
    }
}
