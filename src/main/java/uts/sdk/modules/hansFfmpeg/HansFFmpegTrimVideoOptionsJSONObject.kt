/*
 * Mirrors the trim options as a UTSJSONObject with plain mutable fields, where the callbacks are
 * untyped UTSCallback values instead of Kotlin function types.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class HansFFmpegTrimVideoOptionsJSONObject : UTSJSONObject() {
    /**
     * The three required values use lateinit, so reading input, output or startMs before
     * assignment throws UninitializedPropertyAccessException instead of yielding null.
     */
    lateinit var input: String
    lateinit var output: String
    var overwrite: Boolean? = null
    lateinit var startMs: Number
    var endMs: Number? = null
    var durationMs: Number? = null
    var copyCodec: Boolean? = null
    var videoCodec: String? = null
    var audioCodec: String? = null
    var preset: String? = null
    var crf: Number? = null
    var fastStart: Boolean? = null
    var extraArgs: UTSArray<String>? = null
    var collectOutput: Boolean? = null
    var collectLogs: Boolean? = null
    var callbackOnMainThread: Boolean? = null
    var logIntervalMs: Number? = null
    var progressIntervalMs: Number? = null
    var onLog: UTSCallback? = null
    var onProgress: UTSCallback? = null
    var success: UTSCallback? = null
    var fail: UTSCallback? = null
    var complete: UTSCallback? = null
}
