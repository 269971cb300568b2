package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * FFmpegKit 版本信息。
 */
open class HansFFmpegKitVersion(
	@JsonNotNull
	var kit: String,
	@JsonNotNull
	var ffmpeg: String,
	@JsonNotNull
	var ffprobe: String
) : UTSObject()
