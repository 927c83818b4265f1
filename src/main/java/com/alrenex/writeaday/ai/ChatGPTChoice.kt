package com.alrenex.writeaday.ai

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi model of one returned choice. It maps the JSON key finish_reason to finishReason.
 */
@JsonClass(generateAdapter = true)
data class ChatGPTChoice(val message: ChatGPTMessage, @Json(name="finish_reason") val finishReason: String, val index: Int)
