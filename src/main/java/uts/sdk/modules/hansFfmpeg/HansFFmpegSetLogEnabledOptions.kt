/*
 * Holds one required enabled flag, defaulting to false, plus optional success, fail and complete
 * functions, where success takes no argument.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

public open class HansFFmpegSetLogEnabledOptions (
    @JsonNotNull
    public var enabled: Boolean = false,
    public var success: (() -> Unit)? = null,
    public var fail: ((result: HansFFmpegFail) -> Unit)? = null,
    public var complete: ((result: Any?) -> Unit)? = null,
) : UTSObject()
