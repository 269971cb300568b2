package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * ffmpeg 执行结果。
 */
open class HansFFmpegExecResult(
	@JsonNotNull
	var jobId: String,
	@JsonNotNull
	var state: String,
	@JsonNotNull
	var returnCode: Number,
	@JsonNotNull
	var durationMs: Number,

	/**
	 * 收集到的输出。
	 */
	var output: String? = null,

	/**
	 * 收集到的日志（可能为空）。
	 */
	var logs: String? = null,

	/**
	 * 失败时的堆栈。
	 */
	var failStackTrace: String? = null
) : UTSObject()
