/*
 * Feeds a RecyclerView one color swatch per entry in customColors. Each holder is created with the
 * recycler view, the initial color and the listener. Holders handle clicks themselves and write
 * the picked color back into selectedColor, which later bindings read to decide whether the
 * initial color should still be selected.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.databinding.MenuColorPickerItemBinding
import com.alrenex.etils.eui.FloatingMenuFragmentEtil.ColorSelectedListener

class MenuColorPickerAdapter(private val colorRecyclerView: RecyclerView,
                             private val initialSelectedColor: Int,
                             private val customColors: IntArray,
                             private val colorSelectedListener: ColorSelectedListener): RecyclerView.Adapter<MenuColorPickerViewHolder>() {

  /**
   * Reassigned from the parent on every onCreateViewHolder call.
   */
  private lateinit var context: Context
  private lateinit var res: Resources
  /** The color picked last in this picker; a holder bound later reads it. */
  var selectedColor = initialSelectedColor

  override fun getItemCount(): Int {
    return customColors.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuColorPickerViewHolder {
    this.context = parent.context
    this.res = context.resources

    // Holders receive the initial color; the current choice comes from selectedColor when each
    // holder is bound.
    return MenuColorPickerViewHolder(colorRecyclerView, MenuColorPickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), initialSelectedColor, colorSelectedListener)
  }

  override fun onBindViewHolder(viewHolder: MenuColorPickerViewHolder, position: Int) {
    val color = customColors[position]
    // The position lets the holder scroll the list to the initial color.
    viewHolder.setColor(color, position)
  }
}
