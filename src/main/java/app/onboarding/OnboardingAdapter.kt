/*
 * Shows the onboarding flow as a RecyclerView list of screen states: one login item and three
 * kinds of page. getItemViewType turns each state into a number, and onCreateViewHolder maps that
 * number to a layout and holder. onBindViewHolder then starts the intro animations or fills the
 * shared page layout. The diff callback lets newly submitted lists update in place, treating the
 * login item and each page type as stable entries.
 */
package app.onboarding

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.databinding.ItemOnboardingLoginBinding
import app.onboarding.databinding.ItemOnboardingPage1Binding
import app.onboarding.databinding.ItemOnboardingPageBinding
import app.transform.insets
import app.transform.inflaterOf
import app.transform.setMargins
import `in`.dpToPx
import kotlin.math.roundToInt
import rock.identifier.stone.gem.crystal.mineral.R
import signin.state.OnboardingPageType
import signin.state.ScreenState

class OnboardingAdapter :
  ListAdapter<ScreenState, OnboardingAdapter.BaseViewHolder>(OnboardingDiffCallback()) {

  /**
   * Login is 0 and the pages use 1 to 3, and onCreateViewHolder must keep matching these numbers;
   * PAGE_2, for instance, gives 2 and so a PlainPageViewHolder.
   */
  override fun getItemViewType(position: Int): Int =
    when (val type = getItem(position)) {
      is ScreenState.LoginState -> LoginViewHolder.LOGIN_VIEW_TYPE
      is ScreenState.PageState -> when (type.page) {
        OnboardingPageType.PAGE_1 -> 1
        OnboardingPageType.PAGE_2 -> 2
        OnboardingPageType.PAGE_3 -> 3
      }
    }

  /**
   * Any number outside 0 to 3 throws, so a new page type needs both a view type above and a case
   * here.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    val inflater = parent.inflaterOf()
    return when (viewType) {
      LoginViewHolder.LOGIN_VIEW_TYPE -> ItemOnboardingLoginBinding.inflate(inflater, parent, false)
        .let(OnboardingAdapter::LoginViewHolder)
      1 -> ItemOnboardingPage1Binding.inflate(inflater, parent, false)
        .let(OnboardingAdapter::AnimatedPageViewHolder)
      // The second and third pages share the plain page layout
      2, 3 -> ItemOnboardingPageBinding.inflate(inflater, parent, false)
        .let(OnboardingAdapter::PlainPageViewHolder)
      else -> throw IllegalArgumentException("Unknown viewType=$viewType")
    }
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    onBindViewHolder(holder, position, emptyList())
  }

  /**
   * Payloads are not read, so a startAnimation payload runs the same full branch as a fresh bind.
   */
  override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
    when (holder) {
      is LoginViewHolder -> {
        val state = getItem(position) as ScreenState.LoginState
        // Fades the background in over one second; three seconds after binding the intro animation
        // is marked finished and the layout moves to its end state.
        if (state.startAnimation) with(holder.binding) {
          bgImage.alpha = 0f
          bgImage.animate()
            .alpha(1f)
            .setDuration(1000)
            .start()
          appLogo.playAnimation()
          // The flag is set on the state object held by the adapter's current list, three seconds
          // after binding.
          root.postDelayed({
            state.animationFinished = true
            root.transitionToEnd()
          }, 3_000)
        }
      }
      is AnimatedPageViewHolder -> {
        val state = getItem(position) as ScreenState.PageState
        if (state.startAnimation) {
          val binding = holder.binding
          // Checking for the start state keeps a rebind from replaying the scan once the layout
          // has reached its end state.
          if (binding.root.currentState == R.id.start) {
            // After 500 ms the scan animation plays and the layout moves to its end state.
            binding.root.postDelayed(DeferredAction(binding), 500)
          }
        }
      }
      is PlainPageViewHolder -> {
        // The page's fields serve as resource ids for the images and texts, so each page type
        // carries its own three images, title and subtitle.
        val page = (getItem(position) as ScreenState.PageState).page
        val binding = holder.binding
        binding.bgImage.setImageResource(page.icon1)
        binding.crystalsImage.setImageResource(page.icon2)
        binding.onboardingImage.setImageResource(page.icon3)
        binding.onboardingSubtitle.setText(page.subtitle)
        binding.onboardingTitle.setText(page.title)
      }
    }
  }

  class OnboardingDiffCallback : DiffUtil.ItemCallback<ScreenState>() {
    override fun areItemsTheSame(
      oldItem: ScreenState,
      newItem: ScreenState
    ): Boolean {
      // Any two login items count as the same entry, while pages match only when their page type
      // is equal, so PAGE_1 and PAGE_2 are different entries.
      return oldItem is ScreenState.LoginState && newItem is ScreenState.LoginState
        || oldItem is ScreenState.PageState && newItem is ScreenState.PageState && oldItem.page == newItem.page
    }

    override fun areContentsTheSame(
      oldItem: ScreenState,
      newItem: ScreenState
    ): Boolean = oldItem == newItem

    /**
     * A payload is produced only when the same entry flips startAnimation; other changes return
     * null, which means a full rebind.
     */
    override fun getChangePayload(oldItem: ScreenState, newItem: ScreenState): Any? {
      return if (oldItem is ScreenState.LoginState && newItem is ScreenState.LoginState) {
        if (oldItem.startAnimation != newItem.startAnimation) {
          "StartAnimationPayload"
        } else {
          null
        }
      } else if (oldItem is ScreenState.PageState && newItem is ScreenState.PageState) {
        if (oldItem.page == newItem.page && oldItem.startAnimation != newItem.startAnimation) {
          "StartAnimationPayload"
        } else {
          null
        }
      } else false
    }
  }

  abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

  class LoginViewHolder(val binding: ItemOnboardingLoginBinding) : BaseViewHolder(binding.root) {
    companion object {
      const val LOGIN_VIEW_TYPE: Int = 0
    }
  }

  class AnimatedPageViewHolder(val binding: ItemOnboardingPage1Binding) :
    BaseViewHolder(binding.root) {
    /**
     * Margins are set once, when the holder is created, from the insets the window has at that
     * moment, and the cast throws unless the parent's context is an Activity. If dpToPx gives 48
     * for 24 and insets.top is 60, the image's top margin is 108.
     */
    init {
      (binding.root.context as Activity).window.decorView.insets.let { insets ->
        binding.onboardingImage.setMargins(top = 24.dpToPx.roundToInt() + insets.top)
        binding.onboardingSubtitle.setMargins(bottom = 154.dpToPx.roundToInt() + insets.bottom)
      }
    }
  }

  class PlainPageViewHolder(val binding: ItemOnboardingPageBinding) :
    BaseViewHolder(binding.root) {
    init {
      (binding.root.context as Activity).window.decorView.insets.let { insets ->
        binding.onboardingImage.setMargins(top = 24.dpToPx.roundToInt() + insets.top)
        binding.onboardingSubtitle.setMargins(bottom = 154.dpToPx.roundToInt() + insets.bottom)
      }
    }
  }
}
