/*
 * Holds the settings for one video compression request as a UTSObject: two required file paths,
 * then optional encoding, scaling, output-collection and timing values, and typed callbacks for
 * log lines, progress, success, failure and completion.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject
import kotlin.Unit

open class HansFFmpegCompressVideoOptions(
  @JsonNotNull var input: String,
  @JsonNotNull var output: String,
  var overwrite: Boolean? = null,
  var fastStart: Boolean? = null,
  var removeAudio: Boolean? = null,
  var videoCodec: String? = null,
  var audioCodec: String? = null,
  var preset: String? = null,
  var crf: Number? = null,
  var videoBitrateK: Number? = null,
  var audioBitrateK: Number? = null,
  var width: Number? = null,
  var height: Number? = null,
  var maxWidth: Number? = null,
  var maxHeight: Number? = null,
  var noUpscale: Boolean? = null,
  var fps: Number? = null,
  var extraArgs: UTSArray<String>? = null,
  var collectOutput: Boolean? = null,
  var collectLogs: Boolean? = null,
  var callbackOnMainThread: Boolean? = null,
  var logIntervalMs: Number? = null,
  var progressIntervalMs: Number? = null,
  var onLog: ((event: HansFFmpegLogEvent) -> Unit)? = null,
  var onProgress: ((event: HansFFmpegProgressEvent) -> Unit)? = null,
  var success: ((result: HansFFmpegExecResult) -> Unit)? = null,
  var fail: ((error: HansFFmpegFail) -> Unit)? = null,
  var complete: ((payload: Any?) -> Unit)? = null
) : UTSObject()
