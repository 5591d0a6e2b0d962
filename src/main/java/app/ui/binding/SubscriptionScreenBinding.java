/*
 * Holds the views of a subscription screen under a FrameLayout root: a scroll view, a title bar,
 * title and subtitle texts, a banner card, and nested bindings for the header, content, sign-in
 * and footer sections. Through the nested bindings, code reaches a section's own views in one
 * step, for example footerSection.authButton or signInSection.signInWithGoogleButton.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import layouts.LayoutBinding;
import rock.identifier.core.ui.view.TitleBarView;
import rock.identifier.core.ui.view.subs.SubscriptionBannerCard;
import ui.binding.ProgressBarBinding;

public final class SubscriptionScreenBinding implements LayoutBinding {
   @NonNull
   public final ProgressBarBinding contentSection;
   @NonNull
   public final HeaderSectionBinding headerSection;
   @NonNull
   public final CardActionBinding footerSection;
   @NonNull
   public final FrameLayout rootView;
   @NonNull
   public final ScrollView scrollView;
   @NonNull
   public final SignInOptionsBinding signInSection;
   @NonNull
   public final SubscriptionBannerCard subscriptionBanner;
   @NonNull
   public final TextView subtitleText;
   @NonNull
   public final TextView titleText;
   @NonNull
   public final TitleBarView titleBar;

   /**
    * The parameters come in a different order from the fields: headerSection precedes
    * contentSection, and titleBar sits between subscriptionBanner and footerSection. titleText and
    * subtitleText are both TextView, so swapping them compiles without error.
    */
   public SubscriptionScreenBinding(@NonNull FrameLayout rootView, @NonNull HeaderSectionBinding headerSection, @NonNull ProgressBarBinding contentSection, @NonNull ScrollView scrollView, @NonNull SignInOptionsBinding signInSection, @NonNull SubscriptionBannerCard subscriptionBanner, @NonNull TitleBarView titleBar, @NonNull CardActionBinding footerSection, @NonNull TextView titleText, @NonNull TextView subtitleText) {
      this.rootView = rootView;
      this.headerSection = headerSection;
      this.contentSection = contentSection;
      this.scrollView = scrollView;
      this.signInSection = signInSection;
      this.subscriptionBanner = subscriptionBanner;
      this.titleBar = titleBar;
      this.footerSection = footerSection;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
   }
}
