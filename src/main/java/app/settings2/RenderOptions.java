/*
 * Immutable set of seven flags and three links to other RenderOptions. The public constructor
 * resolves the mask and then calls the private one, which only assigns fields. With a bit set,
 * allowCache, allowRetry and includeHeaders default to true, the other flags to false and fallback
 * to null.
 */
package app.settings2;

import org.jetbrains.annotations.NotNull;

public final class RenderOptions {

    public final boolean allowCache;
    public final boolean allowRetry;
    public final boolean verbose;
    public final boolean strict;
    public final boolean debug;
    public final RenderOptions fallback;
    public final boolean includeHeaders;
    public final RenderOptions primary;
    public final RenderOptions secondary;
    public final boolean skipEmpty;

    /**
     * Mask 988 sets every bit from 4 to 512 except 32, so the outer object has every flag false
     * except includeHeaders, and fallback, primary and secondary all point to one inner object.
     * The inner mask 1023 sets every bit, so that object has allowCache, allowRetry and
     * includeHeaders true and all three links null.
     */
    @NotNull
    public static final RenderOptions DEFAULT = new RenderOptions(false, false, false, false, false, new RenderOptions(false, false, false, false, false, null, false, null, null, false, 1023), false, null, null, false, 988);

    // Each set bit in mask replaces the matching argument with its default; primary and secondary default to the resolved fallback.
    public RenderOptions(boolean allowCache, boolean allowRetry, boolean verbose, boolean strict, boolean debug, RenderOptions fallback, boolean includeHeaders, RenderOptions primary, RenderOptions secondary, boolean skipEmpty, int mask) {
        // For example, mask 3 forces allowCache and allowRetry to true and keeps every other
        // argument as passed.
        this((mask & 1) != 0 ? true : allowCache, (mask & 2) != 0 ? true : allowRetry, (mask & 4) != 0 ? false : verbose, (mask & 8) != 0 ? false : strict, (mask & 16) != 0 ? false : debug, (mask & 32) != 0 ? null : fallback, (mask & 64) != 0 ? true : includeHeaders, (mask & 128) != 0 ? ((mask & 32) != 0 ? null : fallback) : primary, (mask & 256) != 0 ? ((mask & 32) != 0 ? null : fallback) : secondary, (mask & 512) != 0 ? false : skipEmpty);
    }

    private RenderOptions(boolean allowCache, boolean allowRetry, boolean verbose, boolean strict, boolean debug, RenderOptions fallback, boolean includeHeaders, RenderOptions primary, RenderOptions secondary, boolean skipEmpty) {
        this.allowCache = allowCache;
        this.allowRetry = allowRetry;
        this.verbose = verbose;
        this.strict = strict;
        this.debug = debug;
        this.fallback = fallback;
        this.includeHeaders = includeHeaders;
        this.primary = primary;
        this.secondary = secondary;
        this.skipEmpty = skipEmpty;
    }
}
