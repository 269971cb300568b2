/*
 * Describes an execution request built from a caller-supplied argument array, plus the same
 * output-collection, timing and callback options the compression request carries.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject
import kotlin.Unit

/**
 * args is the only required field. Unlike the compression options, complete here is typed to take
 * a non-null payload.
 */
open class HansFFmpegExecOptions(
  @JsonNotNull var args: UTSArray<String>,
  var collectOutput: Boolean? = null,
  var collectLogs: Boolean? = null,
  var callbackOnMainThread: Boolean? = null,
  var logIntervalMs: Number? = null,
  var progressIntervalMs: Number? = null,
  var onLog: ((event: HansFFmpegLogEvent) -> Unit)? = null,
  var onProgress: ((event: HansFFmpegProgressEvent) -> Unit)? = null,
  var success: ((result: HansFFmpegExecResult) -> Unit)? = null,
  var fail: ((error: HansFFmpegFail) -> Unit)? = null,
  var complete: ((payload: Any) -> Unit)? = null
) : UTSObject()
