/*
 * Holds a layout's SubscriptionBannerCard. The root view given to the constructor is not kept.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import rock.identifier.core.ui.view.subs.SubscriptionBannerCard;

import t3.ViewBinding;

public final class SubscriptionBannerBinding implements ViewBinding {

  @NonNull
  public final SubscriptionBannerCard banner;

  public SubscriptionBannerBinding(@NonNull View rootView1,
      @NonNull SubscriptionBannerCard banner) {
    this.banner = banner;
  }
}
