/*
 * Wraps FFmpegKit and FFprobeKit for the app layer. execFFmpeg and execFFprobe start an
 * asynchronous session and store it in the shared sessions map under a generated job id. They turn
 * the session's completion, log and statistics callbacks into success, fail, complete, onLog and
 * onProgress calls. Each recipe function builds an argument list from typed options and passes it
 * to the exec layer through execFFmpegRecipe or execFFprobeRecipe. cancel, isRunning and dispose
 * look jobs up in the same map, and the ByJs functions copy JSON-object options into the typed
 * options before calling the same entry points.
 */
package uts.sdk.modules.hansFfmpeg

import android.os.Handler
import android.os.Looper

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.FFprobeSession
import com.arthenica.ffmpegkit.Log
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Session
import com.arthenica.ffmpegkit.SessionState
import com.arthenica.ffmpegkit.Statistics

import io.dcloud.uts.Date
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.div
import io.dcloud.uts.inc
import io.dcloud.uts.indexOf
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.toFixed
import io.dcloud.uts.toLowerCase
import io.dcloud.uts.toString

val UniErrorSubject: String = "hans-ffmpeg"

/**
 * Error codes used when building HansFFmpegFailImpl values in this file: 9020101 for an empty
 * argument list, 9020301 when a NoClassDefFoundError is caught, 9020401 for a finished but
 * unsuccessful session, 9020501 for a canceled one, and 9020601 for any other thrown error.
 */
val HansFFmpegErrors: Map<Number, String> = Map(
    _uA(
        _uA(9020101, "invalid args"),
        _uA(9020201, "platform not supported"),
        _uA(9020301, "native init failed"),
        _uA(9020401, "execute failed"),
        _uA(9020501, "canceled"),
        _uA(9020601, "internal error")
    )
)

/**
 * Passed by info as the first console argument, so every log line from this module starts with it.
 */
val LOG_PREFIX: String = "[hans-ffmpeg]"

/**
 * Gate checked by info on every call. It starts false, so nothing is printed until setLogEnabled
 * turns it on.
 */
var logEnabled: Boolean = false

/**
 * Counter shared by ffmpeg and ffprobe jobs. createJobId increments it before use, so the first id
 * ends in "-1".
 */
var jobSeq: Number = 0

/**
 * Running and finished sessions keyed by job id. Entries are added only after a session is
 * scheduled and are removed only by dispose, so finished jobs stay here until the caller disposes
 * them.
 */
val sessions: Map<String, Session> = Map<String, Session>()

/**
 * Reads the kit and FFmpeg version strings, replacing nulls with "". If the native config cannot
 * be reached, the catch returns an all-empty version instead of throwing.
 */
val getVersion = fun(): HansFFmpegKitVersion {
    try {
        val kitVersion = FFmpegKitConfig.getVersion() ?: ""
        val ffmpegVersion = FFmpegKitConfig.getFFmpegVersion() ?: ""
        info("getVersion", _uO(
            "platform" to "android",
            "kit" to kitVersion,
            "ffmpeg" to ffmpegVersion
        ))
        return HansFFmpegKitVersion(kitVersion, ffmpegVersion, ffmpegVersion)
    } catch (e: Throwable) {
        info("getVersion:fail", _uO("platform" to "android", "cause" to e))
        return HansFFmpegKitVersion("", "", "")
    }
}

/**
 * Returns the app cache directory as an absolute path. It returns "" when no application context
 * is available yet, so callers must treat an empty string as "no directory".
 */
val getWorkDir: () -> String = fun(): String {
    val context = UTSAndroid.getAppContext()
    if (context == null) {
        info("getWorkDir:fail", _uO("platform" to "android", "message" to "no app context"))
        return ""
    }
    val path = context.getCacheDir().getAbsolutePath()
    info("getWorkDir", _uO("platform" to "android", "path" to path))
    return path
}

/**
 * Flips the module-wide logging switch, then reports through the callback trio. On success,
 * complete receives an empty object. On a thrown error, fail and complete both receive a 9020601
 * error carrying the cause.
 */
val setLogEnabled: (options: HansFFmpegSetLogEnabledOptions) -> Unit = fun(options: HansFFmpegSetLogEnabledOptions): Unit {
    try {
        _setLogEnabledInternal(options.enabled)
        info("setLogEnabled", _uO("platform" to "android", "enabled" to options.enabled))
        options.success?.invoke()
        options.complete?.invoke(_uO())
    } catch (e: Throwable) {
        val err = HansFFmpegFailImpl(9020601, _uO("cause" to e))
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }
}

// --- 任务控制接口 --- //

val cancel: (jobId: String) -> Boolean = fun(jobId: String): Boolean {
    // Returns true whenever a session is stored under the id, whatever its state. It returns false
    // only for unknown or already disposed ids.
    val session = sessions.get(jobId)
    info("cancel", _uO("jobId" to jobId, "hit" to (session != null)))
    if (session == null) return false
    session.cancel()
    return true
}

/**
 * Reports true only while the stored session's state is RUNNING. Unknown ids and finished, failed
 * or canceled sessions all give false.
 */
val isRunning: (jobId: String) -> Boolean = fun(jobId: String): Boolean {
    val session = sessions.get(jobId) ?: return false
    return session.getState() == SessionState.RUNNING
}

/**
 * Only forgets the session; it does not cancel it. A job disposed while still running keeps
 * executing and still fires its callbacks, but cancel and isRunning can no longer find it.
 */
val dispose: (jobId: String) -> Boolean = fun(jobId: String): Boolean {
    val existed = sessions.has(jobId)
    val ok = sessions.delete(jobId)
    info("dispose", _uO("jobId" to jobId, "existed" to existed, "ok" to ok))
    return ok
}

// --- 低阶执行接口 --- //

