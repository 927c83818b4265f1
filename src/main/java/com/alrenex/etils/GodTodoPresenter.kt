/*
 * Wires a trigger view so that a click or a long press opens GodTodoDialog, and saves entries
 * typed there to the internal_todos Firestore collection. The dialog receives listener, whose
 * create callback calls saveNewTodo. A fresh document reference supplies the id stored in the
 * entry before it is written.
 */
package com.alrenex.etils

import timber.log.Timber
import android.view.View
import androidx.fragment.app.FragmentManager
import com.alrenex.etils.etil.CrashEtil
import com.google.firebase.firestore.FirebaseFirestore

class GodTodoPresenter(
  private val fragmentManager: FragmentManager,
  private val firestore: FirebaseFirestore,
) {

  private lateinit var anchorView: View

  /**
   * Must be called before the dialog can open. HOLD returns true so the long press is consumed.
   */
  fun bindTriggerView(anchorView: View, triggerViewMethod: TriggerViewMethod) {
    this.anchorView = anchorView

    when (triggerViewMethod) {
      TriggerViewMethod.CLICK -> {
        anchorView.setBouncyClickListener {
          openTodoDialog()
        }
      }
      TriggerViewMethod.HOLD -> {
        anchorView.setOnLongClickListener {
          openTodoDialog()
          return@setOnLongClickListener true
        }
      }
    }
  }

  private fun openTodoDialog() {
    // No anchor is passed, so the dialog gets the default null anchor and zero offsets even though
    // anchorView is stored.
    GodTodoDialog(
        listener = listener
    ).show(fragmentManager, "GodTodoPresenter")
  }

  val listener = object : GodTodoPresenter.Listener {
    override fun onCreateButtonClick(todoText: String) {
      saveNewTodo(todoText = todoText)
    }
  }

  private fun saveNewTodo(todoText: String) {
    val email = "todo.owner@mail.example"
    val docRef = firestore.collection("internal_todos").document()
    val id = docRef.id
    val newKey = InternalTodoFS(id = id, uuid = email, todoText = todoText)
    // A successful write is only logged; a failed one is reported through CrashEtil with a toast.
    docRef.set(newKey).addOnCompleteListener { task ->
      if (task.isSuccessful) {
        Timber.d("Successfully saved key ")
      } else {
        CrashEtil.logAndShowToast("Failed to save key:")
      }
    }
  }

  interface Listener {
    fun onCreateButtonClick(todoText: String)
  }
}
