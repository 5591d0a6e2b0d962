/*
 * Returns a newly built default crash config on every read, and reset does nothing.
 */
package app.region

import app.model.Config

class CrashShieldConfig : CrashShieldConfigSource {
	override val config: Config.CrashConfig
		get() = Config.CrashConfig()

	override fun reset() {}
}