fun execFFmpeg(options: HansFFmpegExecOptions): String {
    // The id is created first so every path can report it: the invalid-args return, the scheduled
    // path and the exception path all return this same id.
    val jobId = createJobId("ffmpeg")
    try {
        // An empty argument list is how the recipes signal missing input or output. It is reported
        // as 9020101 synchronously on the caller's thread, before any session exists.
        if (numberEquals(options.args.length, 0)) {
            info("execFFmpeg:invalidArgs", _uO("jobId" to jobId))
            val err = HansFFmpegFailImpl(9020101, _uO("jobId" to jobId))
            options.fail?.invoke(err)
            options.complete?.invoke(err)
            return jobId
        }

        // Start time captured here; collectCompletionPayload subtracts it from the completion time
        // to give durationMs.
        val startedAt = Date.now()
        val collectOutput = boolOrTrue(options.collectOutput)
        val collectLogs = boolOrTrue(options.collectLogs)
        // An interval of 0 or a negative value disables throttling for that callback kind.
        val logIntervalMs = options.logIntervalMs ?: 0
        val progressIntervalMs = options.progressIntervalMs ?: 0
        val onMainThread = boolOrFalse(options.callbackOnMainThread)
        // Throttle timestamps captured by the log and statistics lambdas. Because they start at 0,
        // the first event always passes the interval check.
        var lastProgressAt: Number = 0
        var lastLogAt: Number = 0
        info("execFFmpeg:start", _uO(
            "jobId" to jobId,
            "args" to options.args,
            "collectOutput" to collectOutput,
            "collectLogs" to collectLogs,
            "logIntervalMs" to logIntervalMs,
            "progressIntervalMs" to progressIntervalMs
        ))

        // The library schedules the work and returns the session at once. The three lambdas are
        // invoked later from the library's worker thread, not from this caller.
        val session = FFmpegKit.executeWithArgumentsAsync(options.args.toTypedArray(), fun(session_: FFmpegSession): Unit {
            // Runs once when the session ends. It builds the payload and the result on the worker
            // thread, and only the user callbacks go through runCallback.
            val payload = collectCompletionPayload(jobId, session_, startedAt, collectOutput, collectLogs)
            info("execFFmpeg:complete", _uO(
                "jobId" to jobId,
                "state" to payload.state,
                "returnCode" to payload.returnCode,
                "durationMs" to payload.durationMs,
                "outputLen" to payload.output.length,
                "logsLen" to payload.logs.length
            ))
            val result = HansFFmpegExecResult(
                jobId,
                payload.state,
                payload.returnCode,
                payload.durationMs,
                payload.output,
                payload.logs,
                payload.failStackTrace
            )
            // Maps the derived state to callbacks. "completed" calls success then complete with
            // the result. "canceled" uses 9020501 and every other state uses 9020401; in both
            // cases the result is wrapped in the error and passed to fail then complete.
            runCallback(onMainThread) {
                if (payload.state == "completed") {
                    options.success?.invoke(result)
                    options.complete?.invoke(result)
                } else if (payload.state == "canceled") {
                    val err = HansFFmpegFailImpl(9020501, result)
                    options.fail?.invoke(err)
                    options.complete?.invoke(err)
                } else {
                    val err = HansFFmpegFailImpl(9020401, result)
                    options.fail?.invoke(err)
                    options.complete?.invoke(err)
                }
            }
        }, fun(log: Log): Unit {
            // 按 logIntervalMs 节流日志回调
            if (logIntervalMs > 0) {
                // Events arriving inside the interval are dropped, not queued. With a 500 ms
                // interval and logs at t, t+200 and t+600, only the first and third are delivered.
                val now = Date.now()
                if (now - lastLogAt < logIntervalMs) return
                lastLogAt = now
            }
            runCallback(onMainThread) {
                options.onLog?.invoke(HansFFmpegLogEvent(
                    jobId,
                    log.getLevel()?.getValue() ?: 0,
                    log.getMessage() ?: ""
                ))
            }
        }, fun(statistics: Statistics): Unit {
            // 按 progressIntervalMs 节流进度回调
            if (progressIntervalMs > 0) {
                // Same dropping rule as logs, so the last statistics update before completion can
                // be skipped when it falls inside the interval.
                val now = Date.now()
                if (now - lastProgressAt < progressIntervalMs) return
                lastProgressAt = now
            }
            runCallback(onMainThread) {
                options.onProgress?.invoke(HansFFmpegProgressEvent(
                    jobId,
                    Math.trunc(statistics.getTime().toDouble()),
                    statistics.getSize(),
                    statistics.getBitrate(),
                    statistics.getSpeed(),
                    statistics.getVideoFrameNumber()
                ))
            }
        })

        // The session is stored only after scheduling succeeds. If the call above throws, the id
        // never appears in the map, and cancel and isRunning return false for it.
        sessions.set(jobId, session)
        info("execFFmpeg:scheduled", _uO("jobId" to jobId))
    } catch (e: Throwable) {
        // A NoClassDefFoundError is reported as 9020301 and anything else as 9020601. These errors
        // are delivered directly on the caller's thread, not through runCallback.
        val code = if (e is NoClassDefFoundError) 9020301 else 9020601
        info("execFFmpeg:exception", _uO("jobId" to jobId, "code" to code, "cause" to e))
        val err = HansFFmpegFailImpl(code, _uO("jobId" to jobId, "cause" to e))
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }
    return jobId
}

