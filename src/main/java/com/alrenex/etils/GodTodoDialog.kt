/*
 * Shows a floating dialog that lists to-do entries fetched from Firestore in two lists, unchecked
 * and checked, and lets the user type a new entry. Typing recolours the create button. Pressing
 * the button or the keyboard's done action hands the text to the presenter's listener and clears
 * the field. The fetch result refills uncompletedTodos and completedTodos, which are given to two
 * GodTodoAdapter instances, and each refill is followed by notifyDataSetChanged on the matching
 * adapter. Row check changes and delete choices write straight to Firestore through
 * InternalTodoFS; they do not edit this dialog's lists.
 */
package com.alrenex.etils

import timber.log.Timber
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrenex.etils.databinding.GodTodoDialogBinding
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.FirebaseEtil
import com.alrenex.etils.etil.KeyboardEtil
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.eui.FloatingBaseFragmentEtil
import com.alrenex.etils.eui.FloatingMenuFragmentEtil
import com.alrenex.etils.extensions.attrColor
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot

class GodTodoDialog(
  anchorView: View? = null,
  anchorOffsetX: Float = 0f,
  anchorOffsetY: Float = 0f,
  private val listener: GodTodoPresenter.Listener,
) : FloatingBaseFragmentEtil(anchorView, anchorOffsetX, anchorOffsetY) {

  /**
   * Assigned in onCreateView; isCreateButtonActive and the overridden container views read it, so
   * they must not be used before the view is created.
   */
  private lateinit var binding: GodTodoDialogBinding

  private val internalTodos: MutableList<InternalTodoFS> = mutableListOf()
  private val uncompletedTodos: MutableList<InternalTodoFS> = mutableListOf()
  private val completedTodos: MutableList<InternalTodoFS> = mutableListOf()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = GodTodoDialogBinding.inflate(inflater)

    // Both helpers read binding, so they must run after it is assigned.
    initTodoRecyclerView()
    attachListeners()

    return binding.root
  }

  private fun attachListeners() {
    // A tap on the root view dismisses the dialog with its exit animation.
    binding.root.setBouncyClickListener {
      dismissWithExitAnimation()
    }

    binding.newTodoEditText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

      // A non-empty field gives a yellow highlight background with white text; an empty field
      // falls back to the theme's dimmer foreground attributes, so the button looks disabled.
      override fun afterTextChanged(s: Editable?) {
        val newTodoCreateButton = binding.newTodoCreateButton
        val todoCreateButtonBackgroundColor: Int =
            if (isCreateButtonActive) newTodoCreateButton.resources.getColor(R.color.yellow_highlight)
            else ColorEtil.getAttrColor(newTodoCreateButton.context, R.attr.fgPrimaryT30)
        newTodoCreateButton.setBackgroundColor(todoCreateButtonBackgroundColor)

        val todoCreateButtonTextColor: Int =
            if (isCreateButtonActive) newTodoCreateButton.resources.getColor(R.color.white)
            else ColorEtil.getAttrColor(newTodoCreateButton.context, R.attr.fgPrimaryT40)
        newTodoCreateButton.setTextColor(todoCreateButtonTextColor)
      }
    })

    // Sets only the keyboard flags: plain text, sentence capitalisation and auto-correct.
    binding.newTodoEditText.setRawInputType(
        InputType.TYPE_CLASS_TEXT or
            // Capitalizes the first letter of each sentence
            InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
            InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
    )

    // The done action creates the entry and then hides the keyboard; returning false leaves the
    // event unconsumed for default handling.
    binding.newTodoEditText.setOnEditorActionListener { v, actionId, event ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        onTodoCreate(v)
        KeyboardEtil.hideKeyboard(v)
      }
      return@setOnEditorActionListener false
    }

    binding.newTodoCreateButton.setOnClickListener { onTodoCreate(it) }

  }

  /**
   * True once the field holds at least one character, whitespace included, so "  " counts as
   * active.
   */
  val isCreateButtonActive: Boolean
    get() = binding.newTodoEditText.text!!.isNotEmpty()

  private fun onTodoCreate(view: View) {
    // Vibrates before the emptiness check, so pressing with an empty field still gives feedback
    // but sends nothing.
    VibrationEtil.vibrate(view)
    if (!isCreateButtonActive) return
    listener.onCreateButtonClick(binding.newTodoEditText.text!!.toString())
    // Clearing the field fires afterTextChanged, which greys the create button again.
    binding.newTodoEditText.setText("")
  }

  /**
   * Shared by both adapters, so rows in either list report to the same handlers.
   */
  private val godoTodoListener = object : GodTodoViewHolder.Listener {
    override fun onTodoChecked(id: String, checked: Boolean) {
      // Writes the isChecked field by its property name; the local lists are not changed here.
      InternalTodoFS.updateField(id, InternalTodoFS::isChecked.name, checked)
    }

    override fun onTodoClick(id: String, anchorView: View, anchorOffsetX: Float, anchorOffsetY: Float) {
      // Moves the menu 8 dp below the tap point.
      val offsetY = anchorOffsetY + 8.dpToPx

      // Builds a one-item delete menu that closes after a choice; it is shown in
      // childFragmentManager, so it belongs to this dialog.
      FloatingMenuFragmentEtil(
          anchorView = anchorView,
          anchorOffsetX = anchorOffsetX,
          anchorOffsetY = offsetY,
          dismissOnItemClick = true,
          theme = FloatingMenuFragmentEtil.FloatingMenuTheme(
              this@GodTodoDialog.requireContext(),
              requireContext().attrColor(R.attr.fgPrimary),
              requireContext().attrColor(R.attr.bgPrimary),
              requireContext().attrColor(R.attr.fgPrimaryT05),
              requireContext().attrColor(R.attr.fgPrimaryT10),
              requireContext().attrColor(R.attr.fgPrimary),
              requireContext().attrColor(R.attr.fgPrimary)
          )
      ).apply { floatingMenuItems = listOf(
          FloatingMenuFragmentEtil.FloatingMenuItem.TextRow(
              text = R.string.god_todo_delete,
              iconRes = R.drawable.ic_delete_icon,
              onClick = { InternalTodoFS.deleteOnFirebase(id = id) }
          )
      ) }.show(childFragmentManager, "God todo item menu")
    }
  }

  private fun initTodoRecyclerView() {
    // Both lists scroll vertically and are not reversed.
    binding.godTodosRecyclerView.layoutManager =
        LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
    binding.godCompletedTodosRecyclerView.layoutManager =
        LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

    val todoAdapter = GodTodoAdapter(
        internalTodos = uncompletedTodos,
        listener = godoTodoListener
    )
    binding.godTodosRecyclerView.adapter = todoAdapter

    val completedTodosAdapter = GodTodoAdapter(
        internalTodos = completedTodos,
        listener = godoTodoListener
    )
    binding.godCompletedTodosRecyclerView.adapter = completedTodosAdapter

    val email = "todo.owner@mail.example"
    // A one-time fetch of the owner's entries; the lists fill only when the asynchronous
    // completion callback runs.
    InternalTodoFS.queryForUser(email)
        .get()
        .addOnCompleteListener onCompleteListener@ { task: Task<QuerySnapshot> ->

          if (FirebaseEtil.handleFirestoreErrorQuerySnapshot(task, "Error while fetching internal todos")) {
            return@onCompleteListener
          }

          Timber.d("Successfully fetched internal todos")
          // Maps each returned document to an InternalTodoFS.
          val todos = task.result.toObjects<InternalTodoFS>(InternalTodoFS::class.java)

          todos.forEach { fetchedTodo ->
            val fetchedTodoAlreadyExistsLocally = todos.any { currentTodo ->
              currentTodo.id == fetchedTodo.id
            }
            if (!fetchedTodoAlreadyExistsLocally) {
              todos.add(fetchedTodo)
            }

            // Splits entries by isChecked. For example, three entries with one checked give two
            // rows in the top list and one in the completed list.
            uncompletedTodos.clear()
            uncompletedTodos.addAll(todos.filter { !it.isChecked })
            todoAdapter.notifyDataSetChanged()

            completedTodos.clear()
            completedTodos.addAll(todos.filter { it.isChecked })
            completedTodosAdapter.notifyDataSetChanged()
          }
        }

  }

  /**
   * Supplies no extras to default ViewModel creation.
   */
  override val defaultViewModelCreationExtras: CreationExtras get() = CreationExtras.Empty

  /**
   * Give the base class the container and underlay views from binding; they are valid only after
   * onCreateView.
   */
  override val mainDialogContainer: View get() = binding.mainDialogContainer
  override val blackScrim: View get() = binding.blackUnderlay
}
