/*
 * Holds only the output, log and callback fields that the media-info options also carry, with no
 * input or ffprobe switches; every field is nullable and defaults to null.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.UTSObject

open class HansFFprobeRecipeBaseOptions(
    var collectOutput: Boolean? = null,
    var collectLogs: Boolean? = null,
    var callbackOnMainThread: Boolean? = null,
    var logIntervalMs: Number? = null,
    var onLog: ((res: HansFFmpegLogEvent) -> Unit)? = null,
    var success: ((res: HansFFprobeExecResult) -> Unit)? = null,
    var fail: ((res: HansFFmpegFail) -> Unit)? = null,
    var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
