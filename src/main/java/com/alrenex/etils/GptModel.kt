/*
 * Lists GPT model choices, each paired with its model identifier string.
 */
package com.alrenex.etils

enum class GptModel(val value: String) {
  GPT3_5_TURBO("gpt-3.5-turbo"),
  GPT4("gpt-4");
}
