/*
 * Turns a value into a V; each call also receives a non-null k_2 property.
 */
package binding;

import of.k_2;

import org.jetbrains.annotations.NotNull;

public interface Transformer<T, V>
{
    V apply(T value, @NotNull k_2<?> property);
}
