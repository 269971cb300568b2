/*
 * Mirrors the same option fields as a UTSJSONObject, with each callback held as an untyped
 * UTSCallback instead of a typed lambda.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class HansFFprobeMediaInfoJsonOptionsJSONObject : UTSJSONObject() {
    /**
     * Because input is lateinit, reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var input: String
    var showFormat: Boolean? = null
    var showStreams: Boolean? = null
    var showChapters: Boolean? = null
    var extraArgs: UTSArray<String>? = null
    var collectOutput: Boolean? = null
    var collectLogs: Boolean? = null
    var callbackOnMainThread: Boolean? = null
    var logIntervalMs: Number? = null
    var onLog: UTSCallback? = null
    var success: UTSCallback? = null
    var fail: UTSCallback? = null
    var complete: UTSCallback? = null
}
