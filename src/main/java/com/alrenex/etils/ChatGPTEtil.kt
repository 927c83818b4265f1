package com.alrenex.etils

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

/**
 * Asks OpenAI's chat-completions API a question, with systemMessage telling the model how to
 * answer. onSuccess gets the answer's text; both callbacks run on OkHttp's thread.
 */
class ChatGPTEtil(private val systemMessage: String, private val model: GptModel) {

  fun ask(question: String, onSuccess: (String) -> Unit, onError: () -> Unit) {
    val body = mapOf(
      "model" to model.value,
      "messages" to listOf(
        mapOf("role" to "system", "content" to systemMessage),
        mapOf("role" to "user", "content" to question),
      ),
    )
    val request = Request.Builder()
      .url(baseUrl.trimEnd('/') + "/chat/completions")
      .header("Authorization", "Bearer $apiKey")
      .post(json.toJson(body).toRequestBody("application/json".toMediaType()))
      .build()
    client.newCall(request).enqueue(object : Callback {
      override fun onFailure(call: Call, e: IOException) {
        Timber.e(e, "ChatGPT request failed")
        onError()
      }

      override fun onResponse(call: Call, response: Response) {
        val answer = try {
          val text = response.use { if (it.isSuccessful) it.body!!.string() else throw IOException("ChatGPT answered ${it.code}: ${it.body?.string()}") }
          val choice = ((json.fromJson(text) as Map<*, *>)["choices"] as List<*>).first() as Map<*, *>
          (choice["message"] as Map<*, *>)["content"] as String
        } catch (e: Exception) {
          Timber.e(e, "ChatGPT request failed")
          null
        }
        if (answer == null) onError() else onSuccess(answer.trim())
      }
    })
  }

  companion object {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val client = OkHttpClient()

    private lateinit var context: Context
    private lateinit var sharedPreferences: SharedPreferences

    /** Where the settings below are read from; the app calls this at start. */
    @JvmStatic
    fun init(applicationContext: Context, sharedPreferences: SharedPreferences) {
      context = applicationContext
      Companion.sharedPreferences = sharedPreferences
    }

    /** The API's base URL: the setting pref_chat_gpt_base_url, else R.string.chat_gpt_base_url. */
    val baseUrl: String
      get() = sharedPreferences.getString("pref_chat_gpt_base_url", null) ?: context.getString(R.string.chat_gpt_base_url)

    /** The API key: the setting pref_chat_gpt_api_key, else R.string.chat_gpt_api_key (none kept in the sources). */
    val apiKey: String
      get() = sharedPreferences.getString("pref_chat_gpt_api_key", null) ?: context.getString(R.string.chat_gpt_api_key)
  }
}
