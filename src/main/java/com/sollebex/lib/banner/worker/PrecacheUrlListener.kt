/*
 * Serves as the loadAllUrls callback: for each URL it logs and reports that URL as precached with
 * onResult(url, true), which doWork wires to the status store.
 */
package com.sollebex.lib.banner.worker

import app.banner.Callback

class PrecacheUrlListener(
    private val worker: PrecacheBannerWebViewWorker,
    private val callback: Callback
): (String) -> Unit {
    override fun invoke(url: String) {
        worker.apply {
            logger.logDebug(tag = PrecacheBannerWebViewWorker.WORKER_TAG, message = "set precached url=$url")
            callback.onResult(url, true)
        }
    }
}
