/*
 * Holds the settings for a video trim job as a UTSObject: source and target paths, a start time in
 * milliseconds, an optional end or duration, codec and encoding choices, extra arguments, output
 * and log collection switches, and typed callbacks for log, progress, success, failure and
 * completion.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class HansFFmpegTrimVideoOptions(
    @JsonNotNull var input: String,
    @JsonNotNull var output: String,
    var overwrite: Boolean? = null,
    @JsonNotNull var startMs: Number,
    var endMs: Number? = null,
    var durationMs: Number? = null,
    var copyCodec: Boolean? = null,
    var videoCodec: String? = null,
    var audioCodec: String? = null,
    var preset: String? = null,
    var crf: Number? = null,
    var fastStart: Boolean? = null,
    var extraArgs: UTSArray<String>? = null,
    var collectOutput: Boolean? = null,
    var collectLogs: Boolean? = null,
    var callbackOnMainThread: Boolean? = null,
    var logIntervalMs: Number? = null,
    var progressIntervalMs: Number? = null,
    var onLog: ((event: HansFFmpegLogEvent) -> Unit)? = null,
    var onProgress: ((event: HansFFmpegProgressEvent) -> Unit)? = null,
    var success: ((res: HansFFmpegExecResult) -> Unit)? = null,
    var fail: ((error: HansFFmpegFail) -> Unit)? = null,
    var complete: ((res: Any) -> Unit)? = null
) : UTSObject() {}