fun execFFprobe(options: HansFFprobeExecOptions): String {
    // Mirrors execFFmpeg for ffprobe, including the shared id counter, the sessions map and the
    // callback mapping. ffprobe sessions register no statistics callback, so there is no progress
    // throttle or onProgress.
    val jobId = createJobId("ffprobe")
    try {
        if (numberEquals(options.args.length, 0)) {
            info("execFFprobe:invalidArgs", _uO("jobId" to jobId))
            val err = HansFFmpegFailImpl(9020101, _uO("jobId" to jobId))
            options.fail?.invoke(err)
            options.complete?.invoke(err)
            return jobId
        }

        val startedAt = Date.now()
        val collectOutput = boolOrTrue(options.collectOutput)
        val collectLogs = boolOrTrue(options.collectLogs)
        val logIntervalMs = options.logIntervalMs ?: 0
        val onMainThread = boolOrFalse(options.callbackOnMainThread)
        var lastLogAt: Number = 0
        info("execFFprobe:start", _uO(
            "jobId" to jobId,
            "args" to options.args,
            "collectOutput" to collectOutput,
            "collectLogs" to collectLogs,
            "logIntervalMs" to logIntervalMs
        ))

        // Scheduled asynchronously like the ffmpeg path. The completion and log lambdas run on the
        // library's worker thread.
        val session = FFprobeKit.executeWithArgumentsAsync(
            options.args.toTypedArray(),
            fun(session_: FFprobeSession): Unit {
                val payload = collectCompletionPayload(jobId, session_, startedAt, collectOutput, collectLogs)
                info("execFFprobe:complete", _uO(
                    "jobId" to jobId,
                    "state" to payload.state,
                    "returnCode" to payload.returnCode,
                    "durationMs" to payload.durationMs,
                    "outputLen" to payload.output.length,
                    "logsLen" to payload.logs.length
                ))
                val result = HansFFprobeExecResult(
                    jobId,
                    payload.state,
                    payload.returnCode,
                    payload.durationMs,
                    payload.output,
                    payload.logs,
                    payload.failStackTrace
                )
                runCallback(onMainThread) {
                    if (payload.state == "completed") {
                        options.success?.invoke(result)
                        options.complete?.invoke(result)
                    } else if (payload.state == "canceled") {
                        val err = HansFFmpegFailImpl(9020501, result)
                        options.fail?.invoke(err)
                        options.complete?.invoke(err)
                    } else {
                        val err = HansFFmpegFailImpl(9020401, result)
                        options.fail?.invoke(err)
                        options.complete?.invoke(err)
                    }
                }
            },
            fun(log: Log): Unit {
                // 按 logIntervalMs 节流日志回调
                if (logIntervalMs > 0) {
                    val now = Date.now()
                    if (now - lastLogAt < logIntervalMs) return
                    lastLogAt = now
                }
                runCallback(onMainThread) {
                    options.onLog?.invoke(HansFFmpegLogEvent(
                        jobId,
                        log.getLevel()?.getValue() ?: 0,
                        log.getMessage() ?: ""
                    ))
                }
            }
        )

        // Stored under the "ffprobe-" id so cancel, isRunning and dispose work the same as for
        // ffmpeg jobs.
        sessions.set(jobId, session)
        info("execFFprobe:scheduled", _uO("jobId" to jobId))
    } catch (e: Throwable) {
        val code = if (e is NoClassDefFoundError) 9020301 else 9020601
        info("execFFprobe:exception", _uO("jobId" to jobId, "code" to code, "cause" to e))
        val err = HansFFmpegFailImpl(code, _uO("jobId" to jobId, "cause" to e))
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }
    return jobId
}

/**
 * Function values handed to each recipe as its executor, so a recipe only builds arguments and
 * never touches sessions itself.
 */
val execFFmpegRecipe: (options: HansFFmpegExecOptions) -> String = fun(options: HansFFmpegExecOptions): String {
    return execFFmpeg(options)
}

val execFFprobeRecipe: (options: HansFFprobeExecOptions) -> String = fun(options: HansFFprobeExecOptions): String {
    return execFFprobe(options)
}

// --- 菜谱接口 --- //

val compressVideo: (options: HansFFmpegCompressVideoOptions) -> String = fun(options: HansFFmpegCompressVideoOptions): String = compressVideoRecipe(execFFmpegRecipe, options)

/**
 * Public recipe entry points; each binds its recipe builder to the matching executor value
 * declared above.
 */
val extractAudio: (options: HansFFmpegExtractAudioOptions) -> String = fun(options: HansFFmpegExtractAudioOptions): String = extractAudioRecipe(execFFmpegRecipe, options)

val snapshot: (options: HansFFmpegSnapshotOptions) -> String = fun(options: HansFFmpegSnapshotOptions): String = snapshotRecipe(execFFmpegRecipe, options)

val trimVideo: (options: HansFFmpegTrimVideoOptions) -> String = fun(options: HansFFmpegTrimVideoOptions): String = trimVideoRecipe(execFFmpegRecipe, options)

val remux: (options: HansFFmpegRemuxOptions) -> String = fun(options: HansFFmpegRemuxOptions): String = remuxRecipe(execFFmpegRecipe, options)

val replaceAudio: (options: HansFFmpegReplaceAudioOptions) -> String = fun(options: HansFFmpegReplaceAudioOptions): String = replaceAudioRecipe(execFFmpegRecipe, options)

val probeMediaInfoJson: (options: HansFFprobeMediaInfoJsonOptions) -> String = fun(options: HansFFprobeMediaInfoJsonOptions): String = probeMediaInfoJsonRecipe(execFFprobeRecipe, options)

/**
 * Sets the switch read by info; setLogEnabled calls this before logging its own message, so that
 * message already obeys the new setting.
 */
fun _setLogEnabledInternal(enabled: Boolean): Unit {
    logEnabled = enabled
}

/**
 * The data object is passed only when present, so a call without data prints just the prefix and
 * the message.
 */
fun info(message: String, data: Any? = null): Unit {
    if (!logEnabled) {
        return
    }
    if (data != null) {
        console.info(LOG_PREFIX, message, data)
    } else {
        console.info(LOG_PREFIX, message)
    }
}

/**
 * With callbackOnMainThread the callback is posted to Android's main thread, in the order the
 * worker delivers them; otherwise it runs at once on the worker thread.
 */
fun runCallback(onMainThread: Boolean, callback: () -> Unit): Unit {
    if (onMainThread) {
        // post returns immediately, so the worker thread never waits for the main thread. A new
        // Handler on the main looper is created for each callback.
        Handler(Looper.getMainLooper()).post(callback)
    } else {
        callback()
    }
}

/**
 * Treats a missing flag as enabled; the recipes use it for overwrite, fastStart, copyCodec,
 * copyVideo, shortest and noUpscale, among others.
 */
fun boolOrTrue(value: Boolean?): Boolean {
    if (value == null) {
        return true
    }
    return value
}

fun boolOrFalse(value: Boolean?): Boolean {
    if (value == null) {
        return false
    }
    return value
}

/**
 * Case-insensitive suffix check; the recipes use it to add +faststart only for these container
 * extensions.
 */
fun isMovContainerPath(path: String): Boolean {
    val lower = path.toLowerCase()
    return lower.endsWith(".mp4") || lower.endsWith(".mov") || lower.endsWith(".m4v") || lower.endsWith(".m4a")
}

// 毫秒转秒字符串，去掉末尾多余的 0 和小数点
fun msToSec(ms: Number): String {
    // ms=1500 gives "1.500", and the loop strips to "1.5". ms=2000 becomes "2.000" and then "2",
    // because the trailing dot is removed once the zeros are gone. ms=0 gives "0". The indexOf
    // check stops the loop from eating zeros in a value with no dot.
    val sec = ms / 1000.0
    var s = sec.toFixed(3)
    while (s.indexOf(".") >= 0 && (s.endsWith("0") || s.endsWith("."))) {
        s = s.substring(0, s.length - 1)
    }
    return s
}

