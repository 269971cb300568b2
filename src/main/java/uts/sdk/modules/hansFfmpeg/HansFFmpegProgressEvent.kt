package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * ffmpeg 进度回调事件。
 */
open class HansFFmpegProgressEvent(
	@JsonNotNull
	var jobId: String,
	@JsonNotNull
	var timeMs: Number,
	var size: Number? = null,
	var bitrate: Number? = null,
	var speed: Number? = null,
	var videoFrameNumber: Number? = null
) : UTSObject()
