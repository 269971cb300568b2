/*
 * Holds ffprobe job settings as a UTSObject: a required argument list, output and log collection
 * switches, a log interval, and typed callbacks for log lines, success, failure and completion.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class HansFFprobeExecOptions(
    @JsonNotNull var args: UTSArray<String>,
    var collectOutput: Boolean? = null,
    var collectLogs: Boolean? = null,
    var callbackOnMainThread: Boolean? = null,
    var logIntervalMs: Number? = null,
    var onLog: ((event: HansFFmpegLogEvent) -> Unit)? = null,
    var success: ((res: HansFFprobeExecResult) -> Unit)? = null,
    var fail: ((error: HansFFmpegFail) -> Unit)? = null,
    var complete: ((res: Any) -> Unit)? = null
) : UTSObject() {}
