package com.alrenex.writeaday.ai

import com.squareup.moshi.JsonClass

/**
 * Moshi request body for a chat completion call. Snake_case property names are written out
 * unchanged as the JSON keys.
 */
@JsonClass(generateAdapter = true)
data class ChatGPTAPIRequest(
  val model: String,
  val messages: List<ChatGPTMessage>,
  val temperature: Double,
  val max_tokens: Int,
  val top_p: Double,
  val frequency_penalty: Double,
  val presence_penalty: Double
)
