/*
 * Builds an object of the given class reference from a list of properties.
 */
package app.serialization;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import types.KClassRef;

public interface Decoder<T> {
   @NotNull
   Object decode(@NotNull KClassRef kclass, @NotNull ArrayList properties);
}