/**
 * Carries the values derived from a finished session so the ffmpeg and ffprobe completion handlers
 * can build their own result types from them.
 */
open class CompletionPayload(
    open val state: String,
    open val returnCode: Number,
    open val durationMs: Number,
    open val output: String,
    open val logs: String,
    open val failStackTrace: String
) {
}

/**
 * Arguments are passed by position, so their order here must match the constructor's parameter
 * order.
 */
fun toFFmpegExecOptions(args: UTSArray<String>, options: HansFFmpegRecipeBaseOptions): HansFFmpegExecOptions {
    return HansFFmpegExecOptions(
        args,
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        options.progressIntervalMs,
        options.onLog,
        options.onProgress,
        options.success,
        options.fail,
        options.complete
    )
}

/**
 * Same as the ffmpeg variant but without progress fields, since ffprobe reports no statistics.
 */
fun toFFprobeExecOptions(args: UTSArray<String>, options: HansFFprobeRecipeBaseOptions): HansFFprobeExecOptions {
    return HansFFprobeExecOptions(
        args,
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        options.onLog,
        options.success,
        options.fail,
        options.complete
    )
}

/**
 * Chooses the audio encoder from the output extension, case-insensitively: "out.MP3" gives
 * libmp3lame and ".wav" gives pcm_s16le. Every other extension falls back to aac.
 */
fun defaultAudioCodecByOutput(output: String): String {
    val lower = output.toLowerCase()
    if (lower.endsWith(".mp3")) {
        return "libmp3lame"
    }
    if (lower.endsWith(".wav")) {
        return "pcm_s16le"
    }
    return "aac"
}

// 固定宽高优先，其次按最大宽高等比缩放；都未设置时返回 null
fun buildScaleFilter(width: Number?, height: Number?, maxWidth: Number?, maxHeight: Number?, noUpscale: Boolean?): String? {
    // Each size is truncated, and any null, zero or negative value counts as unset (0). For
    // example, width 640.7 becomes 640.
    val w = if ((width != null && Math.trunc(width) > 0)) {
        Math.trunc(width)
    } else {
        0
    }
    val h = if ((height != null && Math.trunc(height) > 0)) {
        Math.trunc(height)
    } else {
        0
    }
    val mw = if ((maxWidth != null && Math.trunc(maxWidth) > 0)) {
        Math.trunc(maxWidth)
    } else {
        0
    }
    val mh = if ((maxHeight != null && Math.trunc(maxHeight) > 0)) {
        Math.trunc(maxHeight)
    } else {
        0
    }

    // Fixed sizes win over max bounds. width=640 alone gives "scale=640:-2", where -2 lets ffmpeg
    // keep the aspect ratio and round the other side to an even number. width and height together
    // force both sides exactly.
    if (w > 0) {
        if (h > 0) {
            return "scale=" + w.toString(10) + ":" + h.toString(10)
        }
        return "scale=" + w.toString(10) + ":-2"
    }
    if (h > 0) {
        return "scale=-2:" + h.toString(10)
    }
    // Max bounds apply only when neither fixed size is set. With both bounds,
    // force_original_aspect_ratio=decrease fits the frame inside the box and force_divisible_by=2
    // keeps both sides even.
    if (mw > 0) {
        if (mh > 0) {
            if (boolOrTrue(noUpscale)) {
                // The backslash escapes the comma inside min(); otherwise the filtergraph parser
                // would treat it as a filter separator. Example: maxWidth 1280, maxHeight 720 and
                // noUpscale unset give w=min(iw\,1280):h=min(ih\,720), so a 640x360 source is left
                // at its size.
                return "scale=w=min(iw\\," + mw.toString(10) + "):h=min(ih\\," + mh.toString(10) + "):force_original_aspect_ratio=decrease:force_divisible_by=2"
            }
            return "scale=" + mw.toString(10) + ":" + mh.toString(10) + ":force_original_aspect_ratio=decrease:force_divisible_by=2"
        }
        // With only one max bound set and noUpscale on, the source's own size bounds the other
        // side, so the frame only shrinks. With noUpscale false that side is fixed outright.
        if (boolOrTrue(noUpscale)) {
            return "scale=w=min(iw\\," + mw.toString(10) + "):h=ih:force_original_aspect_ratio=decrease:force_divisible_by=2"
        }
        return "scale=" + mw.toString(10) + ":-2"
    }
    if (mh > 0) {
        if (boolOrTrue(noUpscale)) {
            return "scale=w=iw:h=min(ih\\," + mh.toString(10) + "):force_original_aspect_ratio=decrease:force_divisible_by=2"
        }
        return "scale=-2:" + mh.toString(10)
    }
    return null
}

/**
 * With all defaults, input a.mov and output b.mp4 produce: -y -i a.mov -c:v libx264 -preset
 * veryfast -crf 28 -pix_fmt yuv420p -c:a aac -b:a 128k -movflags +faststart b.mp4.
 */
