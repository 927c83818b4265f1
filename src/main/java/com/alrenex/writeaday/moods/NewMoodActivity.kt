/*
 * Shows the mood picker as a fading overlay for the day key passed in the launch intent, and
 * closes after a pick or a scrim tap through the overridden finish, which fades the screen out
 * first.
 */
package com.alrenex.writeaday.moods

import android.content.Context
import android.os.Bundle
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.writeaday.R
import com.alrenex.writeaday.databinding.NewMoodActivityBinding
import androidx.appcompat.app.AppCompatActivity

class NewMoodActivity : AppCompatActivity() {

  private lateinit var binding: NewMoodActivityBinding

  private val context: Context = this

  private var moodViewHelper: MoodViewHelper? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = NewMoodActivityBinding.inflate(layoutInflater);
    setContentView(binding.root);

    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

    val bundle = intent?.extras
    // Without extras nothing is built and no listeners are set.
    if (bundle != null) {

      val extraDayKey = bundle.getString(EXTRA_DAY_KEY, "")
      // An empty key only shows a toast; the helper is still built and logs the problem on a tap.
      if (extraDayKey == "") Etil.showToast(context, "Error: dayKey is empty") // TODO: Extract string resource

      moodViewHelper = MoodViewHelper(context, extraDayKey!!, binding.mainContainer, object : MoodViewHelper.Listener {
        override fun onCloseActivityOrFragment() {
          finish()
        }
      })
      moodViewHelper?.init()

      initAnimation()
      initListeners()
    }
  }

  private fun initAnimation() {
    binding.scrim.alpha = 0F
    // The scrim fades in over 700 ms after a 200 ms delay.
    binding.scrim.postDelayed({
      binding.scrim.animate().alpha(1F).setDuration(700)
    }, 200)
    binding.mainContainer.alpha = 0F
    binding.mainContainer.post({
      binding.mainContainer.animate().alpha(1F)
    })
  }

  private fun initListeners() {
    binding.scrim.setBouncyClickListener {
      finish()
    }
  }

  override fun finish() {
    // super.finish waits for the 400 ms fade, and the zero transition stops a second animation.
    binding.root.animate().alpha(0f).setDuration(400).withEndAction {
      super.finish()
      overridePendingTransition(0, 0)
    }
    // Swallow clicks on the content while fading out
    binding.mainContainer.setOnClickListener { }
    binding.scrim.setOnClickListener {
      finish()
    }
  }

  companion object {
    const val EXTRA_DAY_KEY = "day_key"
  }
}
