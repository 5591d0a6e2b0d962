/*
 * Stateless marker with a shared instance that prints as Reject. equals is identity, so callers
 * compare against instance.
 */
package outcome;

import org.jetbrains.annotations.NotNull;

public final class Rejection
{
    @NotNull
    public static final Rejection instance = new Rejection();

    @Override
    public String toString() {
        return "Reject";
    }
}
