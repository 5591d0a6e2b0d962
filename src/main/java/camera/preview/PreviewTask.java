/*
 * Packs several callbacks into one type whose three Object fields mean different things depending
 * on the constructor used. a() tears down a preview stream: it clears the shared stream-state
 * slot, cancels the controller's pending future and withdraws the controller's entry from a camera
 * registry. apply writes one event with its context, payload chunks and metadata to SQLite in mode
 * 2, and in every other mode reads events from a cursor into a list. c() creates a
 * CaptureResultCallback, records it in a pending list and registers it on the control.
 */
package camera.preview;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import androidx.camera.view.PreviewView;
import androidx.camera.view.PreviewView$a;

import app.lib.runnable.p_2;

import e0.x0_2;
import e0.y_2;
import e0.z_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import r7.m_2;
import r7.s_2;

import app.dispatch.f0_2;
import app.dispatch.n_2;

import y7.o_2;

/**
 * Several callbacks in one class; {@code mode} selects the one that {@link #apply} runs.
 */
public final class PreviewTask implements w0.b_2.c_2, androidx.camera.view.c_2.a_2, o_2.a_2 {

    /**
     * Only apply switches on mode: 2 selects the insert branch and any other value selects the
     * cursor-reading branch; a() and c() ignore it.
     */
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Mode 1 layout used by a(): first is the controller, second the state holder, third the
     * registry.
     */
    public PreviewTask(
            PreviewView$a stateHolder,
            androidx.camera.view.a_2 controller,
            z_2 registry
    ) {
        this.mode = 1;
        this.second = stateHolder;
        this.first = controller;
        this.third = registry;
    }

