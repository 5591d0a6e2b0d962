/*
 * Stateless marker with a shared instance that prints as Fail. equals is identity, so callers
 * compare against instance.
 */
package outcome;

import org.jetbrains.annotations.NotNull;

public final class Failure
{
    @NotNull
    public static final Failure instance = new Failure();

    @Override
    public String toString() {
        return "Fail";
    }
}
