/*
 * Holds the typed options for an ffprobe media-info request: a required input string, nullable
 * switches and extra arguments, and typed callbacks for log, success, fail and complete events.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * Every field except input defaults to null, so an unset option stays distinguishable from false.
 */
open class HansFFprobeMediaInfoJsonOptions(
    @JsonNotNull
    var input: String,
    var showFormat: Boolean? = null,
    var showStreams: Boolean? = null,
    var showChapters: Boolean? = null,
    var extraArgs: UTSArray<String>? = null,
    var collectOutput: Boolean? = null,
    var collectLogs: Boolean? = null,
    var callbackOnMainThread: Boolean? = null,
    var logIntervalMs: Number? = null,
    var onLog: ((res: HansFFmpegLogEvent) -> Unit)? = null,
    var success: ((res: HansFFprobeExecResult) -> Unit)? = null,
    var fail: ((res: HansFFmpegFail) -> Unit)? = null,
    var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
