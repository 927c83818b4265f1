package com.alrenex.writeaday.ai

import com.alrenex.etils.ChatGPTEtil
import com.alrenex.etils.GptModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Asks OpenAI's chat-completions API one prompt, at the base URL and with the key of the app's
 * settings (ChatGPTEtil.baseUrl/apiKey). success gets the first choice's text; both callbacks run
 * on OkHttp's thread.
 */
object ChatGPTHelper {

  /**
   * The request and choice types are marked for Moshi's codegen, which this build doesn't run:
   * KotlinJsonAdapterFactory looks for the generated adapter first and reads them by reflection
   * when there is none.
   */
  private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
  private val client = OkHttpClient()

  fun ask(prompt: String, success: (String) -> Unit, error: (Throwable) -> Unit) {
    val apiRequest = ChatGPTAPIRequest(
      model = GptModel.GPT3_5_TURBO.value,
      messages = listOf(ChatGPTMessage(role = "user", content = prompt)),
      temperature = 0.7,
      max_tokens = 150,
      top_p = 1.0,
      frequency_penalty = 0.0,
      presence_penalty = 0.0,
    )
    val request = Request.Builder()
      .url(ChatGPTEtil.baseUrl.trimEnd('/') + "/chat/completions")
      .header("Authorization", "Bearer ${ChatGPTEtil.apiKey}")
      .post(moshi.adapter(ChatGPTAPIRequest::class.java).toJson(apiRequest).toRequestBody("application/json".toMediaType()))
      .build()
    client.newCall(request).enqueue(object : Callback {
      override fun onFailure(call: Call, e: IOException) {
        error(e)
      }

      override fun onResponse(call: Call, response: Response) {
        try {
          val body = response.use {
            if (!it.isSuccessful) throw IOException("ChatGPT answered ${it.code}: ${it.body?.string()}")
            it.body!!.string()
          }
          val choices = (moshi.adapter(Any::class.java).fromJson(body) as Map<*, *>)["choices"] as List<*>
          val choice = moshi.adapter(ChatGPTChoice::class.java).fromJsonValue(choices.first())!!
          success(choice.message.content.trim())
        } catch (e: Exception) {
          error(e)
        }
      }
    })
  }
}
