package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * ffmpeg 日志回调事件。
 */
open class HansFFmpegLogEvent(
	@JsonNotNull
	var jobId: String,
	@JsonNotNull
	var level: Number,
	@JsonNotNull
	var message: String
) : UTSObject()
