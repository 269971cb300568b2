package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * Options for remuxing between containers. Input and output are required and marked JsonNotNull,
 * so they must be present when built from JSON. The shared fields are repeated here rather than
 * inherited from HansFFmpegRecipeBaseOptions, so edits there must be copied here.
 */
open class HansFFmpegRemuxOptions(
  /** 输入文件绝对路径 */
  @JsonNotNull
  open var input: String,
  /** 输出文件绝对路径 */
  @JsonNotNull
  open var output: String,
  /** 是否覆盖输出文件 */
  open var overwrite: Boolean? = null,
  /** 额外 FFmpeg 参数 */
  open var extraArgs: UTSArray<String>? = null,
  /** 是否收集输出 URL */
  open var collectOutput: Boolean? = null,
  /** 是否收集日志数组 */
  open var collectLogs: Boolean? = null,
  /** 是否把 onLog/onProgress 回调切回 Android 主线程再调用 */
  open var callbackOnMainThread: Boolean? = null,
  /** onLog 回调的最小间隔（毫秒） */
  open var logIntervalMs: Number? = null,
  /** onProgress 回调的最小间隔（毫秒） */
  open var progressIntervalMs: Number? = null,
  /** 实时日志行 */
  open var onLog: ((HansFFmpegLogEvent) -> Unit)? = null,
  /** 进度事件 */
  open var onProgress: ((HansFFmpegProgressEvent) -> Unit)? = null,
  /** 成功回调 */
  open var success: ((HansFFmpegExecResult) -> Unit)? = null,
  /** 失败回调 */
  open var fail: ((HansFFmpegFail) -> Unit)? = null,
  /** 完成回调 */
  open var complete: ((Any) -> Unit)? = null
) : UTSObject()
