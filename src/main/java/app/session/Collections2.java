/*
 * Declares storage operations on ShortRockObjectInfo records identified by string ids. Fetch,
 * save, get, delete and remove each take a continuation argument. updateRocks instead takes a raw
 * ArrayList and a RockUpdateRequest and no continuation.
 */
package app.session;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import jalratec.ShortRockObjectInfo;
import te.p_2;

public interface Collections2 {
    Object fetchRocks(@NotNull List<String> list, @NotNull xe.a_2<? super p_2<? extends List<ShortRockObjectInfo>>> continuation);

    Object saveRocks(@NotNull List<ShortRockObjectInfo> list, @NotNull xe.a_2<? super p_2<Unit>> continuation);

    Object updateRocks(@NotNull ArrayList arrayList, @NotNull RockUpdateRequest rockUpdateRequest);

    Object getRock(@NotNull String id, @NotNull xe.a_2<? super ShortRockObjectInfo> continuation);

    Object deleteRocks(@NotNull List<String> list, @NotNull xe.a_2<? super p_2<Unit>> continuation);

    Object removeRocks(@NotNull List<String> list, @NotNull xe.a_2<? super p_2<Unit>> continuation);
}
