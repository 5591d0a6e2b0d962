/*
 * Declares the remote mineral calls. A single lookup by key or a lookup by tags yields full
 * RockObjectInfo, a lookup by a list of keys yields ShortRockObjectInfo, and uploads take one or
 * many short records and yield full RockObjectInfo. Each call takes its continuation last, returns
 * Object, and carries its result typed as p_2 of the info type.
 */
package minerals.remote;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import jalratec.RockObjectInfo;
import jalratec.ShortRockObjectInfo;

import te.p_2;

public interface MineralApi {
    Object fetchMineral(
            @NotNull String key,
            @NotNull xe.a_2<? super p_2<RockObjectInfo>> continuation
    );
    Object fetchMinerals(
            @NotNull List<String> key,
            @NotNull xe.a_2<? super p_2<? extends List<ShortRockObjectInfo>>> continuation
    );
    Object fetchMineralsByTag(
            @NotNull List<String> tags,
            @NotNull xe.a_2<? super p_2<? extends List<RockObjectInfo>>> continuation
    );

    Object uploadMineral(
            @NotNull ShortRockObjectInfo recognizedGemology,
            @NotNull xe.a_2<? super p_2<RockObjectInfo>> continuation
    );

    Object uploadMinerals(
            @NotNull List<ShortRockObjectInfo> recognizedGemologies,
            @NotNull xe.a_2<? super p_2<? extends List<RockObjectInfo>>> continuation
    );
}
