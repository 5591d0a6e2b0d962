/*
 * Extension properties that resolve the Application or Context from a Scope without a qualifier or
 * parameters. Any Exception from the lookup or the cast is replaced by a FailureException with a
 * fixed message, and the cause is not kept.
 */
package android.di

import android.app.Application
import android.content.Context
import error.FailureException
import scope.Scope

/**
 * Java callers see this getter as tryGetApplicationInstance.
 */
@get:JvmName("tryGetApplicationInstance")
val Scope.application: Application
  get() = try {
    get(null, Application::class, null) as Application
  } catch (throwable: Exception) {
    throw FailureException("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.")
  }

@get:JvmName("tryGetContextInstance")
val Scope.context: Context
  get() = try {
    get(null, Context::class, null) as Context
  } catch (throwable: Exception) {
    throw FailureException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
  }