fun compressVideoRecipe(execFFmpeg: (options: HansFFmpegExecOptions) -> String, options: HansFFmpegCompressVideoOptions): String {
    val base = HansFFmpegRecipeBaseOptions(
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        options.progressIntervalMs,
        options.onLog,
        options.onProgress,
        options.success,
        options.fail,
        options.complete
    )
    // A missing input or output path is sent as an empty argument list, so execFFmpeg reports
    // 9020101 through the same callbacks and still returns a job id.
    if (options.input.length == 0 || options.output.length == 0) {
        return execFFmpeg(toFFmpegExecOptions(UTSArray(), base))
    }
    val args = UTSArray<String>()
    // -y comes first so ffmpeg overwrites an existing output without prompting; it is on unless
    // overwrite is explicitly false.
    if (boolOrTrue(options.overwrite)) {
        args.push("-y")
    }
    args.push("-i", options.input)
    val scaleFilter = buildScaleFilter(options.width, options.height, options.maxWidth, options.maxHeight, options.noUpscale)
    if (scaleFilter != null) {
        args.push("-vf", scaleFilter)
    }
    // fps is applied only when positive and is truncated, so 29.97 becomes "-r 29".
    if (options.fps != null && options.fps!! > 0) {
        args.push("-r", Math.trunc(options.fps!!).toString(10))
    }
    val videoCodec = if (options.videoCodec != null && options.videoCodec!!.length != 0) {
        options.videoCodec!!
    } else {
        "libx264"
    }
    // Only libx264 and libx265 get the default preset and the default CRF.
    val isX264Like = (videoCodec == "libx264" || videoCodec == "libx265")
    args.push("-c:v", videoCodec)
    if (isX264Like) {
        val preset = if (options.preset != null && options.preset!!.length != 0) {
            options.preset!!
        } else {
            "veryfast"
        }
        if (preset.length > 0) {
            args.push("-preset", preset)
        }
    }
    // A positive video bitrate wins over CRF. Without one, x264/x265 use crf (default 28); other
    // codecs get -crf only when crf is given.
    if (options.videoBitrateK != null && options.videoBitrateK!! > 0) {
        args.push("-b:v", Math.trunc(options.videoBitrateK!!).toString(10) + "k")
    } else if (isX264Like) {
        args.push("-crf", Math.trunc(options.crf ?: 28).toString(10))
    } else if (options.crf != null) {
        args.push("-crf", Math.trunc(options.crf!!).toString(10))
    }
    // Forced for libx264 only, keeping the output in the 4:2:0 pixel format.
    if (videoCodec == "libx264") {
        args.push("-pix_fmt", "yuv420p")
    }
    // Audio is dropped only when removeAudio is exactly true; null keeps it and encodes it.
    if (options.removeAudio == true) {
        args.push("-an")
    } else {
        val audioCodec = if (options.audioCodec != null && options.audioCodec!!.length != 0) {
            options.audioCodec!!
        } else {
            defaultAudioCodecByOutput(options.output)
        }
        args.push("-c:a", audioCodec)
        val audioBitrateK = options.audioBitrateK ?: 128
        // The bitrate is skipped for pcm_s16le, and also when audioBitrateK is 0 or negative; an
        // unset bitrate gives 128k.
        if (audioCodec != "pcm_s16le" && audioBitrateK > 0) {
            args.push("-b:a", Math.trunc(audioBitrateK).toString(10) + "k")
        }
    }
    // On by default, but only for .mp4, .mov, .m4v and .m4a outputs; other containers never get
    // this flag.
    if (boolOrTrue(options.fastStart) && isMovContainerPath(options.output)) {
        args.push("-movflags", "+faststart")
    }
    // Caller arguments go after all generated options and just before the output path, so they act
    // as output options.
    if (options.extraArgs != null && options.extraArgs!!.length > 0) {
        run {
            var i: Number = 0
            while (i < options.extraArgs!!.length) {
                args.push(options.extraArgs!![i])
                i++
            }
        }
    }
    // The output path must stay last; ffmpeg takes it as the output file that all preceding output
    // options apply to.
    args.push(options.output)
    return execFFmpeg(toFFmpegExecOptions(args, base))
}

/**
 * Builds an audio-only output. The codec defaults from the extension, the bitrate defaults to
 * 128k, and sample rate and channel count are added only when positive.
 */
fun extractAudioRecipe(execFFmpeg: (options: HansFFmpegExecOptions) -> String, options: HansFFmpegExtractAudioOptions): String {
    val base = HansFFmpegRecipeBaseOptions(
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        options.progressIntervalMs,
        options.onLog,
        options.onProgress,
        options.success,
        options.fail,
        options.complete
    )
    if (options.input.length == 0 || options.output.length == 0) {
        return execFFmpeg(toFFmpegExecOptions(UTSArray(), base))
    }
    val args = UTSArray<String>()
    if (boolOrTrue(options.overwrite)) {
        args.push("-y")
    }
    args.push("-i", options.input)
    // -vn drops every video stream so only audio is written.
    args.push("-vn")

    val audioCodec = if (options.audioCodec != null && options.audioCodec!!.length != 0) {
        options.audioCodec!!
    } else {
        defaultAudioCodecByOutput(options.output)
    }
    args.push("-c:a", audioCodec)

    val audioBitrateK = options.audioBitrateK ?: 128
    if (audioCodec != "pcm_s16le" && audioBitrateK > 0) {
        args.push("-b:a", Math.trunc(audioBitrateK).toString(10) + "k")
    }
    // Sample rate and channels are truncated; 44100.5 becomes "44100".
    if (options.sampleRate != null && options.sampleRate!! > 0) {
        args.push("-ar", Math.trunc(options.sampleRate!!).toString(10))
    }
    if (options.channels != null && options.channels!! > 0) {
        args.push("-ac", Math.trunc(options.channels!!).toString(10))
    }
    if (options.extraArgs != null && options.extraArgs!!.length > 0) {
        run {
            var i: Number = 0
            while (i < options.extraArgs!!.length) {
                args.push(options.extraArgs!![i])
                i++
            }
        }
    }
    args.push(options.output)
    return execFFmpeg(toFFmpegExecOptions(args, base))
}

/**
 * Writes a single frame. The seek, size and quality are optional, and only width and height are
 * honored for scaling.
 */
fun snapshotRecipe(execFFmpeg: (options: HansFFmpegExecOptions) -> String, options: HansFFmpegSnapshotOptions): String {
    val base = HansFFmpegRecipeBaseOptions(
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        options.progressIntervalMs,
        options.onLog,
        options.onProgress,
        options.success,
        options.fail,
        options.complete
    )
    if (options.input.length == 0 || options.output.length == 0) {
        return execFFmpeg(toFFmpegExecOptions(UTSArray(), base))
    }
    val args = UTSArray<String>()
    if (boolOrTrue(options.overwrite)) {
        args.push("-y")
    }
    val timeMs = options.timeMs ?: 0
    // -ss is placed before -i, so ffmpeg seeks the input before decoding. timeMs 1500 gives "-ss
    // 1.5"; 0 or unset takes the first frame.
    if (timeMs > 0) {
        args.push("-ss", msToSec(timeMs))
    }
    args.push("-i", options.input)
    // Max bounds are passed as null, so only fixed width and height can produce a filter. For
    // example, width 320 alone gives "scale=320:-2".
    val scaleFilter = buildScaleFilter(options.width, options.height, null, null, true)
    if (scaleFilter != null) {
        args.push("-vf", scaleFilter)
    }
    args.push("-frames:v", "1")
    // Defaults to 2; a quality of 0 or a negative value omits -q:v.
    val quality = options.quality ?: 2
    if (quality > 0) {
        args.push("-q:v", Math.trunc(quality).toString(10))
    }
    if (options.extraArgs != null && options.extraArgs!!.length > 0) {
        run {
            var i: Number = 0
            while (i < options.extraArgs!!.length) {
                args.push(options.extraArgs!![i])
                i++
            }
        }
    }
    args.push(options.output)
    return execFFmpeg(toFFmpegExecOptions(args, base))
}

