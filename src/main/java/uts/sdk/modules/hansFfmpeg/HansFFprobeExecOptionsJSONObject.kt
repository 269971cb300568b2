/*
 * Mirrors the ffprobe options as a UTSJSONObject, with its callbacks held as untyped UTSCallback
 * values.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class HansFFprobeExecOptionsJSONObject : UTSJSONObject() {
    /**
     * Reading args before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var args: UTSArray<String>
    var collectOutput: Boolean? = null
    var collectLogs: Boolean? = null
    var callbackOnMainThread: Boolean? = null
    var logIntervalMs: Number? = null
    var onLog: UTSCallback? = null
    var success: UTSCallback? = null
    var fail: UTSCallback? = null
    var complete: UTSCallback? = null
}
