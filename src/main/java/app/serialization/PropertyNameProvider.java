/*
 * Supplies a non-null set of property names.
 */
package app.serialization;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface PropertyNameProvider {
    @NotNull
    Set<String> getPropertyNames();
}