/**
 * Cuts a time range. startMs defaults to 0, the length comes from durationMs or endMs, and streams
 * are copied unless copyCodec is false.
 */
fun trimVideoRecipe(execFFmpeg: (options: HansFFmpegExecOptions) -> String, options: HansFFmpegTrimVideoOptions): String {
    val base = HansFFmpegRecipeBaseOptions(
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        options.progressIntervalMs,
        options.onLog,
        options.onProgress,
        options.success,
        options.fail,
        options.complete
    )
    if (options.input.length == 0 || options.output.length == 0) {
        return execFFmpeg(toFFmpegExecOptions(UTSArray(), base))
    }

    // A negative start is rejected as invalid args through the empty-list path.
    val startMs = options.startMs ?: 0
    if (startMs < 0) {
        return execFFmpeg(toFFmpegExecOptions(UTSArray(), base))
    }

    // durationMs 优先，其次由 endMs - startMs 推算
    var durationMs: Number = 0
    var hasDuration = false
    // durationMs wins when both are given. With startMs 2000 and endMs 5000 the length is 3000,
    // giving "-ss 2" and "-t 3". endMs of 2000 or less yields 0 or a negative length and is
    // rejected. With neither set, no -t is added and the cut runs to the end.
    if (options.durationMs != null) {
        durationMs = options.durationMs!!
        hasDuration = true
    } else if (options.endMs != null) {
        durationMs = (options.endMs ?: 0) - startMs
        hasDuration = true
    }
    if (hasDuration && durationMs <= 0) {
        return execFFmpeg(toFFmpegExecOptions(UTSArray(), base))
    }

    val args = UTSArray<String>()
    if (boolOrTrue(options.overwrite)) {
        args.push("-y")
    }
    // -ss goes before -i and -t after it, so the seek applies to the input and the length limits
    // the output.
    if (startMs > 0) {
        args.push("-ss", msToSec(startMs))
    }
    args.push("-i", options.input)
    if (hasDuration) {
        args.push("-t", msToSec(durationMs))
    }

    // The default stream copy skips all encoder options; only an explicit copyCodec false
    // re-encodes.
    if (boolOrTrue(options.copyCodec)) {
        args.push("-c", "copy")
    } else {
        val videoCodec = if (options.videoCodec != null && options.videoCodec!!.length != 0) {
            options.videoCodec!!
        } else {
            "libx264"
        }
        val audioCodec = if (options.audioCodec != null && options.audioCodec!!.length != 0) {
            options.audioCodec!!
        } else {
            "aac"
        }
        val isX264Like = (videoCodec == "libx264" || videoCodec == "libx265")
        args.push("-c:v", videoCodec)
        if (isX264Like) {
            val preset = if (options.preset != null && options.preset!!.length != 0) {
                options.preset!!
            } else {
                "veryfast"
            }
            if (preset.length > 0) {
                args.push("-preset", preset)
            }
            // When re-encoding here, x264/x265 always get a CRF, defaulting to 28, and audio gets
            // a codec but no bitrate.
            args.push("-crf", Math.trunc(options.crf ?: 28).toString(10))
        } else if (options.crf != null) {
            args.push("-crf", Math.trunc(options.crf!!).toString(10))
        }
        if (videoCodec == "libx264") {
            args.push("-pix_fmt", "yuv420p")
        }
        args.push("-c:a", audioCodec)
    }
    if (boolOrTrue(options.fastStart) && isMovContainerPath(options.output)) {
        args.push("-movflags", "+faststart")
    }
    if (options.extraArgs != null && options.extraArgs!!.length > 0) {
        run {
            var i: Number = 0
            while (i < options.extraArgs!!.length) {
                args.push(options.extraArgs!![i])
                i++
            }
        }
    }
    args.push(options.output)
    return execFFmpeg(toFFmpegExecOptions(args, base))
}

/**
 * Rewraps the streams into the container implied by the output path without re-encoding.
 */
fun remuxRecipe(execFFmpeg: (options: HansFFmpegExecOptions) -> String, options: HansFFmpegRemuxOptions): String {
    val base = HansFFmpegRecipeBaseOptions(
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        options.progressIntervalMs,
        options.onLog,
        options.onProgress,
        options.success,
        options.fail,
        options.complete
    )
    if (options.input.length == 0 || options.output.length == 0) {
        return execFFmpeg(toFFmpegExecOptions(UTSArray(), base))
    }
    val args = UTSArray<String>()
    if (boolOrTrue(options.overwrite)) {
        args.push("-y")
    }
    args.push("-i", options.input)
    // -c copy applies to every stream.
    args.push("-c", "copy")
    if (options.extraArgs != null && options.extraArgs!!.length > 0) {
        run {
            var i: Number = 0
            while (i < options.extraArgs!!.length) {
                args.push(options.extraArgs!![i])
                i++
            }
        }
    }
    args.push(options.output)
    return execFFmpeg(toFFmpegExecOptions(args, base))
}

/**
 * Combines the first video stream of videoInput with the first audio stream of audioInput; all
 * three paths are required.
 */