    /**
     * Generic layout. Mode 2 expects store, event and context in that order, and c() reads second
     * as the control and third as the pending list.
     */
    public PreviewTask(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Mode 3 layout for the cursor branch. Note that the request context goes in second and the
     * output list in third, the reverse of the parameter order.
     */
    public PreviewTask(o_2 eventStore, ArrayList events, s_2 requestContext) {
        this.mode = 3;
        this.first = eventStore;
        this.second = requestContext;
        this.third = events;
    }

    /**
     * Resets the stream state to idle and cancels the pending work.
     */
    public final void a() {
        // The casts hold only when the fields were set by the mode 1 constructor; any other layout
        // fails here with ClassCastException.
        PreviewView$a stateHolder = (PreviewView$a) second;
        androidx.camera.view.a_2 controller = (androidx.camera.view.a_2) first;
        z_2 registry = (z_2) third;
        AtomicReference streamStateRef = stateHolder.this$0.f;
        // The slot is cleared and the state set to IDLE only if it still holds this controller. If
        // another thread has already put a different value there, the loop exits and the state is
        // left alone.
        do {
            if (streamStateRef.compareAndSet(controller, null)) {
                controller.a(PreviewView.f_2.IDLE);
                break;
            }
        } while (streamStateRef.get() == controller);

        // The future is cancelled without interrupting a running task, and the field is nulled so
        // that later teardown does not cancel it again.
        Future pendingFuture = controller.e;
        if (pendingFuture != null) {
            pendingFuture.cancel(false /* mayInterruptIfRunning */);
            controller.e = null;
        }

        x0_2 cameraRegistry = ((x0_2) registry.e());

        // Removal and flag reset happen under the lock on the registry's map, so a concurrent
        // caller cannot find the entry halfway through removal.
        synchronized (cameraRegistry.b) {
            // remove
            x0_2.a_2 pendingCapture = (x0_2.a_2) cameraRegistry.b.remove(controller);

            // An entry exists only if the controller was still registered. Its a flag is set to
            // false before the follow-up n_2 task is posted to the executor from g0.a_2.c().
            if (pendingCapture != null) {
                // set false
                pendingCapture.a.set(false);
                // call back
                g0.a_2.c().execute(
                        new n_2(9, cameraRegistry, pendingCapture));
            }
        }
    }

    @Override
    public final Object apply(Object input) {
        // Mode 2 returns the new event id as a Long, or -1L when storage is full. The other branch
        // returns null and delivers its results through the list in third.
        switch (mode) {
            case 2: {
                o_2 store = (o_2) first;
                r7.n_2 event = (r7.n_2) second;
                s_2 context = (s_2) third;

                SQLiteDatabase database = (SQLiteDatabase) input;
                o7.b_2 defaultEncoding = o_2.f;

                // Database size in bytes is page count times page size; for example, 1000 pages of
                // 4096 bytes gives 4,096,000.
                long pageCount = store.i()
                        .compileStatement("PRAGMA page_count").simpleQueryForLong();
                long pageSize = store.i()
                        .compileStatement("PRAGMA page_size").simpleQueryForLong();
                long byteSize = pageCount * pageSize;

                y7.e_2 config = store.d;
                // At or above the limit from config.e(), nothing is written. The drop is recorded
                // once through store.h with CACHE_FULL and the event's transport name, and -1L is
                // returned.
                if (byteSize >= config.e()) {

                    String transportName = event.g();
                    store.h(1L, u7.c_2.a_2.CACHE_FULL, transportName);
                    return -1L;
                } else {

                    // The context row is reused when o_2.k finds one; otherwise it is inserted
                    // with next_request_ms 0, and extras stored as Base64 only when present.
                    Long contextId = o_2.k(database, context);
                    int extras = 0;

                    if (contextId != null) {
                        contextId = Long.valueOf(contextId.longValue());
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("backend_name", context.b());
                        values.put("priority", Integer.valueOf(b8.a_2.a(context.d())));
                        values.put("next_request_ms", Integer.valueOf(extras));
                        if (context.c() != null) {
                            values.put(
                                    "extras",
                                    Base64.encodeToString(context.c(), 0)
                            );
                        }
                        contextId = Long.valueOf(database.insert("transport_contexts", null, values));
                    }

                    // From here the variable extras holds the inline byte limit from config.d(),
                    // no longer the zero used for next_request_ms.
                    extras = config.d();
                    byte[] payloadBytes = event.d().b;
                    // A payload whose length equals the limit still counts as inline; only longer
                    // ones are split.
                    boolean isInline = payloadBytes.length <= extras;

                    ContentValues values = new ContentValues();
                    values.put("context_id", contextId);
                    values.put("transport_name", event.g());
                    values.put("timestamp_ms", Long.valueOf(event.e()));
                    values.put("uptime_ms", Long.valueOf(event.h()));
                    values.put("payload_encoding", event.d().a.a);
                    values.put("code", event.c());
                    values.put("num_attempts", Integer.valueOf(0));
                    values.put("inline", Boolean.valueOf(isInline));

                    // A non-inline event row stores an empty payload, and its bytes go to
                    // event_payloads after the row id is known.
                    byte[] payload = isInline ? payloadBytes : new byte[0];
                    values.put("payload", payload);

                    long eventId = database.insert("events", null, values);

                    if (!isInline) {
                        // payloads above the inline limit are stored in numbered chunks
                        int chunkCount = (int) Math.ceil(((double) payloadBytes.length) / extras);
                        // With a limit of 100 and a 250-byte payload there are ceil(2.5) = 3
                        // chunks: bytes 0–100, 100–200 and 200–250, numbered 1 to 3.
                        for (int seqNum = 1; seqNum <= chunkCount; seqNum++) {
                            int start = (seqNum - 1) * extras;
                            int end = Math.min(seqNum * extras, payloadBytes.length);
                            byte[] chunk = Arrays.copyOfRange(payloadBytes, start, end);

                            ContentValues chunkValues = new ContentValues();
                            chunkValues.put("event_id", Long.valueOf(eventId));
                            chunkValues.put("sequence_num", Integer.valueOf(seqNum));
                            chunkValues.put("bytes", chunk);
                            database.insert("event_payloads", null, chunkValues);
                        }
                    }


                    // Each metadata entry becomes one event_metadata row tied to the new event id;
                    // an empty map adds no rows.
                    Map<String, String> unmodifiableMap = Collections.unmodifiableMap(event.b());

                    Iterator<Map.Entry<String, String>> iterator = unmodifiableMap.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        String name = entry.getKey();
                        String value = entry.getValue();

                        ContentValues metadataValues = new ContentValues();
                        metadataValues.put("event_id", Long.valueOf(eventId));
                        metadataValues.put("name", name);
                        metadataValues.put("value", value);
                        database.insert("event_metadata", null, metadataValues);
                    }

                    return Long.valueOf(eventId);
                }
            }
            default: {
                // Cursor branch: every row becomes a y7.b_2 holding the row id, the context from
                // second and the rebuilt event, and is appended to the list in third.
                Cursor cursor = (Cursor) input;

                o_2 store2 = (o_2) first;

                s_2 context2 = (s_2) second;

                List safeList = (List) third;

                o7.b_2 defaultEncoding2 = o_2.f;
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    // Column 7 is the inline flag and any non-zero value counts as true. The other
                    // columns read are 0 for the id, 1 for the transport name, 2 and 3 for the two
                    // longs, 4 for the encoding, 5 for the blob and 6 for the code.
                    boolean isInline = cursor.getInt(7) != 0;

                    r7.h_2.a_2 builder = new r7.h_2.a_2();
                    builder.f = new HashMap<>();
                    String transportName = cursor.getString(1);

                    // A row without a transport name aborts the read with NullPointerException;
                    // events already added stay in the list.
                    if (transportName == null) {
                        throw new NullPointerException("Null transportName");
                    } else {
                        builder.a = transportName;
                        builder.d = cursor.getLong(2);
                        builder.e = cursor.getLong(3);

                        if (isInline) {
                            String encoding = cursor.getString(4);
                            o7.b_2 encoding2;

                            // A null encoding column falls back to the shared default encoding
                            // o_2.f in both payload paths.
                            if (encoding == null) {
                                encoding2 = o_2.f;
                            } else {
                                encoding2 = new o7.b_2(encoding);
                            }
                            byte[] bytes = cursor.getBlob(5);
                            builder.c(new m_2(encoding2, bytes));
                        } else {
                            String encoding = cursor.getString(4);
                            o7.b_2 encoding2;

                            if (encoding == null) {
                                encoding2 = o_2.f;
                            } else {
                                encoding2 = new o7.b_2(encoding);
                            }

                            // Chunks are queried in sequence_num order, the same 1-based order
                            // used on insert, and o_2.x with f0_2(9) produces the byte array from
                            // that cursor.
                            SQLiteDatabase database3 = store2.i();
                            Cursor cursor2 = database3.query(
                                    "event_payloads",
                                    new String[]{"bytes"},
                                    "event_id = ?",
                                    new String[]{String.valueOf(eventId)},
                                    null, null, "sequence_num");

                            f0_2 blobMapper = new f0_2(9);
                            byte[] bytes = (byte[]) o_2.x(cursor2, blobMapper);

                            builder.c(new m_2(encoding2, bytes));
                        }

                        // A null code column leaves builder.b unset instead of reading it as 0.
                        if (!cursor.isNull(6)) {
                            builder.b = cursor.getInt(6);
                        }

                        r7.h_2 event = builder.b();
                        y7.b_2 storedEvent = new y7.b_2(eventId, context2, event);
                        safeList.add(storedEvent);
                    }
                }
                return null;
            }
        }
    }

    /**
     * Waits for capture result to become available.
     */
    @Override
    public final Object c(w0.b_2.a_2 handle) {
        // The fields are cast as control and pending list whatever the mode, so this task must be
        // built with that layout.
        p_2 control = (p_2) second;
        List pendingRequests = (List) third;

        CaptureResultCallback callback = new CaptureResultCallback(handle, control);

        // The callback is recorded in the pending list before d registers it with the executor
        // from g0.a_2.a().
        pendingRequests.add(callback);

        ((y_2) control).d(g0.a_2.a(), callback);

        // The returned string only labels this wait.
        return "waitForCaptureResult";
    }
}
