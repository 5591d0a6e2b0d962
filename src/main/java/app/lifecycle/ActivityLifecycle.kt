package app.lifecycle

import app.activity.ActivityCallbacks

/**
 * Follows the main activity's lifecycle: attached while started, detached when stopped.
 */
interface ActivityLifecycle : ActivityCallbacks
