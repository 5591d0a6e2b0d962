package app.setup;

import app.main.SystemBarsStyle;

import di.a1_2;
import di.h_2;
import di.o1;
import di.p1_2;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

import rock.identifier.stone.gem.crystal.mineral.R;

import ue.q0_2;
import ue.r0_2;

public final class FragmentIdSets {
    @NotNull
    public final o1 _state;
    @NotNull
    public final a1_2 state;
    @NotNull
    public final Set<Integer> mediaFragmentIds;
    @NotNull
    public final Set<Integer> galleryFragmentIds;
    @NotNull
    public final Set<Integer> onboardingFragmentIds;

    public FragmentIdSets() {
        // Both state fields are built from one flow, which starts with SystemBarsStyle(0).
        o1 flow = p1_2.a(new SystemBarsStyle(0));
        this._state = flow;
        this.state = h_2.b(flow);
        // The capture and crop fragments are in both the media set and the onboarding set, and the
        // gallery fragment is in the media and gallery sets. Membership checks are therefore not
        // exclusive, so an ID can match several sets at once.
        this.mediaFragmentIds = r0_2.d(Integer.valueOf(R.id.captureRockFragment), Integer.valueOf(R.id.cropRockImageFragment), Integer.valueOf(R.id.galleryFragment));
        this.galleryFragmentIds = q0_2.b(Integer.valueOf(R.id.galleryFragment));
        this.onboardingFragmentIds = r0_2.d(Integer.valueOf(R.id.onboardingFragment), Integer.valueOf(R.id.snDynamicSubscriptionFragment), Integer.valueOf(R.id.dynamicSubscriptionFragment), Integer.valueOf(R.id.captureRockFragment), Integer.valueOf(R.id.cropRockImageFragment));
    }
}
