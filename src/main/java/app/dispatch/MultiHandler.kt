/*
 * Each instance picks its behaviour from the kind value given to its constructor, and every
 * interface method branches on that value. The handler converts values: minSdkVersion as text, a
 * check that a cursor has rows, and crash reports encoded to UTF-8 JSON bytes. It also parses
 * rollout assignments and execution threads from JSON, rejecting records that lack required
 * fields. It forwards HTTP log lines to a shared logger and reacts to feature-gate results. In the
 * gate callback, kind 2 asks the gate about further features using new handlers, so a kind-5
 * instance later lands in the default branch that installs crash handling and uploads instrument
 * reports.
 */
package app.dispatch

import android.content.Context
import android.database.Cursor
import android.hardware.camera2.TotalCaptureResult
import android.util.JsonReader
import android.util.Log
import app.arch.Transform
import tensor.NativeFeatureBridge
import app.cloudbridge.CloudBridgeSettings
import app.cloudbridge.SettingsCallback
import app.core.MultiCallback
import app.crash.CrashShield
import app.crashreport.UncaughtCrashHandler
import app.errors.Throwables
import app.eventstore.EventStore
import app.http.LoggingInterceptor
import app.instrument.InstrumentFiles
import app.instrument.InstrumentReport
import app.instrument.ReportUploadCallback
import app.instrument.ShieldReporter
import app.internal.CrashGate
import app.internal.FeatureGate
import app.internal.ReportFileFilter
import app.internal.RequestChecks
import app.internal.SdkLog
import app.logging.Logger
import app.reportmodel.CrashReport
import app.reportmodel.ExecutionThread
import app.reportmodel.RolloutAssignment
import app.reportmodel.RolloutVariant
import app.reports.ReportJsonTransform
import app.sdk.AppContext
import app.sdk.LogCategory
import app.sdk.RequestBatch
import app.sdk.RequestMethod
import app.sdk.RequestTask
import app.sdk.SdkRequest
import app.sdk.SdkSettings
import app.tasks.SdkTask
import app.threadcheck.ThreadCheck
import app.transport.PayloadTransformer
import app.transport.ScheduleCallback
import app.versions.VersionComponent
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject

/**
 * The kind field is the only state and never changes after construction; each interface method
 * reads only the kinds it handles and sends every other value to its fallback branch.
 */
