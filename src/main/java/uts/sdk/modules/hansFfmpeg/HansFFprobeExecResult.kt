/*
 * Carries an ffprobe job's outcome: job id, state, return code and durationMs are non-null, while
 * output, logs and failStackTrace may be null.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class HansFFprobeExecResult(
    @JsonNotNull var jobId: String,
    @JsonNotNull var state: String,
    @JsonNotNull var returnCode: Number,
    @JsonNotNull var durationMs: Number,
    var output: String? = null,
    var logs: String? = null,
    var failStackTrace: String? = null
) : UTSObject() {}
