/*
 * Mirrors HansFFmpegSnapshotOptions as a UTSJSONObject subclass with a no-argument constructor, so
 * fields are filled by assignment after creation and each callback is an untyped UTSCallback
 * instead of a typed Kotlin function.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class HansFFmpegSnapshotOptionsJSONObject() : UTSJSONObject() {
    /**
     * input and output have no default, so reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var input: String
    public lateinit var output: String
    public var overwrite: Boolean? = null
    public var timeMs: Number? = null
    public var width: Number? = null
    public var height: Number? = null
    public var quality: Number? = null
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
