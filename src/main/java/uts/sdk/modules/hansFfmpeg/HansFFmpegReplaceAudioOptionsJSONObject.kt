/*
 * Carries a set of options as a UTSJSONObject subclass: three required path strings, optional
 * encoding and behaviour settings that stay null until set, and five UTSCallback slots for log,
 * progress and result notifications.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class HansFFmpegReplaceAudioOptionsJSONObject() : UTSJSONObject() {
    /**
     * Declared lateinit, so reading videoInput, audioInput or output before assigning them throws
     * UninitializedPropertyAccessException rather than yielding null.
     */
    public lateinit var videoInput: String
    public lateinit var audioInput: String
    public lateinit var output: String
    public var overwrite: Boolean? = null
    public var videoCodec: String? = null
    public var audioCodec: String? = null
    public var crf: Number? = null
    public var preset: String? = null
    public var audioBitrateK: Number? = null
    public var shortest: Boolean? = null
    public var copyVideo: Boolean? = null
    public var fastStart: Boolean? = null
    public var extraArgs: UTSArray<String>? = null
    public var collectOutput: Boolean? = null
    public var collectLogs: Boolean? = null
    public var callbackOnMainThread: Boolean? = null
    public var logIntervalMs: Number? = null
    public var progressIntervalMs: Number? = null
    public var onLog: UTSCallback? = null
    public var onProgress: UTSCallback? = null
    public var success: UTSCallback? = null
    public var fail: UTSCallback? = null
    public var complete: UTSCallback? = null
}
