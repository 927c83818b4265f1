package com.alrenex.etils.eui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.alrenex.etils.R
import com.alrenex.etils.databinding.FloatingMenuFragmentBinding
import com.alrenex.etils.etil.DrawableEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.extensions.attrColor
import com.alrenex.etils.setBouncyClickListener

fun createFloatingMenuFragmentEtil(
    anchorView: View,
    anchorOffsetX: Float = 0f,
    anchorOffsetY: Float = 0f,
    theme: FloatingMenuFragmentEtil.FloatingMenuTheme = FloatingMenuFragmentEtil.FloatingMenuTheme(
        anchorView.context)
): FloatingMenuFragmentEtil {
  // The theme defaults to one built from the anchor view's context.
  return FloatingMenuFragmentEtil(
      anchorView,
      anchorOffsetX,
      anchorOffsetY,
      theme = theme,
  )
}

/**
 * A small floating menu of rows (icon + text) shown next to anchorView over a dimmed scrim. Tapping
 * a row runs its action and closes the menu.
 */
class FloatingMenuFragmentEtil(
    private val anchorView: View? = null,
    private val anchorOffsetX: Float = 0f,
    private val anchorOffsetY: Float = 0f,
    theme: FloatingMenuTheme? = anchorView?.let { FloatingMenuTheme(it.context) },
    /** Whether tapping a row also closes the menu. */
    private val dismissOnItemClick: Boolean = true,
    /** Places the menu's bottom at the anchor's top instead of below the anchor. */
    private val shouldShowAboveAnchor: Boolean = false,
) : FloatingBaseFragmentEtil(anchorView, anchorOffsetX, anchorOffsetY) {

  companion object {
    const val TAG = "FloatingMenuFragmentEtil"
  }

  /**
   * The colours of the menu. The defaults come from the context's theme.
   */
  class FloatingMenuTheme(
      context: Context,
      val foregroundColor: Int = context.attrColor(R.attr.fgPrimary),
      val backgroundColor: Int = context.attrColor(R.attr.bgPrimary),
      val dividerColor: Int = context.attrColor(R.attr.fgPrimaryT05),
      val pressedColor: Int = context.attrColor(R.attr.fgPrimaryT10),
      val iconColor: Int = context.attrColor(R.attr.fgPrimary),
      val textColor: Int = context.attrColor(R.attr.fgPrimary),
  )

  sealed class FloatingMenuItem {
    /** A row with an icon and a label; color, if given, replaces the theme's icon and text colour. */
    class TextRow(
        @StringRes val text: Int,
        @DrawableRes val iconRes: Int,
        val color: Int? = null,
        val onClick: () -> Unit,
    ) : FloatingMenuItem()
  }

  interface ColorSelectedListener {
    fun onColorSelected(color: Int)
  }

  var floatingMenuItems: List<FloatingMenuItem> = listOf()

  /** Null only in a copy that the framework re-creates after a restore, which closes at once. */
  private val theme: FloatingMenuTheme by lazy { theme ?: FloatingMenuTheme(requireContext()) }

  private var _binding: FloatingMenuFragmentBinding? = null
  private val binding get() = _binding!!

  override val blackScrim: View
    get() = binding.blackScrim
  override val mainDialogContainer: View
    get() = binding.menuContainer

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A re-created menu has neither its anchor nor its items, so it closes.
    if (savedInstanceState != null) dismiss()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = FloatingMenuFragmentBinding.inflate(inflater, container, false)
    binding.menuContainer.background = GradientDrawable().apply {
      setColor(theme.backgroundColor)
      cornerRadius = 12f.dpToPx
      setStroke(1.dpToPx, theme.foregroundColor)
    }
    floatingMenuItems.forEachIndexed { index, item ->
      if (index > 0) {
        binding.menuContainer.addView(View(requireContext()).apply { setBackgroundColor(theme.dividerColor) },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1.dpToPx))
      }
      when (item) {
        is FloatingMenuItem.TextRow -> binding.menuContainer.addView(createTextRow(item))
      }
    }
    return binding.root
  }

  override fun onStart() {
    super.onStart()
    if (!shouldShowAboveAnchor || anchorView == null) return
    // Posted after the base class places the menu, so this placement wins.
    mainDialogContainer.post {
      val anchorY = ViewEtil.getViewCoordInWindow(anchorView)[1]
      val lp = mainDialogContainer.layoutParams as ViewGroup.MarginLayoutParams
      lp.topMargin = maxOf(15.dpToPx, (anchorY - mainDialogContainer.height + anchorOffsetY).toInt())
      mainDialogContainer.layoutParams = lp
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  private fun createTextRow(item: FloatingMenuItem.TextRow): View {
    val context = requireContext()
    val contentColor = item.color
    return LinearLayout(context).apply {
      orientation = LinearLayout.HORIZONTAL
      gravity = Gravity.CENTER_VERTICAL
      setPadding(14.dpToPx, 12.dpToPx, 20.dpToPx, 12.dpToPx)
      background = DrawableEtil.getPressStateBackgroundDrawable(Color.TRANSPARENT, theme.pressedColor)
      addView(ColorImageView(context).apply {
        setImageResource(item.iconRes)
        setCustomColor(contentColor ?: theme.iconColor)
      }, LinearLayout.LayoutParams(20.dpToPx, 20.dpToPx).apply { marginEnd = 12.dpToPx })
      addView(FontTextView(context).apply {
        setText(item.text)
        setTextColor(contentColor ?: theme.textColor)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        typeface = FontCacheEtil.get(context, FontCacheEtil.FontCode.INTER_MEDIUM)
      })
      setBouncyClickListener {
        item.onClick()
        if (dismissOnItemClick) dismissWithExitAnimation()
      }
    }
  }
}
