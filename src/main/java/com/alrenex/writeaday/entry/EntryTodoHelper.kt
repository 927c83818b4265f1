package com.alrenex.writeaday.entry

import android.content.Context
import android.graphics.Paint
import android.view.View
import com.alrenex.writeaday.R
import com.alrenex.writeaday.TextColorModel
import com.alrenex.writeaday.databinding.EntryItemBinding
import com.alrenex.writeaday.models.Entry
import io.realm.Realm

/**
 * An entry in todo mode shows a checkbox before its text; a completed todo is ticked and its text
 * struck through.
 */
class EntryTodoHelper(private val context: Context, private val binding: EntryItemBinding) {

  fun toggleTodoMode(entry: Entry?) {
    entry ?: return
    Realm.getDefaultInstance().use { realm ->
      realm.executeTransaction {
        entry.isTodoMode = !entry.isTodoMode
        entry.isTodoCompleted = false
        it.copyToRealmOrUpdate(entry)
      }
    }
    updateTodoMode(entry)
  }

  fun updateTodoMode(entry: Entry) {
    val checkbox = binding.entryTodoCheckbox
    checkbox.visibility = if (entry.isTodoMode) View.VISIBLE else View.GONE
    checkbox.setImageResource(if (entry.isTodoCompleted) R.drawable.ic_check_box else R.drawable.ic_check_box_empty)
    checkbox.setCustomColor(TextColorModel.getCurrentTextColor(context, entry))
    val paintFlags = binding.entryTitleText.paintFlags
    binding.entryTitleText.paintFlags = if (entry.isTodoMode && entry.isTodoCompleted) {
      paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
      // Only the strike-through bit is cleared; the view's other paint flags stay as they were.
      paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
    checkbox.setOnClickListener {
      Realm.getDefaultInstance().use { realm ->
        realm.executeTransaction {
          entry.isTodoCompleted = !entry.isTodoCompleted
          it.copyToRealmOrUpdate(entry)
        }
      }
      updateTodoMode(entry)
    }
  }
}
