/*
 * Acts as an AuthProvider whose handle returns a fresh empty concurrent sorted map. Its second
 * constructor reads an action-code record, maps its action string to a numeric mode and checks
 * that the fields that mode needs are present. The companion builds @NotNull violation errors from
 * a numeric code and renders a reflected Method as a name-plus-descriptor string.
 */
package app.auth2

import app.work.CommonUtils
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzafv
import dg.d_2
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentSkipListMap
import provider.AuthProvider
import rf.v0_2

class AuthActionHandler : AuthProvider {
  override fun handle(): Any {
    // A new map is made on every call, so callers share no state through it.
    return ConcurrentSkipListMap<Any, Any>()
  }

  constructor()

  constructor(actionupdatewidget: zzafv) {
    if (actionupdatewidget.zzg()) {
      actionupdatewidget.zzc()
    } else {
      actionupdatewidget.zzb()
    }
    actionupdatewidget.zzb()
    if (!actionupdatewidget.zzh()) {
      return
    }
    // Unknown action strings fall to 3; for example EMAIL_SIGNIN gives 4 and PASSWORD_RESET gives
    // 0.
    val mode = when (actionupdatewidget.zzd()) {
      "REVERT_SECOND_FACTOR_ADDITION" -> 6
      "PASSWORD_RESET" -> 0
      "VERIFY_EMAIL" -> 1
      "VERIFY_AND_CHANGE_EMAIL" -> 5
      "EMAIL_SIGNIN" -> 4
      "RECOVER_EMAIL" -> 2
      else -> 3
    }
    // Modes 3 and 4 skip all checks; otherwise the first of zzf, zzg and zze that holds decides
    // which fields must be non-empty, and Preconditions throws when a check fails.
    if (mode != 4 && mode != 3) {
      if (actionupdatewidget.zzf()) {
        val email = actionupdatewidget.zzb()
        val multiFactorInfo = CommonUtils.toMultiFactorInfo(actionupdatewidget.zza())
        Preconditions.checkNotEmpty(email)
        Preconditions.checkNotNull(multiFactorInfo)
      } else if (actionupdatewidget.zzg()) {
        val newEmail = actionupdatewidget.zzc()
        val email = actionupdatewidget.zzb()
        Preconditions.checkNotEmpty(newEmail)
        Preconditions.checkNotEmpty(email)
      } else if (actionupdatewidget.zze()) {
        Preconditions.checkNotEmpty(actionupdatewidget.zzb())
      }
    }
  }

  companion object {
    // Builds the @NotNull violation message for the given code and throws it
    @JvmStatic fun throwInvalidArgument(code: Int) {
      val format = if (code != 7 && code != 10) "Argument for @NotNull parameter '%s' of %s.%s must not be null"
        else "@NotNull method %s.%s must not return null"
      // Codes 7 and 10 use the two-placeholder return message, so the array has 2 slots and their
      // branch below must not write args[2].
      val args = arrayOfNulls<Any>(if (code != 7 && code != 10) 3 else 2)
      args[0] = when (code) {
        1, 3, 18, 20 -> "supertype"
        4 -> "typeCheckingProcedureCallbacks"
        5, 8, 23 -> "parameter"
        6, 9 -> "argument"
        7, 10 -> "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckingProcedure"
        11 -> "type1"
        12 -> "type2"
        13 -> "typeParameter"
        14 -> "typeArgument"
        15 -> "typeParameterVariance"
        16 -> "typeArgumentVariance"
        21 -> "subtypeArgumentProjection"
        22 -> "supertypeArgumentProjection"
        else -> "subtype"
      }
      args[1] = when (code) {
        7 -> "getOutType"
        10 -> "getInType"
        else -> "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckingProcedure"
      }
      when (code) {
        5, 6 -> args[2] = "getOutType"
        7, 10 -> {}
        8, 9 -> args[2] = "getInType"
        11, 12 -> args[2] = "equalTypes"
        13, 14, 15, 16 -> args[2] = "getEffectiveProjectionKind"
        17, 18 -> args[2] = "isSubtypeOf"
        19, 20 -> args[2] = "checkSubtypeForTheSameConstructor"
        21, 22, 23 -> args[2] = "capture"
        else -> args[2] = "findCorrespondingSupertype"
      }
      // For code 11 this gives Argument for @NotNull parameter 'type1' of
      // kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckingProcedure.equalTypes must not
      // be null, thrown as IllegalArgumentException; code 7 gives the getOutType return message as
      // IllegalStateException.
      val message = String.format(format, *args)
      throw if (code != 7 && code != 10) IllegalArgumentException(message) else IllegalStateException(message)
    }

    @JvmStatic fun methodSignature(method: Method): String {
      // Parameter type strings are joined with no separator inside parentheses, then the return
      // type string from d_2.b is appended.
      return method.name +
        method.parameterTypes.joinToString(separator = "", prefix = "(", postfix = ")", transform = v0_2.a) +
        d_2.b(method.returnType)
    }
  }
}
