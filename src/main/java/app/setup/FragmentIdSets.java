/*
 * Keeps a flow of system bar styling plus three fixed sets of navigation destination ids. Code
 * that may change the styling writes to _state, while observers get state, a read-only view of the
 * same flow. The id sets overlap: the capture and crop screens are in both the media and
 * onboarding sets, and the gallery screen is in both the media and gallery sets, so one
 * destination can match more than one check.
 */
package app.setup;

import app.main.BarStyle;
import app.main.SystemBarsStyleUi;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import rock.identifier.stone.gem.crystal.mineral.R;

public final class FragmentIdSets {
    @NotNull
    public final MutableStateFlow<SystemBarsStyleUi> _state;
    @NotNull
    public final StateFlow<SystemBarsStyleUi> state;
    @NotNull
    public final Set<Integer> mediaFragmentIds;
    @NotNull
    public final Set<Integer> galleryFragmentIds;
    @NotNull
    public final Set<Integer> onboardingFragmentIds;

    public FragmentIdSets() {
        // Both state fields are built from one flow, which starts with the default SystemBarsStyleUi.
        MutableStateFlow<SystemBarsStyleUi> flow = StateFlowKt.MutableStateFlow(new SystemBarsStyleUi(BarStyle.LIGHT, BarStyle.LIGHT, false));
        this._state = flow;
        // asStateFlow wraps the same flow rather than copying it, so state always shows the latest
        // value written to _state, while holders of state cannot write.
        this.state = FlowKt.asStateFlow(flow);
        this.mediaFragmentIds = SetsKt.setOf(Integer.valueOf(R.id.captureRockFragment), Integer.valueOf(R.id.cropRockImageFragment), Integer.valueOf(R.id.galleryFragment));
        this.galleryFragmentIds = SetsKt.setOf(Integer.valueOf(R.id.galleryFragment));
        // setOf gives read-only sets, so these ids are fixed once constructed.
        this.onboardingFragmentIds = SetsKt.setOf(Integer.valueOf(R.id.onboardingFragment), Integer.valueOf(R.id.snDynamicSubscriptionFragment), Integer.valueOf(R.id.dynamicSubscriptionFragment), Integer.valueOf(R.id.captureRockFragment), Integer.valueOf(R.id.cropRockImageFragment));
    }
}
