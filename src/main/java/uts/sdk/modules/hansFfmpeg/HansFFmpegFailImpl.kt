package uts.sdk.modules.hansFfmpeg

import io.dcloud.uniapp.UniError

open class HansFFmpegFailImpl : UniError, HansFFmpegFail {

	/**
	 * 错误码
	 */
	override lateinit var errCode: Number

	/**
	 * 用错误信息表填充 errMsg。
	 */
	constructor(
		errCode: Number,
		data: Any?
	) : super() {
		this.errSubject = UniErrorSubject
		this.errCode = errCode
		// An errCode that is not in HansFFmpegErrors leaves errMsg as an empty string.
		val msg = HansFFmpegErrors[errCode]
		this.errMsg = msg ?: ""
		this.data = data
	}
}