fun replaceAudioRecipe(execFFmpeg: (options: HansFFmpegExecOptions) -> String, options: HansFFmpegReplaceAudioOptions): String {
    val base = HansFFmpegRecipeBaseOptions(
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        options.progressIntervalMs,
        options.onLog,
        options.onProgress,
        options.success,
        options.fail,
        options.complete
    )
    if (options.videoInput.length == 0 || options.audioInput.length == 0 || options.output.length == 0) {
        return execFFmpeg(toFFmpegExecOptions(UTSArray(), base))
    }

    val args = UTSArray<String>()
    if (boolOrTrue(options.overwrite)) {
        args.push("-y")
    }
    args.push("-i", options.videoInput)
    args.push("-i", options.audioInput)
    // Input index 0 is videoInput and 1 is audioInput, matching the order of the two -i options
    // above.
    args.push("-map", "0:v:0")
    args.push("-map", "1:a:0")

    // Video is stream-copied unless copyVideo is false; audio is always encoded with the chosen
    // codec.
    if (boolOrTrue(options.copyVideo)) {
        args.push("-c:v", "copy")
    } else {
        val videoCodec = if (options.videoCodec != null && options.videoCodec!!.length != 0) {
            options.videoCodec!!
        } else {
            "libx264"
        }
        val isX264Like = (videoCodec == "libx264" || videoCodec == "libx265")
        args.push("-c:v", videoCodec)
        if (isX264Like) {
            val preset = if (options.preset != null && options.preset!!.length != 0) {
                options.preset!!
            } else {
                "veryfast"
            }
            if (preset.length > 0) {
                args.push("-preset", preset)
            }
            args.push("-crf", Math.trunc(options.crf ?: 28).toString(10))
        } else if (options.crf != null) {
            args.push("-crf", Math.trunc(options.crf!!).toString(10))
        }
        if (videoCodec == "libx264") {
            args.push("-pix_fmt", "yuv420p")
        }
    }

    val audioCodec = if (options.audioCodec != null && options.audioCodec!!.length != 0) {
        options.audioCodec!!
    } else {
        defaultAudioCodecByOutput(options.output)
    }
    args.push("-c:a", audioCodec)
    val audioBitrateK = options.audioBitrateK ?: 128
    if (audioCodec != "pcm_s16le" && audioBitrateK > 0) {
        args.push("-b:a", Math.trunc(audioBitrateK).toString(10) + "k")
    }
    // On by default; -shortest ends the output when the shorter input runs out.
    if (boolOrTrue(options.shortest)) {
        args.push("-shortest")
    }
    if (boolOrTrue(options.fastStart) && isMovContainerPath(options.output)) {
        args.push("-movflags", "+faststart")
    }
    if (options.extraArgs != null && options.extraArgs!!.length > 0) {
        run {
            var i: Number = 0
            while (i < options.extraArgs!!.length) {
                args.push(options.extraArgs!![i])
                i++
            }
        }
    }
    args.push(options.output)
    return execFFmpeg(toFFmpegExecOptions(args, base))
}

/**
 * Runs ffprobe with JSON printing. With collectOutput on (the default), the JSON arrives in the
 * result's output text.
 */
fun probeMediaInfoJsonRecipe(execFFprobe: (options: HansFFprobeExecOptions) -> String, options: HansFFprobeMediaInfoJsonOptions): String {
    val base = HansFFprobeRecipeBaseOptions(
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        options.onLog,
        options.success,
        options.fail,
        options.complete
    )
    if (options.input.length == 0) {
        return execFFprobe(toFFprobeExecOptions(UTSArray(), base))
    }
    // -v error keeps ffprobe's own messages to errors, so the collected output holds only the
    // JSON.
    val args = _uA("-v", "error", "-print_format", "json")
    if (boolOrTrue(options.showFormat)) {
        args.push("-show_format")
    }
    if (boolOrTrue(options.showStreams)) {
        args.push("-show_streams")
    }
    // Chapters are off unless showChapters is true, while format and streams are on unless set to
    // false.
    if (boolOrFalse(options.showChapters)) {
        args.push("-show_chapters")
    }
    if (options.extraArgs != null && options.extraArgs!!.length > 0) {
        run {
            var i: Number = 0
            while (i < options.extraArgs!!.length) {
                args.push(options.extraArgs!![i])
                i++
            }
        }
    }
    // The input path goes last, after any extraArgs.
    args.push(options.input)
    return execFFprobe(toFFprobeExecOptions(args, base))
}

/**
 * Produces ids like "ffmpeg-<ms>-<seq>". The shared counter keeps two jobs started in the same
 * millisecond distinct.
 */
fun createJobId(prefix: String): String {
    jobSeq += 1
    return prefix + "-" + Date.now().toString(10) + "-" + jobSeq.toString(10)
}

/**
 * The cancel check runs before the success check. Any code that is neither cancel nor success
 * becomes "failed".
 */
fun toJobState(returnCode: ReturnCode?): String {
    if (ReturnCode.isCancel(returnCode)) {
        return "canceled"
    }
    if (ReturnCode.isSuccess(returnCode)) {
        return "completed"
    }
    return "failed"
}

fun collectCompletionPayload(
    _jobId: String,
    session: Session,
    startedAtMs: Number,
    collectOutput: Boolean,
    collectLogs: Boolean
): CompletionPayload {
    // Reads the session after completion. A null return code is reported as -1, and durationMs is
    // clamped at 0.
    val returnCode = session.getReturnCode()
    val state = toJobState(returnCode)
    val returnCodeNumber = if (returnCode != null) {
        returnCode.getValue()
    } else {
        -1
    }
    val durationMs = Math.max(0, Date.now() - startedAtMs)

    // Output and logs are read only when collection is on; otherwise they are "", as they are when
    // the session returns null.
    val outputText = (if (collectOutput) {
        session.getOutput()
    } else {
        null
    }) ?: ""
    val logsText = (if (collectLogs) {
        session.getAllLogsAsString()
    } else {
        null
    }) ?: ""
    // The stack trace is read only for failed jobs, so completed and canceled payloads carry "".
    val failStack = (if (state == "failed") {
        session.getFailStackTrace()
    } else {
        null
    }) ?: ""

    return CompletionPayload(
        state,
        returnCodeNumber,
        durationMs,
        outputText,
        logsText,
        failStack
    )
}

/**
 * Plain-function forms of the job-control values, delegating unchanged.
 */
fun disposeByJs(jobId: String): Boolean {
    return dispose(jobId)
}

fun isRunningByJs(jobId: String): Boolean {
    return isRunning(jobId)
}

fun cancelByJs(jobId: String): Boolean {
    return cancel(jobId)
}

/**
 * Copies the JSON-object fields into typed options. Each callback is wrapped in a lambda that
 * forwards only when the JSON callback is present, so a missing handler becomes a no-op.
 */
