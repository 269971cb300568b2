package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * Options for replacing a video's audio track. The video input, audio input and output paths are
 * required and marked JsonNotNull; every other field may be null. The audio bitrate is in kb/s, so
 * 128 means 128 kb/s. The shared callback and logging fields are repeated here rather than
 * inherited, so keep them in step with HansFFmpegRecipeBaseOptions.
 */
open class HansFFmpegReplaceAudioOptions(
  /** 视频输入文件路径 */
  @JsonNotNull
  open var videoInput: String,
  /** 外部音频文件路径 */
  @JsonNotNull
  open var audioInput: String,
  /** 输出文件路径 */
  @JsonNotNull
  open var output: String,
  /** 是否覆盖输出文件 */
  open var overwrite: Boolean? = null,
  /** 视频是否直接拷贝流 */
  open var copyVideo: Boolean? = null,
  /** 是否以最短流为准 */
  open var shortest: Boolean? = null,
  /** 视频重编码编码器 */
  open var videoCodec: String? = null,
  /** 编码预设 */
  open var preset: String? = null,
  /** 视频质量（CRF） */
  open var crf: Number? = null,
  /** 音频编码 */
  open var audioCodec: String? = null,
  /** 音频码率（kb/s） */
  open var audioBitrateK: Number? = null,
  /** 是否开启 MP4 元数据前移（faststart） */
  open var fastStart: Boolean? = null,
  /** 额外的 ffmpeg 参数 */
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
