package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

/**
 * 提取音频的选项。
 */
open class HansFFmpegExtractAudioOptionsJSONObject : UTSJSONObject() {
	/**
	 * 输入文件路径。
	 */
	lateinit var input: String

	/**
	 * 输出文件路径。
	 */
	lateinit var output: String

	/**
	 * 是否允许覆盖输出文件。
	 */
	var overwrite: Boolean? = null

	/**
	 * 音频编码器（可选，如 aac、pcm_s16le 等）。
	 */
	var audioCodec: String? = null

	/**
	 * 音频码率（kbps，可选）。
	 */
	var audioBitrateK: Number? = null

	/**
	 * 重采样采样率（Hz，可选）。
	 */
	var sampleRate: Number? = null

	/**
	 * 声道数（可选）。
	 */
	var channels: Number? = null

	/**
	 * 追加的 ffmpeg 参数（可选），例如 ["-b:a", "192k"]。
	 */
	var extraArgs: UTSArray<String>? = null

	/**
	 * 是否收集完整输出（utf8）。
	 */
	var collectOutput: Boolean? = null

	/**
	 * 是否收集日志。
	 */
	var collectLogs: Boolean? = null

	/**
	 * 回调是否在主线程触发。
	 */
	var callbackOnMainThread: Boolean? = null

	/**
	 * 日志回调最小间隔毫秒。
	 */
	var logIntervalMs: Number? = null

	/**
	 * 进度回调最小间隔毫秒。
	 */
	var progressIntervalMs: Number? = null

	/**
	 * 日志回调。
	 */
	var onLog: UTSCallback? = null

	/**
	 * 进度回调。
	 */
	var onProgress: UTSCallback? = null

	/**
	 * 成功回调。
	 */
	var success: UTSCallback? = null

	/**
	 * 失败回调。
	 */
	var fail: UTSCallback? = null

	/**
	 * 完成回调。
	 */
	var complete: UTSCallback? = null
}
