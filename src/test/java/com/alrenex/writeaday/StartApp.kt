package com.alrenex.writeaday

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.alrenex.writeaday.activities.LandingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the app as the home screen would (the launcher intent), follows each activity it starts,
 * taps through the first-run pages, and saves a picture of every screen under target/screens/.
 * Not part of the test run: README.md gives the command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

  private val screens = File("target/screens").apply { mkdirs() }
  private var shot = 0

  private fun save(activity: Activity, name: String) {
    // The clock moves on too, so that the pager's smooth scroll to the next page has ended
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    val root: View = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    val file = File(screens, "%02d-%s.png".format(++shot, name))
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("saved ${file.absolutePath}")
  }

  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication()
    RemoteConfigDefaults.await()
    var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
    while (intent != null) {
      val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
          .setup().get()
      if (activity is LandingActivity && !activity.isFinishing) {
        val next = activity.findViewById<View>(R.id.landing_next_button)
        for (page in 1..LandingFragmentPagerAdapter.NUM_PAGES) {
          save(activity, "landing-$page")
          next.performClick()
        }
      } else if (!activity.isFinishing) {
        save(activity, activity.javaClass.simpleName)
      }
      intent = shadowOf(activity).nextStartedActivity
    }
  }
}
