/*
 * One shared object that code can use as a monitor for synchronized blocks.
 */
package app.serialization;

import org.jetbrains.annotations.NotNull;

public final class SyncLock {
   @NotNull
   public static final Object LOCK = new Object();
}
