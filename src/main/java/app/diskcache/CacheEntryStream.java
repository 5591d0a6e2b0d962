/*
 * Wraps a stream for one cache entry so that closing it lowers the entry's open count, and removes
 * the entry from the cache once that count reaches 0 while the entry is a zombie.
 */
package app.diskcache;

import okio.c0_2;
import okio.l_2;

import java.io.IOException;

import kotlin.Unit;

public final class CacheEntryStream extends l_2 {

    public final VideoViewModel cache;
    public final VideoViewModel.Entry entry;
    public boolean closed;

    public CacheEntryStream(final c0_2 delegate, final VideoViewModel cache, final VideoViewModel.Entry entry) {
        super(delegate);
        this.cache = cache;
        this.entry = entry;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        // The flag lets only the first close lower the count; with openCount 2, closing both
        // streams leaves 0.
        if (!closed) {
            closed = true;
            final var cache = this.cache;
            final var entry = this.entry;
            synchronized (cache) {
                final var openCount = --entry.openCount;
                if (openCount == 0 && entry.zombie) {
                    cache.removeEntry(entry);
                }
                final Unit unit = Unit.INSTANCE;
            }
        }
    }
}
