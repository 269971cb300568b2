/*
 * Mirrors HansFFmpegSetLogEnabledOptions as a UTSJSONObject: enabled still defaults to false and
 * the three callbacks become untyped UTSCallback values.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class HansFFmpegSetLogEnabledOptionsJSONObject() : UTSJSONObject() {
    public var enabled: Boolean = false
    public var success: UTSCallback? = null
    public var fail: UTSCallback? = null
    public var complete: UTSCallback? = null
}
