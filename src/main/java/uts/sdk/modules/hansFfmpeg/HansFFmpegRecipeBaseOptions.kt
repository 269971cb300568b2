package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.UTSObject

/**
 * Shared option fields for recipe calls. Every field is nullable and defaults to null, so an
 * instance can be built with no arguments, and each callback may be left unset.
 */
open class HansFFmpegRecipeBaseOptions(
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
