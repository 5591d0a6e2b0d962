/*
 * Cleanup task that, under the cache's lock, trims the cache and rebuilds its journal when
 * needsRebuild reports it, recording IOException failures in the cache's flags instead of
 * throwing; each path that returns gives -1.
 */
package app.diskcache;

import okio.q_2;

import java.io.IOException;

public final class JournalCleanup extends wi.a_2 {
    public final VideoViewModel cache;

    public JournalCleanup(final VideoViewModel cache, final String name) {
        super(name, true);
        this.cache = cache;
    }

    @Override
    public final long a() {
        final var cache = this.cache;
        synchronized (cache) {
            if (!cache.initialized || cache.closing) {
                // Nothing to do
                return -1L;
            }
            try {
                cache.trimToSize();
            } catch (final IOException ignored) {
                // A failed trim sets journalFailed but still lets the rebuild step run.
                cache.journalFailed = true;
            }
            try {
                if (cache.needsRebuild()) {
                    cache.rebuildJournal();
                    // operationCount resets only after a successful rebuild; if rebuildJournal
                    // throws, rebuildFailed and lastError are set instead.
                    cache.operationCount = 0;
                }
            } catch (final IOException ignored) {
                cache.rebuildFailed = true;
                cache.lastError = q_2.a(new hj.f_2());
            }
            return -1L;
        }
    }
}
