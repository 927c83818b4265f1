package com.alrenex.etils.eui

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.databinding.MenuColorPickerItemBinding
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.eui.FloatingMenuFragmentEtil.ColorSelectedListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MenuColorPickerViewHolder(private val mColorRecyclerView: RecyclerView,
																private val binding: MenuColorPickerItemBinding,
																private val initialSelectedColor: Int,
																private val colorSelectedListener: ColorSelectedListener)
	: RecyclerView.ViewHolder(binding.root) {

	private val context: Context
	private val res: Resources
	private var mDidScrollOnInitialization = false

	init {
		this.context = binding.root.context
		this.res = context.resources

		// Registered while its picker's list is on screen, so every holder hears selections made in
		// any picker that is showing.
		EventBus.getDefault().register(this)
		mColorRecyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
			override fun onViewAttachedToWindow(v: View) {
				if (!EventBus.getDefault().isRegistered(this@MenuColorPickerViewHolder)) EventBus.getDefault().register(this@MenuColorPickerViewHolder)
			}
			override fun onViewDetachedFromWindow(v: View) = EventBus.getDefault().unregister(this@MenuColorPickerViewHolder)
		})

		// OnClick
		val menuStrokeView = binding.menuColorStroke

		val defaultPaddingDp = 15
		ViewEtil.expandTouchTarget(menuStrokeView, defaultPaddingDp)

		// The color is read back from the background that setColor applied as a ColorDrawable.
		menuStrokeView.setBouncyClickListener {
			val background = binding.menuColorBackground.background
			val color = (background as ColorDrawable).color
			(bindingAdapter as? MenuColorPickerAdapter)?.selectedColor = color
      colorSelectedListener.onColorSelected(color)

			// Post EventBus event to notify any other color pickers to de-select themselves
			EventBus.getDefault().post(ColorSelectedEvent(color))
		}
	}

	/**
	 * Scrolls to the selected color during initialization, only the first time it is called
	 */
	private fun scrollToColorOnInitialization(positionMemory: Int) {
		if (!mDidScrollOnInitialization) {
			// The flag is per holder, so each holder that binds the initial color scrolls once.
			mColorRecyclerView.scrollToPosition(positionMemory)
			mDidScrollOnInitialization = true
		}
	}

	@Subscribe
	fun onColorSelected(event: ColorSelectedEvent) {
		setSelectedState(event.selectedColor)
	}

	fun setColor(color: Int, position: Int) {
		val menuColorBackground = binding.menuColorBackground
		menuColorBackground.setBackgroundColor(color)

		// performClick runs the same path as a tap: listener, then event, which selects this
		// holder and deselects the others.
		val selectedColor = (bindingAdapter as? MenuColorPickerAdapter)?.selectedColor ?: initialSelectedColor
		if (color == initialSelectedColor && selectedColor == initialSelectedColor) {
			// Select the initially selected color while no other color has been picked
			binding.menuColorStroke.performClick()
			scrollToColorOnInitialization(position)
    }
	}

	/**
	 * @param color the color that's selected. This is used to check if this view gets the
	 * selected state
	 */
	fun setSelectedState(color: Int) {
		val background = binding.menuColorBackground.background
		// Only the holder whose background matches the selected color gets a visible stroke.
		val isSelected = background is ColorDrawable && background.color == color
		// The stroke is the selected color with its value multiplied by 0.5.
		val strokeColor = ColorEtil.applyValueMultiplier(color, 0.5f)
		binding.menuColorStroke.setBackgroundColor(if (isSelected) strokeColor else Color.TRANSPARENT)

	}

}
