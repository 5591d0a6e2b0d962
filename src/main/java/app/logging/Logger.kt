/*
 * Fans each log call out to every Tree in treesSnapshot through the single ForestTree broadcaster.
 * Each Tree turns a message, its format arguments and an optional Throwable into one string and
 * passes it to its own log implementation. A tag set through tag or setTag goes into each tree's
 * ThreadLocal and is used up by that thread's next prepareAndLog, so it labels one call only. Each
 * broadcast reads the volatile snapshot array once, so the loop keeps a fixed list of trees even
 * if the field is replaced meanwhile.
 */
package app.logging

import android.content.ActivityNotFoundException
import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter

@Suppress("unused")
object Logger {

	val broadcaster: ForestTree

	val trees: ArrayList<Tree>

	abstract class Tree {
		// Kept per thread, so a tag set on one thread never labels another thread's message.
		val tag = ThreadLocal<String>()

		open fun verbose(message: String?, vararg args: Any?) {
			prepareAndLog(Log.VERBOSE, null, message, *args)
		}

		open fun debug(message: String?, vararg args: Any?) {
			prepareAndLog(Log.DEBUG, null, message, *args)
		}

		open fun info(message: String?, vararg args: Any?) {
			prepareAndLog(Log.INFO, null, message, *args)
		}

		open fun error(message: String?, vararg args: Any?) {
			prepareAndLog(Log.ERROR, null, message, *args)
		}

		open fun error(message: String?, t: Throwable?, vararg args: Any?) {
			prepareAndLog(Log.ERROR, t, message, *args)
		}

		open fun error(e: Throwable?) {
			prepareAndLog(Log.ERROR, e, null)
		}

		open fun debug(e: Throwable?) {
			prepareAndLog(Log.DEBUG, e, null)
		}

		open fun warn(message: String?, vararg args: Any?) {
			prepareAndLog(Log.WARN, null, message, *args)
		}

		open fun warn(e: IllegalStateException?) {
			prepareAndLog(Log.WARN, e, null)
		}

		open fun warn(message: String?, e: ActivityNotFoundException?, vararg args: Any?) {
			prepareAndLog(Log.WARN, e, message, *args)
		}

		// The fixed message is formatted with args only when some are passed.
		open fun debugSecurity(e: SecurityException?, vararg args: Any) {
			prepareAndLog(Log.DEBUG, e, "Tried to get last image without permissions", *args)
		}

		// Formats the message, appends the stack trace and hands the result to log()
		fun prepareAndLog(priority: Int, t: Throwable?, message: String?, vararg args: Any?) {
			// The tag is read and cleared before the empty-input check, so it is used up even when
			// nothing gets logged.
			var t = t
			var message = message
			var tag = this.tag.get()
			if (tag != null) {
				this.tag.remove()
			}
			if (!message.isNullOrEmpty()) {
				// Formatting runs only when args are given, so a plain message with a literal % is
				// left as it is; info("%d rocks", 3) logs "3 rocks".
				if (args.isNotEmpty()) {
					message = String.format(message, *args)
				}
				if (t != null) {
					message = "$message\n${getStackTraceString(t)}"
				}
			} else if (t != null) {
				message = getStackTraceString(t)
			} else {
				// With neither a message nor a Throwable there is nothing to log.
				return
			}

			log(priority, tag, message, t)
		}

		private fun getStackTraceString(t: Throwable): String {
			val sw = StringWriter(256)
			val pw = PrintWriter(sw, false)
			t.printStackTrace(pw)
			pw.flush()
			return sw.toString()
		}

		// Receives the final text, which is never null, and the Throwable, which is kept for
		// implementations that want it.
		abstract fun log(priority: Int, tag: String?, message: String, t: Throwable?)
	}

	/**
	 * Overrides every open entry point so that it forwards the raw arguments, and each tree
	 * formats and filters on its own.
	 */
	class ForestTree : Tree() {
		/**
		 * Sets the tag in every tree for the current thread only, since each tree reads it back
		 * from its own ThreadLocal.
		 */
		fun setTag(tag: String) {
			for (tree: Tree in treesSnapshot) {
				tree.tag.set(tag)
			}
		}

		/**
		 * Throws if reached, because all overridden entry points forward to other trees instead of
		 * calling prepareAndLog here.
		 */
		override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
			throw AssertionError()
		}

		override fun verbose(message: String?, vararg args: Any?) {
			for (tree: Tree in treesSnapshot) {
				tree.verbose(message, *args)
			}
		}

		override fun debug(message: String?, vararg args: Any?) {
			for (tree: Tree in treesSnapshot) {
				tree.debug(message, *args)
			}
		}

		override fun info(message: String?, vararg args: Any?) {
			for (tree: Tree in treesSnapshot) {
				tree.info(message, *args)
			}
		}

		override fun error(message: String?, vararg args: Any?) {
			for (tree: Tree in treesSnapshot) {
				tree.error(message, *args)
			}
		}

		override fun error(message: String?, t: Throwable?, vararg args: Any?) {
			for (tree: Tree in treesSnapshot) {
				tree.error(message, t, *args)
			}
		}

		override fun error (e: Throwable?) {
			for (tree: Tree in treesSnapshot) {
				tree.error(e)
			}
		}

		override fun debug(t: Throwable?) {
			for (tree: Tree in treesSnapshot) {
				tree.debug(t)
			}
		}

		override fun warn(message: String?, vararg args: Any?) {
			for (tree: Tree in treesSnapshot) {
				tree.warn(message, *args)
			}
		}

		override fun warn(t: IllegalStateException?) {
			for (tree: Tree in treesSnapshot) {
				tree.warn(t)
			}
		}

		override fun warn(message: String?, t: ActivityNotFoundException?, vararg args: Any?) {
			for (tree: Tree in treesSnapshot) {
				tree.warn(message, t, *args)
			}
		}

		override fun debugSecurity(e: SecurityException?, vararg args: Any) {
			for (tree: Tree in treesSnapshot) {
				tree.debugSecurity(e, *args)
			}
		}

	}

	@Volatile
	var treesSnapshot: Array<Tree> = emptyArray()

	init {
		trees = ArrayList()
		broadcaster = ForestTree()
	}

	/** Sets the tag of the next log call on this thread; returns [broadcaster] for that call. */
	fun tag(tag: String): ForestTree = broadcaster.also { it.setTag(tag) }

	fun setTag(tag: String) = broadcaster.setTag(tag)

	fun debug(message: String?, vararg args: Any?) = broadcaster.debug(message, *args)

	fun error(e: Throwable?) = broadcaster.error(e)
}
