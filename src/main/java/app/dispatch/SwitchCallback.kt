/*
 * Routes several callback interfaces through one object. The int kind fixed at construction picks
 * the branch in c and a, while b and h ignore it and delegate straight to target. In c, kinds 0
 * and 3 store the supplied completer into a field of target under that object's lock, kind 2
 * passes it to a task on an executor, and every other kind stores it without a lock; each branch
 * returns a string naming the operation and the object. In a, kind 9 and the fallback forward an
 * activity result's Intent to a result handler, and kind 10 turns a camera permission answer into
 * a permission state.
 */
package app.dispatch

import accountresult.HandleAccountResult
import alertdialog.AlertMessageDialog
import android.content.Intent
import android.os.Bundle
import capturepermission.AlertMessage
import capturepermission.CameraPermissionState
import kotlin.Pair
import onboardingmodel.OnboardingState
import onboardingscreen.HandleOnboardingResult
import rock.identifier.features.account.ui.AccountFragment
import rock.identifier.features.account.ui.AccountState
import rock.identifier.features.identification.ui.capture.CaptureRockFragment
import rock.identifier.features.onboarding.ui.OnboardingFragment

/**
 * Callback shared by several call sites: [kind] selects the behaviour and [target] is the object it acts on.
 */
public class SwitchCallback(
  val target: Any?,
  val kind: Int,
) : w0.b_2.c_2, k7.q_2.c_2, z7.b_2.a_2, na.a_2, e.b_2 {
  /**
   * The cast on target depends on kind, so a kind paired with the wrong target type fails with
   * ClassCastException; kinds used only by a, such as 9 or 10, land in the else branch here.
   */
  override fun c(completer: w0.b_2.a_2?): Any? {
    when (this.kind) {
      0 -> {
        val session = target as g1_2
        // Holding session.a keeps the null test of session.n and its assignment in one step for
        // other code that locks the same object.
        synchronized(session.a) {
          u1.g_2.f(
              "Release completer expected to be null",
              session.n == null,
          )
          session.n = completer
          return "Release[session=" + session + "]"
        }
      }
      2 -> {
        val options = target as a0.b_2
        // The completer goes into an n_2 task (tag 4) that runs on options.d, so c returns before
        // that task runs.
        val task = n_2(4, options, completer)
        options.d.execute(task)
        return "clearCaptureRequestOptions"
      }
      3 -> {
        val surface = target as e0.i0_2
        synchronized(surface.a) { surface.d = completer }
        return "DeferrableSurface-termination(" + surface + ")"
      }
      else -> {
        val future = target as m0.s_2.a_2
        // Unlike kinds 0 and 3, this store takes no lock.
        future.p = completer
        return "SettableFuture hashCode: " + future.hashCode()
      }
    }
  }

  /**
   * o carries the result for the chosen kind: an e.a_2 for kind 9 and the fallback, and a Boolean
   * for kind 10.
   */
  public override fun a(o: Any?) {
    when (this.kind) {
      9 -> {
        val fragment = target as AccountFragment
        val result = o as e.a_2
        val viewModel = fragment.viewModel()
        val data: Intent? = result.b
        // A result is acted on only when it has an Intent and the view model is still
        // AwaitingResult; a null Intent or any other state drops it.
        if (data != null) {
          if (viewModel.state.value == AccountState.AwaitingResult) {
            ai.h_2.e(
                androidx.lifecycle.v0_2.a(viewModel),
                null,
                null,
                HandleAccountResult(viewModel, data, null),
                3,
            )
          }
        }
      }
      10 -> {
        // Camera permission result: update the permission state and, when the rationale
        // can no longer be shown, point the user to the settings alert.
        val fragment = target as CaptureRockFragment
        val granted = o as Boolean
        val cameraPermissionGranted: Boolean = granted
        val alertMessage = AlertMessage.CAMERA_SETTINGS
        // Granted maps to Ready when canStartCamera(fragment) is true and to NotReady otherwise;
        // each do-while re-reads value and retries until j(current, newState) returns true.
        if (cameraPermissionGranted) {
          val viewModel = fragment.viewModel()
          val canStart = fragment.canStartCamera(fragment)
          val permissionState = viewModel.permissionState
          do {
            val current = permissionState.value
          } while (!permissionState.j(current, if (canStart) {
            CameraPermissionState.Ready
          } else {
            CameraPermissionState.NotReady
          }))
        } else if (!fragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
          // The dialog gets the key "AlertMessage" with CAMERA_SETTINGS and is shown under the tag
          // "AlertMessageDialog" before the state becomes Denied.
          val parentFragmentManager: androidx.fragment.app.z_2 = fragment.getParentFragmentManager()
          val dialog = AlertMessageDialog()
          dialog.setArguments(q1.e_2.a(
              Pair<String, Any?>("AlertMessage", alertMessage),
          ))
          dialog.show(
              parentFragmentManager,
              "AlertMessageDialog",
          )
          val viewModel = fragment.viewModel()
          do {
            val permissionState = viewModel.permissionState
            val current = permissionState.value
          } while (!permissionState.j(current, CameraPermissionState.Denied))
        } else {
          // When the rationale can still be shown, the state becomes Denied without a dialog.
          val viewModel = fragment.viewModel()
          do {
            val permissionState = viewModel.permissionState
            val current = permissionState.value
          } while (!permissionState.j(current, CameraPermissionState.Denied))
        }
      }
      else -> {
        // Any kind other than 9 and 10 takes the onboarding path, which mirrors kind 9 but checks
        // OnboardingState.AwaitingResult and launches HandleOnboardingResult.
        val fragment = target as OnboardingFragment
        val result = o as e.a_2
        val viewModel = fragment.viewModel()
        val data: Intent? = result.b
        if (data != null) {
          if (viewModel.state.value == OnboardingState.AwaitingResult) {
            ai.h_2.e(
                androidx.lifecycle.v0_2.a(viewModel),
                null,
                null,
                HandleOnboardingResult(viewModel, data, null),
                3,
            )
          }
        }
      }
    }
  }

  /**
   * Both b and h ignore kind and only delegate to target.
   */
  public override fun b(bundle: Bundle?) {
    ((target as la.a_2).a.b(bundle))
  }

  public override fun h(): Any? = (target as y7.d_2).e()
}
