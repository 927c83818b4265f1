/*
 * Binds one property row of the live editor: a name, a formatted value and left and right buttons.
 * Each button reports the row and its model's property to the `Listener`. `bind` must store the
 * model before it installs the click handlers, because those handlers read `model` when clicked.
 */
package com.alrenex.etils.etil

import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.databinding.ViewLiveEditorItemBinding
import java.math.BigDecimal
import java.math.RoundingMode

class ViewLiveEditorViewHolder(
  private val binding: ViewLiveEditorItemBinding,
  private val listener: Listener,
) : RecyclerView.ViewHolder(binding.root) {

  // For convenience
  lateinit var model: ViewLiveEditorModel

  /**
   * Handlers are installed again on each bind, so a recycled holder reports the property of its
   * latest model.
   */
  private fun initListeners() {
    binding.leftButton.setBouncyClickListener {
      listener.onLeftButtonClick(this, model.property)
    }
    binding.rightButton.setBouncyClickListener {
      listener.onRightButtonClick(this, model.property)
    }
  }

  /**
   * Float and Double values are shown with two decimals using banker's rounding, e.g. 2.5 gives
   * "2.50" and 0.125 gives "0.12". Other types use `toString`.
   */
  private fun updateValueText(value: Any) {
    var text = value
    if (value is Float) {
      text = BigDecimal(value.toDouble()).setScale(2, RoundingMode.HALF_EVEN)
    } else if (value is Double) {
      text = BigDecimal(value).setScale(2, RoundingMode.HALF_EVEN)
    }
    binding.viewLiveEditorPropertyValue.text = text.toString()
  }

  fun bind(model: ViewLiveEditorModel) {
    this.model = model
    binding.viewLiveEditorPropertyName.text = model.getPropertyName()
    updateValueText(model.propertyValue)
    initListeners()
  }

  /**
   * Each callback receives the holder itself, so the receiver can update that row after changing
   * the property.
   */
  interface Listener {
    fun onLeftButtonClick(ViewHolder: ViewLiveEditorViewHolder, property: LiveEditorProperty)
    fun onRightButtonClick(ViewHolder: ViewLiveEditorViewHolder, property: LiveEditorProperty)
  }
}
