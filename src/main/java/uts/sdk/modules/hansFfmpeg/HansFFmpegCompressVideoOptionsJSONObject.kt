/*
 * Mirrors the compression options as a UTSJSONObject whose properties are assigned after
 * construction. Each callback is held as an untyped UTSCallback rather than a typed Kotlin
 * function.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class HansFFmpegCompressVideoOptionsJSONObject(
 ) : UTSJSONObject() {
    /**
     * Declared lateinit with no default, so reading input or output before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var input: String
    lateinit var output: String
    /**
     * Optional fields start as null, which keeps absent keys distinct from explicit false or zero
     * values.
     */
    var overwrite: Boolean? = null
    var fastStart: Boolean? = null
    var removeAudio: Boolean? = null
    var videoCodec: String? = null
    var audioCodec: String? = null
    var preset: String? = null
    var crf: Number? = null
    var videoBitrateK: Number? = null
    var audioBitrateK: Number? = null
    var width: Number? = null
    var height: Number? = null
    var maxWidth: Number? = null
    var maxHeight: Number? = null
    var noUpscale: Boolean? = null
    var fps: Number? = null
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