fun execFFprobeByJs(options: HansFFprobeExecOptionsJSONObject): String {
    return execFFprobe(HansFFprobeExecOptions(
        options.args,
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        { event -> options.onLog?.invoke(event) },
        { result -> options.success?.invoke(result) },
        { fail -> options.fail?.invoke(fail) },
        { res -> options.complete?.invoke(res) }
    ))
}

fun execFFmpegByJs(options: HansFFmpegExecOptionsJSONObject): String {
    return execFFmpeg(HansFFmpegExecOptions(
        options.args,
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        options.progressIntervalMs,
        { event -> options.onLog?.invoke(event) },
        { event -> options.onProgress?.invoke(event) },
        { result -> options.success?.invoke(result) },
        { fail -> options.fail?.invoke(fail) },
        { res -> options.complete?.invoke(res) }
    ))
}

/**
 * Wraps the JSON callbacks the same way and passes the enabled flag through unchanged.
 */
fun setLogEnabledByJs(options: HansFFmpegSetLogEnabledOptionsJSONObject): Unit {
    setLogEnabled(HansFFmpegSetLogEnabledOptions(
        options.enabled,
        { options.success?.invoke() },
        { fail -> options.fail?.invoke(fail) },
        { res -> options.complete?.invoke(res) }
    ))
}

fun getWorkDirByJs(): String {
    return getWorkDir()
}

fun getVersionByJs(): HansFFmpegKitVersion {
    return getVersion()
}

/**
 * Field order here must follow the typed options constructor, because every argument is
 * positional.
 */
fun probeMediaInfoJsonByJs(options: HansFFprobeMediaInfoJsonOptionsJSONObject): String {
    return probeMediaInfoJson(HansFFprobeMediaInfoJsonOptions(
        options.input,
        options.showFormat,
        options.showStreams,
        options.showChapters,
        options.extraArgs,
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        { event -> options.onLog?.invoke(event) },
        { result -> options.success?.invoke(result) },
        { fail -> options.fail?.invoke(fail) },
        { res -> options.complete?.invoke(res) }
    ))
}

fun replaceAudioByJs(options: HansFFmpegReplaceAudioOptionsJSONObject): String {
    return replaceAudio(HansFFmpegReplaceAudioOptions(
        options.videoInput,
        options.audioInput,
        options.output,
        options.overwrite,
        options.copyVideo,
        options.shortest,
        options.videoCodec,
        options.preset,
        options.crf,
        options.audioCodec,
        options.audioBitrateK,
        options.fastStart,
        options.extraArgs,
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        options.progressIntervalMs,
        { event -> options.onLog?.invoke(event) },
        { event -> options.onProgress?.invoke(event) },
        { result -> options.success?.invoke(result) },
        { fail -> options.fail?.invoke(fail) },
        { res -> options.complete?.invoke(res) }
    ))
}

fun remuxByJs(options: HansFFmpegRemuxOptionsJSONObject): String {
    return remux(HansFFmpegRemuxOptions(
        options.input,
        options.output,
        options.overwrite,
        options.extraArgs,
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        options.progressIntervalMs,
        { event -> options.onLog?.invoke(event) },
        { event -> options.onProgress?.invoke(event) },
        { result -> options.success?.invoke(result) },
        { fail -> options.fail?.invoke(fail) },
        { res -> options.complete?.invoke(res) }
    ))
}

fun trimVideoByJs(options: HansFFmpegTrimVideoOptionsJSONObject): String {
    return trimVideo(HansFFmpegTrimVideoOptions(
        options.input,
        options.output,
        options.overwrite,
        options.startMs,
        options.endMs,
        options.durationMs,
        options.copyCodec,
        options.videoCodec,
        options.audioCodec,
        options.preset,
        options.crf,
        options.fastStart,
        options.extraArgs,
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        options.progressIntervalMs,
        { event -> options.onLog?.invoke(event) },
        { event -> options.onProgress?.invoke(event) },
        { result -> options.success?.invoke(result) },
        { fail -> options.fail?.invoke(fail) },
        { res -> options.complete?.invoke(res) }
    ))
}

fun snapshotByJs(options: HansFFmpegSnapshotOptionsJSONObject): String {
    return snapshot(HansFFmpegSnapshotOptions(
        options.input,
        options.output,
        options.overwrite,
        options.timeMs,
        options.width,
        options.height,
        options.quality,
        options.extraArgs,
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        options.progressIntervalMs,
        { event -> options.onLog?.invoke(event) },
        { event -> options.onProgress?.invoke(event) },
        { result -> options.success?.invoke(result) },
        { fail -> options.fail?.invoke(fail) },
        { res -> options.complete?.invoke(res) }
    ))
}

fun extractAudioByJs(options: HansFFmpegExtractAudioOptionsJSONObject): String {
    return extractAudio(HansFFmpegExtractAudioOptions(
        options.input,
        options.output,
        options.overwrite,
        options.audioCodec,
        options.audioBitrateK,
        options.sampleRate,
        options.channels,
        options.extraArgs,
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        options.progressIntervalMs,
        { event -> options.onLog?.invoke(event) },
        { event -> options.onProgress?.invoke(event) },
        { result -> options.success?.invoke(result) },
        { fail -> options.fail?.invoke(fail) },
        { res -> options.complete?.invoke(res) }
    ))
}

/**
 * Forwards every compression field and wraps all five callbacks, so the recipe sees non-null
 * handlers even when the JSON object omits them.
 */
fun compressVideoByJs(options: HansFFmpegCompressVideoOptionsJSONObject): String {
    return compressVideo(HansFFmpegCompressVideoOptions(
        options.input,
        options.output,
        options.overwrite,
        options.fastStart,
        options.removeAudio,
        options.videoCodec,
        options.audioCodec,
        options.preset,
        options.crf,
        options.videoBitrateK,
        options.audioBitrateK,
        options.width,
        options.height,
        options.maxWidth,
        options.maxHeight,
        options.noUpscale,
        options.fps,
        options.extraArgs,
        options.collectOutput,
        options.collectLogs,
        options.callbackOnMainThread,
        options.logIntervalMs,
        options.progressIntervalMs,
        { event -> options.onLog?.invoke(event) },
        { event -> options.onProgress?.invoke(event) },
        { result -> options.success?.invoke(result) },
        { fail -> options.fail?.invoke(fail) },
        { res -> options.complete?.invoke(res) }
    ))
}
