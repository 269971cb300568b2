package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * state, returnCode and durationMs must be non-null; the three text fields may stay null.
 */
open class CompletionPayload(
  @JsonNotNull var state: String,
  @JsonNotNull var returnCode: Number,
  @JsonNotNull var durationMs: Number,
  var output: String? = null,
  var logs: String? = null,
  var failStackTrace: String? = null
) : UTSObject()