class MultiHandler(val kind: Int) : Transform, FeatureGate.Listener, ScheduleCallback,
    EventStore.Mapper, TextInputLayout.e_2, LoggingInterceptor.LogSink,
    ReportJsonTransform.JsonObjectReader, PayloadTransformer, VersionComponent.Extractor {

    /**
     * Returns the app's minSdkVersion as decimal text, for example "24" for a minSdkVersion of 24,
     * or an empty string when the context has no application info.
     */
    override fun extract(context: Context): String {
        val applicationInfo = context.applicationInfo
        return if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
    }

    /**
     * Kind 7 yields true only when the cursor holds at least one row, so a count of 0 gives false;
     * kind 0 yields false; every other kind encodes a CrashReport to JSON text and returns its
     * UTF-8 bytes, so any other input type throws ClassCastException.
     */
    override fun apply(o: Any?): Any? = when (kind) {
        0 -> {
            val result = o as TotalCaptureResult?
            false
        }
        7 -> {
            val cursor = o as Cursor
            cursor.count > 0
        }
        else -> ReportJsonTransform.encoder.encode(o as CrashReport)
            .toByteArray(Charset.forName("UTF-8"))
    }

    /**
     * Kind 10 parses a rollout assignment and any other kind parses an execution thread; unknown
     * keys are skipped in both, so extra fields do not break parsing, and reader IOExceptions
     * propagate to the caller.
     */
    @Throws(IOException::class)
    override fun read(reader: JsonReader): Any {
        return when (kind) {
            10 -> {
                val builder = RolloutAssignment.Builder()
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "parameterKey" -> {
                            val parameterKey = reader.nextString() ?: throw NullPointerException("Null parameterKey")
                            builder.parameterKey = parameterKey
                        }
                        "templateVersion" -> builder.templateVersion = reader.nextLong()
                        "rolloutVariant" -> {
                            // The nested rolloutVariant object is read in its own loop, and both
                            // of its ids are required.
                            reader.beginObject()
                            var rolloutId: String? = null
                            var variantId: String? = null
                            while (reader.hasNext()) {
                                when (reader.nextName()) {
                                    "variantId" -> variantId =
                                        reader.nextString() ?: throw NullPointerException("Null variantId")
                                    "rolloutId" -> rolloutId =
                                        reader.nextString() ?: throw NullPointerException("Null rolloutId")
                                    else -> {
                                        reader.skipValue()
                                    }
                                }
                            }
                            reader.endObject()
                            // Missing names are collected with a leading space each, so a variant
                            // with neither id fails with "Missing required properties: rolloutId
                            // variantId".
                            var str = if (rolloutId == null) " rolloutId" else ""
                            if (variantId == null) {
                                str += " variantId"
                            }
                            if (!str.isEmpty()) {
                                throw IllegalStateException("Missing required properties:$str")
                            }
                            builder.rolloutVariant = RolloutVariant(rolloutId, variantId)
                        }
                        "parameterValue" -> {
                            val parameterValue =
                                reader.nextString() ?: throw NullPointerException("Null parameterValue")
                            builder.parameterValue = parameterValue
                        }
                        else ->
                            reader.skipValue()
                    }
                }
                // The closing endObject must pair with the opening beginObject, and build() then
                // assembles the assignment from whichever fields were set.
                reader.endObject()
                builder.build()
            }
            else -> {
                // The three required thread fields start as null so that their absence can be
                // detected after the loop, and str gathers the names of the missing ones.
                var str = ""
                var name: String? = null
                var importance: Int? = null
                var frames: List<Any?>? = null
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "frames" -> {
                            // Each array element is parsed as a frame by the shared report
                            // transform, and the list is wrapped read-only; an empty array still
                            // counts as present.
                            val builder = ArrayList<Any?>()
                            reader.beginArray()
                            while (reader.hasNext()) {
                                builder.add(ReportJsonTransform.parseFrame(reader))
                            }
                            reader.endArray()
                            frames = Collections.unmodifiableList(builder)
                            if (frames == null) {
                                throw NullPointerException("Null frames")
                            }
                        }
                        "name" -> name = reader.nextString() ?: throw NullPointerException("Null name")
                        "importance" -> importance = reader.nextInt()
                        else ->
                            reader.skipValue()
                    }
                }
                reader.endObject()
                // For example, a thread object that has only frames fails with "Missing required
                // properties: name importance".
                if (name == null) {
                    str = " name"
                }
                if (importance == null) {
                    str += " importance"
                }
                if (frames == null) {
                    str = androidx.datastore.preferences.protobuf.t_2.c(str, " frames")
                }
                if (!str.isEmpty()) {
                    throw IllegalStateException("Missing required properties:$str")
                }
                // The non-null assertions hold here because an empty missing-field message means
                // all three fields were read.
                ExecutionThread(name!!, importance!!, frames!!)
            }
        }
    }

    /**
     * The scheduling outcome is ignored, including any exception passed in.
     */
    override fun onScheduled(e: Exception?) {}

    /**
     * The broadcaster is shared, so its tag is set to HttpLogging right before each debug message
     * rather than once.
     */
    fun logMessage(message: String) {
        val broadcaster = Logger.broadcaster
        broadcaster.setTag("HttpLogging")
        broadcaster.debug(message)
    }

    /**
     * This method receives the result of a feature gate check, and every branch does nothing when
     * enable is false.
     */
    override fun onCompleted(enable: Boolean) {
        when (kind) {
            // When automatic logging is on, kind 2 asks the gate about three report features, each
            // with its own handler; the crash-report answer returns to this method as kind 5.
            2 -> {
                if (enable && SdkSettings.isAutoLogEnabled()) {
                    FeatureGate.check(MultiHandler(5), FeatureGate.Feature.CrashReport)
                    FeatureGate.check(ReportHandler(8), FeatureGate.Feature.ErrorReport)
                    FeatureGate.check(MultiCallback(4), FeatureGate.Feature.AnrReport)
                }
            }
            3 -> {
                if (enable) {
                    // This step is skipped once CrashShield has recorded a failure for the bridge
                    // class, and any throwable raised while scheduling is passed to CrashShield
                    // instead of escaping.
                    if (!CrashShield.isTracked(NativeFeatureBridge::class.java)) {
                        try {
                            CrashGate.runOnWorker(SdkTask(2))
                        } catch (e: Throwable) {
                            CrashShield.handle(NativeFeatureBridge::class.java, e)
                        }
                    }
                }
            }
            // Kind 4 sends an asynchronous GET to the app's cloudbridge_settings path, and
            // SettingsCallback receives the response; the request is logged before it is sent, and
            // a JSONException is logged under the same tag instead of being thrown.
            4 -> {
                if (enable) {
                    val tag = CloudBridgeSettings.tag
                    val loggingBehavior = LogCategory.APP_EVENTS

                    try {
                        val callback = SettingsCallback()

                        SdkRequest(
                            null,
                            AppContext.applicationId() + "/cloudbridge_settings",
                            null,
                            RequestMethod.GET,
                            callback,
                            32
                        )
                            .run {
                                SdkLog.Companion.log(
                                    loggingBehavior, tag as String,
                                    " \n\nCreating Graph Request: \n=============\n%s\n\n ", this
                                )
                                executeAsync()
                            }

                    } catch (e: JSONException) {
                        SdkLog.Companion.log(
                            loggingBehavior, tag as String,
                            " \n\nGraph Request Exception: \n=============\n%s\n\n ",
                            Throwables.describe(e)
                        )
                    }
                }
            }
            else -> {
                if (enable) {
                    // The install runs under the shared lock so that two enables cannot both
                    // install a handler. The existing default handler is passed to the new one,
                    // and the instance check makes a repeat enable only log a warning.
                    synchronized(UncaughtCrashHandler.lock) {
                        if (SdkSettings.isAutoLogEnabled())
                            UncaughtCrashHandler.Companion.sendPreviousReports() // Send any previous crash reports.
                        if (UncaughtCrashHandler.instance != null) {
                            Log.w("e7.b", "Already enabled!")
                        } else {
                            UncaughtCrashHandler.instance =
                                UncaughtCrashHandler(Thread.getDefaultUncaughtExceptionHandler())
                            Thread.setDefaultUncaughtExceptionHandler(UncaughtCrashHandler.instance)
                        }
                    }
                    // With crash shielding enabled, pending instrument reports are uploaded, but
                    // only when automatic logging is on and CrashGate is not restricted.
                    if (FeatureGate.isEnabled(FeatureGate.Feature.CrashShield)) {
                        ShieldReporter.enabled = true

                        if (SdkSettings.isAutoLogEnabled() && !CrashGate.isRestricted()) {
                            val dir = InstrumentFiles.reportDir()
                            // A missing directory and a failed listing both give an empty array,
                            // so no request is built.
                            val files: Array<File> =
                                if (dir == null) arrayOf() else dir.listFiles(ReportFileFilter(1)) ?: arrayOf()
                            val instrumentRequests = mutableListOf<SdkRequest>()
                            for (f in files) {
                                val report = InstrumentReport.Companion.load(f)
                                // Invalid reports are skipped. Each valid report becomes its own
                                // POST to the app's instruments path, with the report text under
                                // the crash_shield key, and ReportUploadCallback receives that
                                // report's response.
                                if (report.isValid()) {
                                    val attachment = JSONObject()
                                    try {
                                        attachment.put("crash_shield", report.toString())
                                        SdkRequest.Companion.newPost(
                                            null,
                                            String.format("%s/instruments", AppContext.applicationId()),
                                            attachment,
                                            ReportUploadCallback(report)
                                        ).run {
                                            instrumentRequests.add(this)
                                        }
                                    } catch (e: JSONException) {
                                        // a report that cannot be attached is skipped
                                    }
                                }
                            }
                            // All requests are sent as one batch on the SDK executor, and nothing
                            // is sent when no report qualified.
                            if (instrumentRequests.isNotEmpty()) {
                                val box = RequestBatch(instrumentRequests)
                                RequestChecks.validate(box)
                                RequestTask(box).executeOnExecutor(AppContext.executor(), *arrayOfNulls<Void>(0))
                            }
                        }
                        // CrashShield is switched on after the upload attempt, whether or not any
                        // reports were found.
                        CrashShield.enabled = true
                    }
                    if (FeatureGate.isEnabled(FeatureGate.Feature.ThreadCheck)) {
                        ThreadCheck.state
                    }
                }
            }
        }
    }
}
