/*
 * Typed snapshot options whose input and output strings are required and marked @JsonNotNull,
 * while every other setting is optional and defaults to null.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * Callbacks are Kotlin functions typed by what they receive: onLog gets a HansFFmpegLogEvent,
 * onProgress a HansFFmpegProgressEvent, success a HansFFmpegExecResult, fail a HansFFmpegFail, and
 * complete takes Any?.
 */
public open class HansFFmpegSnapshotOptions (
    @JsonNotNull
    public var input: String,
    @JsonNotNull
    public var output: String,
    public var overwrite: Boolean? = null,
    public var timeMs: Number? = null,
    public var width: Number? = null,
    public var height: Number? = null,
    public var quality: Number? = null,
    public var extraArgs: UTSArray<String>? = null,
    public var collectOutput: Boolean? = null,
    public var collectLogs: Boolean? = null,
    public var callbackOnMainThread: Boolean? = null,
    public var logIntervalMs: Number? = null,
    public var progressIntervalMs: Number? = null,
    public var onLog: ((event: HansFFmpegLogEvent) -> Unit)? = null,
    public var onProgress: ((event: HansFFmpegProgressEvent) -> Unit)? = null,
    public var success: ((result: HansFFmpegExecResult) -> Unit)? = null,
    public var fail: ((result: HansFFmpegFail) -> Unit)? = null,
    public var complete: ((result: Any?) -> Unit)? = null,
) : UTSObject()
