/*
 * Takes an SnLog and exposes it typed as the Logger interface.
 */
package app.config

import app.events.Logger
import app.events.SnLog

class LoggerHolder(logger: SnLog) {
    val logger: Logger = logger
}
