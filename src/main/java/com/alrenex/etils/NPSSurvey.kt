/*
 * Shows a full-screen survey dialog where the user drags a finger along a row of numbers and
 * submits the chosen one to Firebase under the user's id, with key characters Firebase rejects
 * replaced by _. The outer class keeps the settings given to create. It can wrap the launch in a
 * delay through delaySeconds, and show builds a new NPSSurveyDialogFragment from those settings.
 * In the fragment, touches on the number row set mCurrentNumber and slide the highlight circle to
 * it. The submit button saves that number, then plays a closing animation that dismisses the
 * dialog.
 */
package com.alrenex.etils

import timber.log.Timber
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.alrenex.etils.databinding.NpsSurveyLayoutBinding
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.VibrationEtil
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import kotlin.math.abs

class NPSSurvey(
    private val mFragmentManager: FragmentManager?,
    private val mFirebaseDatabase: FirebaseDatabase,
    private val mUniqueFirebaseUserId: String,
    private val mForegroundColor: Int,
    private val mBackgroundColor: Int,
    private val mDialogCornerRadius: Int,
    private val mHowLikelyText: String
) {
  /**
   * Null means show launches at once; delaySeconds sets it so that show schedules the launch
   * instead.
   */
  private var mDelayRunnable: Runnable? = null

  /**
   * Every parameter has a default, so Kotlin also generates a no-argument constructor the fragment
   * framework can call when re-creating; such a copy is dismissed in onCreate.
   */
  @Suppress("unused")
  class NPSSurveyDialogFragment(
      private val mFirebaseDatabase: FirebaseDatabase = FirebaseDatabase.getInstance(),
      private val mUniqueFirebaseUserId: String = "",
      private val mForegroundColor: Int = 0,
      private val mBackgroundColor: Int = 0,
      private val mDialogCornerRadius: Int = 0,
      private val mHowLikelyText: String = ""
  ): DialogFragment() {

    /**
     * -1 means nothing is selected yet; if the user submits without touching a number, -1 is what
     * gets saved.
     */
    private var mCurrentNumber: Int = -1

    private lateinit var binding: NpsSurveyLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setStyle(DialogFragment.STYLE_NORMAL, R.style.FloatingFullscreenDialogTheme)
      // The framework re-creates the dialog without its settings, so such a copy closes.
      if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
      binding = NpsSurveyLayoutBinding.inflate(inflater, container, false)

      // Stays hidden until the first touch picks a number.
      binding.highlightCircle.visibility = View.GONE

      binding.menuContainer.setCornerRadius(mDialogCornerRadius.toFloat())

      binding.howLikelyText.text = mHowLikelyText

      val drawable = GradientDrawable()
      drawable.setColors(
          intArrayOf(
              resources.getColor(R.color.blue_start_color),
              resources.getColor(R.color.blue_end_color)
          )
      )
      binding.highlightCircle.setBackgroundDrawable(drawable)

      // A radius far larger than the view rounds the gradient into a circle or pill.
      binding.highlightCircle.setCornerRadius(Etil.dpToPx(999).toFloat())

      val numbersChoices = 11

      // One two-float slot per number, filled on each touch as {centerX, left}; only the center is
      // read.
      val numberCenterStartXList = Array<FloatArray?>(numbersChoices) { FloatArray(2) }
      // onNumberTouch always returns true, so the row consumes every touch event it gets.
      binding.npsNumbersContainer.setOnTouchListener(View.OnTouchListener { view, event ->
        onNumberTouch(numberCenterStartXList, view, event)
      })


      // Every child of the number row must be a TextView, or the cast throws.
      val npsNumbersChildCount = binding.npsNumbersContainer.childCount
      for (i in 0 until npsNumbersChildCount) {
        val child = binding.npsNumbersContainer.getChildAt(i)
        val childTextView = child as TextView
        childTextView.setTextColor(mForegroundColor)
      }

      val submitButtonCarbonImageButton = binding.submitButton
      // Saves whatever number is selected at tap time, then starts the closing animation without
      // waiting for the write to finish.
      submitButtonCarbonImageButton.setBouncyClickListener { view ->
        saveSurveyResultsToFirebase(mUniqueFirebaseUserId, mCurrentNumber)
        dismissWithAnimation()
      }

      // Color setting
      binding.menuContainer.setBackgroundColor(mBackgroundColor)
      binding.howLikelyText.setTextColor(mForegroundColor)
      binding.submitButtonText.setTextColor(mForegroundColor)
      binding.submitButton.setBackgroundColor(mBackgroundColor)

      return binding.root
    }

    override fun onStart() {
      super.onStart()
      // The dialog's window exists by onStart; this stretches it to fill the screen and throws if
      // there is no dialog.
      val window = dialog!!.window
      window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * @return Return true if you want this touch to get consumed here and stop propagating
     */
    private fun onNumberTouch(
        numberCenterStartXList: Array<FloatArray?>,
        view: View?,
        event: MotionEvent
    ): Boolean {
      // Only down and move carry a usable x; any other action except up measures from 0, which
      // picks the leftmost number.
      val x = if (event.action == MotionEvent.ACTION_MOVE || event.action == MotionEvent.ACTION_DOWN) {
        event.x
      } else { 0f }
      Timber.d("\n\nrawX: %s x: %s", event.rawX, event.x)

      // Lifting the finger keeps the last selection rather than recomputing it.
      if (event.action == MotionEvent.ACTION_UP) {
        return true
      }

      var numbersLog = ""
      // Positions are re-read on every event, so they follow the current layout.
      val childCount = binding.npsNumbersContainer.childCount
      for (i in 0 until childCount) {
        val child = binding.npsNumbersContainer.getChildAt(i)
        // In the numbers row's own coordinates, like event.x and the highlight circle's translationX.
        val childStartX = child.left
        val childCenterX = childStartX + child.width / 2
        numbersLog += " " + childCenterX.toFloat()
        numberCenterStartXList[i] =
          floatArrayOf(childCenterX.toFloat(), childStartX.toFloat())
      }

      Timber.d(numbersLog)
      var closestDiffX = Float.MAX_VALUE
      var newNumber = -1
      // Nearest center wins, and the strict < keeps the lower index on a tie; with centers 20, 60
      // and 100 and x = 45, the distances are 25, 15 and 55, so index 1 is chosen.
      for (i in numberCenterStartXList.indices) {
        val thisDistanceFromX = abs(numberCenterStartXList[i]!![0] - x)
        if (thisDistanceFromX < closestDiffX) {
          newNumber = i
          closestDiffX = thisDistanceFromX
        }
      }

      val changedSelection = (newNumber != mCurrentNumber)

      mCurrentNumber = newNumber
      Timber.d("mCurrentNumber: $newNumber")

      // Vibration and animation fire only when the nearest number changes, so sliding within one
      // number's area gives a single buzz.
      if (changedSelection) {
        VibrationEtil.vibrate(binding.npsNumbersContainer)
        binding.highlightCircle.visibility = View.VISIBLE
        // Posted so the circle, just switched from GONE to VISIBLE, has a measured width before
        // animateHighlightCircle reads it.
        binding.highlightCircle.post {
          animateHighlightCircle(numberCenterStartXList)
        }
      }

      return true
    }

    private fun animateHighlightCircle(numberCenterStartXList: Array<FloatArray?>) {
      // Subtracting half the circle's width moves its middle, not its left edge, onto the chosen
      // number's center.
      binding.highlightCircle.animate()
        .translationX(
            numberCenterStartXList[mCurrentNumber]!![0] - binding.highlightCircle.width / 2
        )
        .setDuration(200)
    }

    private fun dismissWithAnimation() {
      // The scrim fade is the longer animation at 500 ms, so dismiss runs only after the 350 ms
      // panel fade-and-lift has finished.
      binding.blackScrim.animate()
        .alpha(0f)
        .setDuration(500)
        .withEndAction {
          dismiss()
        }

      binding.menuContainer.animate()
        .alpha(0f)
        .translationY(Etil.dpToPx(-80).toFloat())
        .setDuration(350)
    }

    // Replace characters that aren't allowed in firebase object keys with _
    private fun sanitize(value: String): String {
      // For example, "a.b#c" becomes "a_b_c".
      return value.replace("/", "_")
        .replace(".", "_")
        .replace("#", "_")
        .replace("$", "_")
        .replace("[", "_")
        .replace("]", "_")
    }

    private fun saveSurveyResultsToFirebase(uniqueFirebaseUserId: String, number: Int) {
      val fb = mFirebaseDatabase.getReference("survey_results")
      val values: MutableMap<String, Any> = HashMap()
      // updateChildren writes only this one key under survey_results, so other users' results stay
      // put and a repeat submission overwrites this user's earlier number.
      values[sanitize(uniqueFirebaseUserId)] = number.toLong()
      fb.updateChildren(values, DatabaseReference.CompletionListener { error, firebase ->
        onSaveResultsComplete(error, firebase)
      })
    }

    /**
     * Only logs the outcome, because the dialog is already closing by the time the write
     * completes.
     */
    private fun onSaveResultsComplete(error: DatabaseError?, firebase: DatabaseReference?) {
      if (error != null) {
        Timber.e("Firebase error %s while trying to save NPS survey results", error.toString())
        return
      }
      Timber.d("Successfully saved NPS survey result")
    }

  }

  /**
   * Builder-style: seconds is turned into milliseconds, so 3 gives 3000 ms. The Handler is created
   * when show runs this runnable, so show must be called on a thread with a Looper. A second call
   * replaces the first delay.
   */
  fun delaySeconds(seconds: Int): NPSSurvey {
    mDelayRunnable = Runnable {
      Handler().postDelayed({ launchSurvey() }, (seconds * 1000).toLong())
    }
    return this
  }

  fun show() {
      val fragment = mDelayRunnable
      if (fragment != null) {
          fragment.run()
      } else {
          launchSurvey()
      }
  }

  /**
   * Each launch creates a fresh fragment, and a null fragment manager throws here.
   */
  private fun launchSurvey() {
    val dialog = NPSSurveyDialogFragment(
        mFirebaseDatabase,
        mUniqueFirebaseUserId,
        mForegroundColor,
        mBackgroundColor,
        mDialogCornerRadius,
        mHowLikelyText
    )
    dialog.show(
        mFragmentManager!!,
        "NPSSurveyDialogFragment"
    )
  }

  companion object {

    /**
     * Passes its arguments straight to the constructor.
     */
    fun create(
        fragmentManager: FragmentManager?,
        firebaseDatabase: FirebaseDatabase,
        uniqueFirebaseUserId: String,
        foregroundColor: Int,
        backgroundColor: Int,
        dialogCornerRadius: Int,
        howLikelyText: String
    ): NPSSurvey {
      return NPSSurvey(
          fragmentManager,
          firebaseDatabase,
          uniqueFirebaseUserId,
          foregroundColor,
          backgroundColor,
          dialogCornerRadius,
          howLikelyText
      )
    }

  }

}
