/*
 * Failure type passed to fail callbacks: an IUniError with a numeric, settable errCode.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uniapp.IUniError

interface HansFFmpegFail : IUniError {

	override var errCode: Number;
}
