/*
 * Runs the tag feature for the host screen. It shows a one-time onboarding dialog, only before any
 * Tag exists in Realm, and it shows a bottom sheet holding a TagFragment. The
 * TagBottomSheetController is created lazily on the first showTagFragment call, and after that
 * onBackPressed can collapse the sheet.
 */
package com.alrenex.writeaday

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.extensions.string
import com.alrenex.writeaday.models.Tag
import com.alrenex.writeaday.tags.TagBottomSheetController
import com.alrenex.writeaday.tags.TagFragment
import io.realm.Realm

class TagPresenter(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val tagFragmentContainer: View,
    private val tagBottomSheetScrim: View
) {

  /**
   * Null until showTagFragment first runs; after that it is reused for the presenter's lifetime.
   */
  private var tagBottomSheetController: TagBottomSheetController? = null

  fun maybeShowTagsOnboarding() {
    // use closes the Realm instance when the block ends, including when it ends by an exception.
    Realm.getDefaultInstance().use { realm ->
      val isSubsequentTagUse = realm.where(Tag::class.java).findFirst() != null
      // The dialog needs both an empty Tag table and an unset flag. Setting the flag right after
      // showing it means the dialog appears at most once.
      if (!isSubsequentTagUse &&
          !WriteadayApplication.sharedPrefs.getBoolean("pref_onboarding_has_seen_tags_tutorial", false)) {
        DialogEtil.showCustomDialog(
            context,
            title = context.string(R.string.tags_onboarding_title),
            description = context.string(R.string.tags_onboarding_description)
        )
        val editor = WriteadayApplication.sharedPrefs.edit()
        editor.putBoolean("pref_onboarding_has_seen_tags_tutorial", true)
        editor.apply()
      }
    }
  }

  fun onBackPressed(): Boolean {
    // Returns true when the back press was consumed by collapsing a visible sheet. False,
    // including before any sheet exists, leaves back handling to the caller.
    if (tagBottomSheetController?.isVisible == true) {
      tagBottomSheetController!!.collapseCompletely()
      return true
    }
    return false
  }

  fun showTagFragment() {
    if (tagBottomSheetController == null) {
      tagBottomSheetController = TagBottomSheetController(
          fragmentManager,
          tagFragmentContainer,
          tagBottomSheetScrim
      )
    }
    val fragment = TagFragment()
    // Every call replaces the container's content with a new TagFragment. commit only schedules
    // the transaction, so showMidHeight can run before the fragment is attached.
    fragmentManager.commit {
      replace(R.id.tag_fragment_container, fragment)
    }
    // The !! is needed because a var property cannot be smart-cast; the property was assigned
    // above if it was null.
    tagBottomSheetController!!.showMidHeight()
  }

}
