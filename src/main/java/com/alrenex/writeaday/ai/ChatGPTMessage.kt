/*
 * A chat message's role and text, as Moshi writes them in requests.
 */
package com.alrenex.writeaday.ai

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatGPTMessage(val role: String, val content: String)
