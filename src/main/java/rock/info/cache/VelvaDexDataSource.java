package rock.info.cache;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import jalratec.Gemology;

public interface VelvaDexDataSource {
    Unit onError(@NotNull String str);

    Unit onDismiss();

    /**
     * The first String may be null. This call takes a SaveRockContinuation, while fetchVelvaDex
     * takes any ze.c_2.
     */
    Object saveRock(String str, @NotNull Gemology gemology, @NotNull SaveRockContinuation continuation);

    Object fetchVelvaDex(@NotNull String str, @NotNull ze.c_2 continuation);
}
