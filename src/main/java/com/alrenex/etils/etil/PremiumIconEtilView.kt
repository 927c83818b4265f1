package com.alrenex.etils.etil

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.alrenex.etils.R
import com.alrenex.etils.eui.ColorImageView
import com.alrenex.etils.extensions.drawable

class PremiumIconEtilView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ColorImageView(context, attrs) {

  companion object {
    // need to define this somewhere so you can use the view in the xml file and this pro icon can be
    // displayed automatically
    lateinit var premiumStatusChecker: PremiumStatusChecker

    /**
     * When null, the drawable keeps its own colours.
     */
    var premiumColor: Int? = null
    var iconDrawableId: Int = R.drawable.ic_lock_48px
  }

  init {
    val isPrem = premiumStatusChecker.isPremium()
    // Visibility is decided once at construction, so a later change in premium status needs a new
    // view.
    setVisibility(if (isPrem) View.GONE else View.VISIBLE)

    val drawable: Drawable = context.drawable(iconDrawableId)
    if (premiumColor != null) {
      drawable.setTint(premiumColor!!)
    }
    setImageDrawable(drawable)
  }

  interface PremiumStatusChecker {
    fun isPremium(): Boolean
  }

}
