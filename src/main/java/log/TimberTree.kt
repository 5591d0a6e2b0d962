package log

import timber.log.Timber

/**
 * The tree TimberInitializer plants at start: Timber's debug tree, which tags each line with the
 * calling class and writes it to Logcat.
 */
class TimberTree : Timber.DebugTree()
