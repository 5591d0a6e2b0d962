/*
 * Holds one shared d0_2 key, labelled "ResolutionAnchorProvider" and typed to
 * ResolutionAnchorProvider.
 */
package app.resolution;

import org.jetbrains.annotations.NotNull;

import xf.d0_2;

public final class ResolutionAnchorProviderKeys {
    
    @NotNull
    public static final d0_2<ResolutionAnchorProvider>
            RESOLUTION_ANCHOR_PROVIDER_KEY = new d0_2<>("ResolutionAnchorProvider");
}
