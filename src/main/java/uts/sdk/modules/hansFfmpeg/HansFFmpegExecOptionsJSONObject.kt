package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

/**
 * 以命令行参数数组执行 ffmpeg 的选项。
 */
open class HansFFmpegExecOptionsJSONObject : UTSJSONObject() {
	/**
	 * ffmpeg 参数。
	 */
	lateinit var args: UTSArray<String>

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
