package com.alrenex.writeaday.entry

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.AnimationEtil
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.DrawableEtil
import com.alrenex.etils.etil.KeyboardEtil
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.setLayoutGravity
import com.alrenex.etils.eui.ColorImageView
import com.alrenex.etils.eui.FloatingMenuFragmentEtil
import com.alrenex.etils.extensions.color
import com.alrenex.etils.extensions.dimen
import com.alrenex.etils.extensions.string
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.FontModel
import com.alrenex.writeaday.Prefs
import com.alrenex.writeaday.R
import com.alrenex.writeaday.SettingsFontUpdateEvent
import com.alrenex.writeaday.SettingsHelper
import com.alrenex.writeaday.SettingsTextSizeUpdateEvent
import com.alrenex.writeaday.SettingsTimestampUpdateEvent
import com.alrenex.writeaday.TagsAutocompleteAdapterHelper
import com.alrenex.writeaday.TextColorModel
import com.alrenex.writeaday.TextSizeModel
import com.alrenex.writeaday.WriteadayApplication
import com.alrenex.writeaday.WriteadayParam
import com.alrenex.writeaday.WritingPromptsHelper
import com.alrenex.writeaday.databinding.EditModeLayoutBinding
import com.alrenex.writeaday.databinding.EntryItemBinding
import com.alrenex.writeaday.events.TextColorSettingsEvent
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.models.User
import com.alrenex.writeaday.models.isViewMode
import com.alrenex.writeaday.ui.day.DayEntryRepository
import com.alrenex.writeaday.util.BitmapUtil
import com.facebook.rebound.SpringSystem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

/**
 * Holds one Entry in either view mode or an edit mode inflated on demand from a ViewStub. It
 * registers with the default EventBus in init, so settings events restyle the bound views, and
 * unregisters when its screen is destroyed.
 */
class EntryViewHolder(
    private val fragmentManager: FragmentManager,
    private val entryRepository: DayEntryRepository,
    val binding: EntryItemBinding,
    private val entryListener: EntryListener,
    isDynamicTextSizeEnabled: Boolean = true
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set only by the ViewStub inflate listener registered in init. It stays null until
     * updateToEditMode inflates the stub, so edit-mode helpers return early or do nothing while it
     * is null.
     */
    private var editModeStubBinding: EditModeLayoutBinding? = null
    /**
     * Last entry passed to bind(). Click and event callbacks check it for null because they are
     * wired in init and can fire before the first bind.
     */
    @JvmField
    var entry: Entry? = null
    /**
     * Inflated from promptViewStub on the first prompt-mode bind and reused afterwards. When the
     * entry has no prompt it is hidden, not removed.
     */
    private var inflatedPromptContainer: View? = null
    /**
     * Assigned on every bind(). updateToEditMode and the root click listener read it, so they
     * depend on a prior bind(). Reading it before that throws.
     */
    private lateinit var listener: Listener
    /**
     * Looked up from the inflated prompt container in updatePromptMode and null until a
     * prompt-mode entry is bound. This is why the font and color code null-checks it and
     * promptTextView.
     */
    var promptIcon: ColorImageView? = null
    var promptTextView: TextView? = null
    private val context: Context = itemView.context
    /**
     * Main-thread handler for the delayed keyboard runnable and for returning from the
     * bitmap-saving thread. removeCallbacks on it cancels a keyboard show that is still pending.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One spring system per holder. init stores a spring from it as a tag on the root view under
     * entry_recycler_height_spring, so other code can fetch the spring from the view.
     */
    private val springSystem: SpringSystem = SpringSystem.create()
    private val entryTextSizeHelper = EntryTextSizeHelper(context, isDynamicTextSizeEnabled)
    private val entryTodoHelper = EntryTodoHelper(context, binding)
    /**
     * Posted 400 ms after a long click. It returns if edit mode was never inflated. It focuses and
     * opens the keyboard only while the edit text is attached, so a row that left the window
     * before the delay does nothing.
     */
    private var showKeyboardRunnable = Runnable {
        val editModeStubBinding = editModeStubBinding ?: return@Runnable
        if (editModeStubBinding.entryEditText.isAttachedToWindow) {
            editModeStubBinding.entryEditText.requestFocus()
            KeyboardEtil.showKeyboard(context)
        }
    }
    /**
     * Each text change recomputes the size from the character count and resizes both the title and
     * the edit text through updateTextSize.
     */
    private val entryEditTextWatcher = EntryEditTextWatcher(context, object : EntryEditTextWatcher.Listener {
        override fun onTextChanged(textCharCount: Int) {
            updateTextSize(textCharCount)
        }
    })

    init {
        // Each live holder registers separately and receives every settings event. Unregistering
        // depends on the context being a LifecycleOwner; otherwise nothing here removes the
        // registration.
        EventBus.getDefault().register(this)
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) EventBus.getDefault().unregister(this)
        })
        // Listeners are wired once here and survive rebinds. They read entry and
        // bindingAdapterPosition at event time instead of capturing them.
        initListeners()
        binding.root.setTag(R.id.entry_recycler_height_spring, springSystem.createSpring())
        // ViewStub calls this listener synchronously during inflate(). That is what lets
        // updateToEditMode call bind_editMode right after inflating.
        binding.editModeViewStub.setOnInflateListener { _, view ->
            editModeStubBinding = EditModeLayoutBinding.bind(view)
        }
    }

    /**
     * Shadow metrics are read once from dimens and shared by the view-mode and edit-mode styling.
     */
    private val entryText_shadowRadius: Int = context.dimen(R.dimen.entry_text_shadow_radius)
    private val entryText_shadowDx: Int = context.dimen(R.dimen.entry_text_shadow_dx)
    private val entryText_shadowDy: Int = context.dimen(R.dimen.entry_text_shadow_dy)

    /**
     * Does nothing until edit mode is inflated. The adapter comes from a shared helper and is
     * built for the edit text's context.
     */
    private fun bindAutoCompleteAdapter_editMode() {
        val editModeStubBinding = editModeStubBinding ?: return
        editModeStubBinding.entryEditText.setAdapter(
            TagsAutocompleteAdapterHelper.getInstance().getAdapter(editModeStubBinding.entryEditText.context)
        )
    }

    /**
     * If the entry has neither an internal nor an external attachment that exists, the overlay is
     * cleared at full opacity. A picture still stored as bytes may then be saved. Otherwise the
     * overlay shows the entry color at half alpha.
     */
    private fun bindBackground() {
        if (entry == null) return
        val entry = checkNotNull(entry)
        val hasInternalAttachment = entry.hasInternalAttachmentAndExists(context)
        val hasExternalAttachment = entry.hasExternalAttachmentAndExists(context)
        if (!hasInternalAttachment && !hasExternalAttachment) {
            binding.entryRootBackgroundColor.background = null
            binding.entryRootBackgroundColor.alpha = 1f
            maybeSaveBitmapFromRealmBitmapBytesAndShowDialog(entry)
            return
        }
        binding.entryRootBackgroundColor.setBackgroundColor(entry.computeColor_colorFraction_elseColor(context))
        binding.entryRootBackgroundColor.alpha = 0.5f
    }

    /**
     * Uses the global text size model in raw pixels. It is a no-op before the stub inflates.
     */
    private fun bindEntryTextSize_editMode() {
        val textSize = TextSizeModel.currentTextSizeModel.textSize
        editModeStubBinding?.entryEditText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * Sets the global size on the title. bind() replaces it at the end through updateTextSize,
     * which uses the character count.
     */
    private fun bindEntryTextSize_viewMode() {
        val textSize = TextSizeModel.currentTextSizeModel.textSize
        binding.entryTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    private fun bindEntryTextStyle_editMode() {
        editModeStubBinding?.entryEditText?.setShadowLayer(
            entryText_shadowRadius.toFloat(),
            entryText_shadowDx.toFloat(),
            entryText_shadowDy.toFloat(),
            getEntryText_shadow()
        )
    }

    private fun bindEntryTextStyle_viewMode() {
        binding.entryTitleText.setShadowLayer(
            entryText_shadowRadius.toFloat(),
            entryText_shadowDx.toFloat(),
            entryText_shadowDy.toFloat(),
            getEntryText_shadow()
        )
    }

    /**
     * Tints only when the prompt icon exists. entry!! means this must follow bind() assigning
     * entry.
     */
    private fun bindFgColor() {
        promptIcon?.setCustomColor(TextColorModel.getCurrentTextColor(context, entry!!))
    }

    /**
     * The hint uses the entry text color at 60% alpha. The edit text, check icon and menu button
     * get the full color.
     */
    private fun bindHolderColors_editMode() {
        val editModeStubBinding = editModeStubBinding ?: return
        editModeStubBinding.entryEditText.setTextColor(getEntryTextColor())
        editModeStubBinding.entryEditText.setHintTextColor(ColorEtil.applyAlpha(getEntryTextColor(), 0.6f))
        editModeStubBinding.checkButtonIcon.setCustomColor(getEntryTextColor())
        editModeStubBinding.menuButton.setCustomColor(getEntryTextColor())
    }

    private fun bindHolderTextColors_viewMode() {
        binding.entryTitleText.setTextColor(getEntryTextColor())
        binding.entryTimeText.setTextColor(getEntryTextColor())
    }

    /**
     * Runs on each switch to edit mode. The check button vibrates before submitting, and the menu
     * button opens the entry options.
     */
    private fun bindListeners_editMode() {
        val editModeStubBinding = editModeStubBinding ?: return
        editModeStubBinding.checkButtonContainer.setBouncyClickListener {
            VibrationEtil.vibrate(context, VibrationEtil.NORMAL)
            handleCheckButtonPress()
        }
        editModeStubBinding.menuButton.setBouncyClickListener {
            showMenu()
        }
        // Keeps the parent from stealing scroll gestures while the edit text is being touched
        editModeStubBinding.entryEditText.setOnTouchListener { view, event ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            // The hold is released on ACTION_UP so the list can intercept again once the finger
            // lifts. Returning false lets the edit text still handle the touch itself.
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        editModeStubBinding.entryEditText.addTextChangedListener(entryEditTextWatcher)
    }

    private fun bindUserDefinedFont_editMode() {
        val editModeStubBinding = editModeStubBinding ?: return
        updateToUserDefinedFont(editModeStubBinding.entryEditText)
    }

    private fun bindUserDefinedFont_viewMode() {
        // promptTextView is null until a prompt entry inflates its container and is skipped until
        // then.
        for (view in listOf(binding.entryTitleText, promptTextView)) {
            if (view != null) {
                updateToUserDefinedFont(view)
            }
        }
    }

    /**
     * Every step reads editModeStubBinding, so this must run after the stub has inflated, as
     * updateToEditMode arranges.
     */
    private fun bind_editMode() {
        bindListeners_editMode()
        bindUserDefinedFont_editMode()
        bindEntryTextStyle_editMode()
        bindEntryTextSize_editMode()
        bindHolderColors_editMode()
        bindAutoCompleteAdapter_editMode()
    }

    /**
     * Returns an empty array before inflation, so show/hide animations of edit views do nothing
     * then.
     */
    private fun getEditModeViews(): Array<View> {
        val views = ArrayList<View>()
        val editModeStubBinding = editModeStubBinding
        if (editModeStubBinding != null) {
            views.add(editModeStubBinding.entryEditText)
            views.add(editModeStubBinding.checkButtonContainer)
            views.add(editModeStubBinding.menuButton)
        }
        return views.toTypedArray()
    }

    /**
     * Returns -1 when no entry is bound; otherwise the current text color for the bound entry.
     */
    private fun getEntryTextColor(): Int {
        val entry = entry
        return if (entry != null) {
            TextColorModel.getCurrentTextColor(context, entry)
        } else {
            -1
        }
    }

    /**
     * Same fallback rule as getEntryTextColor, but for the shadow color passed to setShadowLayer.
     */
    private fun getEntryText_shadow(): Int {
        val entry = entry
        return if (entry != null) {
            TextColorModel.getCurrentTextShadowColor(context, entry)
        } else {
            -1
        }
    }

    private fun getViewModeViews(): Array<View> {
        return arrayOf(binding.entryTitleText)
    }

    /**
     * Any pending keyboard show is cancelled first so it cannot reopen the keyboard after submit.
     * The text is read at press time. The last-used time is stored right after the call, without
     * waiting for onComplete.
     */
    private fun handleCheckButtonPress() {
        val entry = entry ?: return
        val editModeStubBinding = editModeStubBinding ?: return
        Analytics.track(context, "entry_check_button_click")
        handler.removeCallbacks(showKeyboardRunnable)
        entryListener.onCheckButtonClick(
            bindingAdapterPosition,
            entry,
            editModeStubBinding.entryEditText.text.toString()
        ) {
            // Uses this.entry when the completion runs, which may differ from the entry captured
            // at press time if the holder was rebound.
            updateToViewMode(this.entry!!)
            KeyboardEtil.hideKeyboard(editModeStubBinding.entryEditText)
        }
        WriteadayApplication.setSharedPrefsLong("pref_last_used_millis", System.currentTimeMillis())
    }

    private fun hideViewForEditMode() {
        AnimationEtil.hideAndAnimateViews(getViewModeViews(), 50L)
    }

    private fun hideViewsForViewMode() {
        AnimationEtil.hideAndAnimateViews(getEditModeViews(), 50L)
    }

    /**
     * Lines are set to the view-mode title's line count plus one, at least 1. A title drawn on 3
     * lines sets 4; a title not yet laid out, with 0 lines, sets 1. The cursor is placed at the
     * end of the text.
     */
    private fun initEditEntryText(entry: Entry) {
        val title = entry.title
        // An empty or null title clears the edit text.
        val editModeStubBinding = editModeStubBinding ?: return
        if (title.isNullOrEmpty()) {
            editModeStubBinding.entryEditText.setText("")
            return
        }
        editModeStubBinding.entryEditText.setText(title)
        editModeStubBinding.entryEditText.setLines(Math.max(1, binding.entryTitleText.lineCount + 1))
        editModeStubBinding.entryEditText.setSelection(title.length)
    }

    /**
     * Shows the edit views and hides the title, then sets the hint, text and input type. Nothing
     * happens while the stub is not inflated.
     */
    private fun initEditMode(entry: Entry) {
        Timber.d("aa initEditMode()")
        val editModeStubBinding = editModeStubBinding ?: return
        updateViewsForEditMode()
        initEditTextHint()
        initEditEntryText(entry)
        // Text input with sentence capitalization and auto-correct
        editModeStubBinding.entryEditText.setRawInputType(49153)
    }

    /**
     * Shows the fixed prompt string until the user reaches the age for random hints. After that, a
     * random writing prompt appears only when the remote flag is on; otherwise the fixed prompt is
     * used again.
     */
    private fun initEditTextHint() {
        val editModeStubBinding = editModeStubBinding ?: return
        val hint = if (!Prefs.hasReachedAgeForRandomHint()) {
            context.string(R.string.entry_edit_text_prompt)
        } else if (WriteadayApplication.remoteConfigBoolean(WriteadayParam.SHOW_EDIT_TEXT_HINT)) {
            WritingPromptsHelper.getPrompts(context).random()
        } else {
            context.string(R.string.entry_edit_text_prompt)
        }
        editModeStubBinding.entryEditText.hint = hint
    }

    /**
     * The tap on the time text goes to onEntryTimeClick and the trailing lambda to
     * onEntryTimeLongClick, both only while an entry is bound.
     */
    private fun initListeners() {
        binding.entryTimeText.setBouncyClickListener(onClick = {
            if (entry != null) {
                entryListener.onEntryTimeClick(bindingAdapterPosition, entry!!)
            }
        }) {
            if (entry != null) {
                entryListener.onEntryTimeLongClick(bindingAdapterPosition, entry!!)
            }
        }
        // The keyboard runnable is scheduled before notifying the listener. If the listener
        // switches the row to edit mode, the keyboard opens about 400 ms later. Returning false
        // when unbound leaves the long press unconsumed.
        val longClickListener = View.OnLongClickListener {
            if (entry != null) {
                handler.postDelayed(showKeyboardRunnable, 400L)
                entryListener.onEntryLongClick(bindingAdapterPosition, entry!!, this)
                true
            } else {
                false
            }
        }
        binding.root.setOnLongClickListener(longClickListener)
        binding.entryTitleText.setOnLongClickListener(longClickListener)
    }

    /**
     * The timestamp follows pref_entry_time_is_on, which defaults to hidden. The title shows the
     * entry's formatted builder rather than the raw title. Taps on the root and the title both go
     * to listener.onRootViewClicked.
     */
    private fun initViewMode(entry: Entry) {
        Timber.d("aa initViewMode()")
        setTimeVisible(binding.entryTimeText)
        binding.entryTimeText.text = entry.timeString
        updateViewsForViewMode()
        Timber.d("qq .text = " + entry.title)
        binding.entryTitleText.text = entry.getFormattedEntryBuilder(context)
        val onClickListener = View.OnClickListener {
            listener.onRootViewClicked(this)
        }
        binding.root.setOnClickListener(onClickListener)
        binding.entryTitleText.setOnClickListener(onClickListener)
    }

    /**
     * The bitmap is saved off the main thread. The follow-up is posted back to the main thread, and
     * when the listener reports the holder as detached, nothing is notified, but the dialog is
     * still dismissed while its window is attached. Only RuntimeException is caught and logged.
     */
    private fun maybeSaveBitmapFromRealmBitmapBytesAndShowDialog(entry: Entry) {
        // Runs only while the picture is still held as bytes on the entry. The dialog is shown on
        // the calling thread before the worker starts.
        if (entry.pictureBytes != null) {
            val dialog = showCopyingImageDialog()
            Thread {
                try {
                    BitmapUtil.saveBitmapFromRealmBitmapBytes(itemView.context, entry)
                    handler.post {
                        // The index is found by id, so the notification targets the entry's
                        // current row whatever this holder shows by then.
                        if (!listener.isDetachedFromRecyclerView()) {
                            notifyItemChangedByEntryId(entry)
                        }
                        if (dialog.window?.decorView?.isAttachedToWindow == true) dialog.dismiss()
                    }
                } catch (e: RuntimeException) {
                    val message = "Error in initBackgroundImage() $e"
                    Timber.e(message)
                    FirebaseCrashlytics.getInstance().log(message)
                    handler.post { if (dialog.window?.decorView?.isAttachedToWindow == true) dialog.dismiss() }
                }
            }.start()
        }
    }

    /**
     * The hint is visible only for a view-mode entry at adapter position 0 whose first stored User
     * is under 7 days old. Each call opens and closes a default Realm instance.
     */
    private fun maybeShowInstructionsHowToEditEntry() {
        val isFirstEntry = bindingAdapterPosition == 0
        val isNewUser = Realm.getDefaultInstance().use { realm ->
            val user = realm.where(User::class.java).findFirst()
            user != null && user.ageInDays < 7
        }
        val entry = entry
        val shouldShowInstructions = entry != null && entry.isViewMode() && isFirstEntry && isNewUser
        binding.entryInstructionsForEditingAnEntryText.visibility =
            if (shouldShowInstructions) View.VISIBLE else View.GONE
        binding.entryInstructionsForEditingAnEntryText.setTextColor(
            TextColorModel.getCurrentTextColor(context, this.entry!!)
        )
    }

    /**
     * Linear scan by id. With repository ids [5, 9, 2] and entry id 9, index 1 is notified. With
     * no match, nothing is notified.
     */
    private fun notifyItemChangedByEntryId(entry: Entry) {
        var entryIndex = -1
        val size = entryRepository.allEntries.size
        for (i in 0 until size) {
            if (entryRepository.allEntries[i].id == entry.id) {
                entryIndex = i
                break
            }
        }
        if (entryIndex != -1) {
            listener.notifyItemChanged(entryIndex)
        }
    }

    /**
     * Reads the shared preference directly, defaulting to false when the key is absent.
     */
    private fun setTimeVisible(view: View) {
        view.visibility = if (!WriteadayApplication.sharedPrefs.getBoolean("pref_entry_time_is_on", false)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Uses the override when given, else the current item height. The view is centered when that
     * height is at least the fully visible height. A height of 0 before layout centers only if
     * that threshold is also 0 or less.
     */
    private fun shouldCenterView(overrideTargetHeight: Int? = null): Boolean {
        val height = overrideTargetHeight ?: itemView.height
        return height >= EntryHeightHelper.getFullyVisibleHeightWithoutMargin(context, this)
    }

    private fun showCopyingImageDialog(): AlertDialog {
        return DialogEtil.showCustomDialog(
            context,
            context.string(R.string.copying_image_dialog_title),
            context.string(R.string.copying_image_dialog_description)
        )
    }

    /**
     * The positive button cancels any pending keyboard show and deletes the entry at the position
     * current at tap time. The negative button only carries its label.
     */
    private fun showDeleteConfirmationDialog() {
        val title = context.string(R.string.confirm_delete_entry_title)
        val description = context.string(R.string.confirm_delete_entry_description)
        val positiveButtonLabel = context.string(R.string.confirm_delete_entry_positive_button_label)
        val positiveButton = DialogEtil.PositiveButtonEtil(positiveButtonLabel) {
            handler.removeCallbacks(showKeyboardRunnable)
            entryListener.onEntryDelete(bindingAdapterPosition, entry!!)
        }
        val negativeButtonLabel = context.string(R.string.generic_dialog_negative_label)
        DialogEtil.showCustomDialog(
            context,
            title,
            description,
            positiveButtonEtil = positiveButton,
            negativeButtonEtil = DialogEtil.NegativeButtonEtil(negativeButtonLabel)
        )
    }

    private fun showMenu() {
        val editModeStubBinding = editModeStubBinding!!
        val floatingMenu = FloatingMenuFragmentEtil(editModeStubBinding.menuButton, shouldShowAboveAnchor = true)
        val todoLabel = if (entry?.isTodoMode == true) {
            R.string.entry_options_remove_todo
        } else {
            R.string.entry_options_todo
        }
        floatingMenu.floatingMenuItems = listOf(
            FloatingMenuFragmentEtil.FloatingMenuItem.TextRow(todoLabel, iconRes = R.drawable.ic_check_box) {
                entryTodoHelper.toggleTodoMode(entry)
            },
            FloatingMenuFragmentEtil.FloatingMenuItem.TextRow(
                R.string.entry_options_delete,
                iconRes = R.drawable.ic_close,
                color = context.color(R.color.delete_red)
            ) {
                showDeleteConfirmationDialog()
            }
        )
        floatingMenu.show(fragmentManager, FloatingMenuFragmentEtil.TAG)
    }

    /**
     * Posted to the item view, so the gravity decision runs on a later main-thread pass, after the
     * current work, using the height at that time.
     */
    private fun updateLayoutGravityForEditText(overrideTargetHeight: Int? = null) {
        itemView.post {
            editModeStubBinding?.entryEditTextContainer?.setLayoutGravity(
                if (shouldCenterView(overrideTargetHeight)) Gravity.CENTER_VERTICAL else Gravity.TOP
            )
        }
    }

    /**
     * Same posted decision as for the edit text, but it sets text gravity on the title instead of
     * layout gravity on a container.
     */
    private fun updateLayoutGravityForText(overrideTargetHeight: Int? = null) {
        Timber.d("eee updateLayoutGravityForText(overrideTargetHeight=$overrideTargetHeight)")
        itemView.post {
            binding.entryTitleText.gravity =
                if (shouldCenterView(overrideTargetHeight)) Gravity.CENTER_VERTICAL else Gravity.TOP
        }
    }

    /**
     * The prompt shows only when the entry is in prompt mode with a non-empty prompt. Every other
     * case hides the container if it was ever inflated. The text view and icon are looked up again
     * on each qualifying bind.
     */
    private fun updatePromptMode() {
        val entry = checkNotNull(entry)
        if (entry.isPromptMode) {
            val prompt: CharSequence? = entry.prompt
            if (prompt != null && prompt.isNotEmpty()) {
                if (inflatedPromptContainer == null) {
                    inflatedPromptContainer = binding.promptViewStub.inflate()
                }
                inflatedPromptContainer?.let {
                    it.visibility = View.VISIBLE
                    promptTextView = it.findViewById(R.id.prompt_text_view)
                    promptIcon = it.findViewById(R.id.prompt_icon)
                }
                promptTextView!!.setTextColor(TextColorModel.getCurrentTextColor(context, entry))
                promptTextView!!.text = entry.prompt
                updateToUserDefinedFont(promptTextView!!)
                bindFgColor()
                return
            }
        }
        inflatedPromptContainer?.visibility = View.GONE
    }

    /**
     * Applied to both the title and the edit text so both modes keep the same size. Called from
     * bind with the title length (0 for a null title) and from the text watcher.
     */
    private fun updateTextSize(textCharCount: Int) {
        val newSizePx = entryTextSizeHelper.computeTextSize(textCharCount)
        binding.entryTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSizePx)
        editModeStubBinding?.entryEditText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSizePx)
    }

    private fun updateToUserDefinedFont(view: TextView) {
        FontModel.setFontAndProperties(view)
    }

    /**
     * Shared by bind() and the check-button completion. It refreshes the editing hint before
     * restoring the view-mode views.
     */
    private fun updateToViewMode(entry: Entry) {
        Timber.d("aa updateToViewMode()")
        maybeShowInstructionsHowToEditEntry()
        Timber.d("tt updateToViewMode() -> initViewMode()")
        initViewMode(entry)
    }

    /**
     * Edit views fade in over 100 ms while the title hides over 50 ms. updateViewsForViewMode
     * reverses the two sets.
     */
    private fun updateViewsForEditMode() {
        AnimationEtil.showAndAnimateViews(getEditModeViews(), 100L)
        hideViewForEditMode()
    }

    private fun updateViewsForViewMode() {
        AnimationEtil.showAndAnimateViews(getViewModeViews(), 100L)
        hideViewsForViewMode()
    }

    fun bind(entry: Entry, listener: Listener) {
        this.entry = entry
        this.listener = listener
        // Edit mode inflates the stub here and forwards to listener.updateToEditMode. That is why
        // listener is assigned just above.
        if (entry.isEditMode) {
            updateToEditMode(entry)
        } else {
            updateToViewMode(entry)
        }
        bindUserDefinedFont_viewMode()
        bindEntryTextStyle_viewMode()
        bindEntryTextSize_viewMode()
        bindFgColor()
        // The mode setup runs again after the view-mode styling, so the edit or view views end up
        // shown last.
        if (entry.isEditMode) {
            initEditMode(entry)
        } else {
            Timber.d("tt bind() -> initViewMode()")
            initViewMode(entry)
        }
        updateLayoutGravityForText()
        if (entry.isEditMode) {
            editModeStubBinding?.entryEditText?.requestFocus()
        }
        // The root gets the entry color before bindBackground decides how the overlay above it is
        // drawn.
        binding.root.setBackgroundColor(entry.computeColor_colorFraction_elseColor(context))
        bindBackground()
        // The position lookup only cross-checks the repository. A mismatch is logged, and the
        // watcher receives the entry the Listener finds for the repository's id, not necessarily
        // the bound one.
        val matchingEntry = entryRepository.allEntries.getOrNull(bindingAdapterPosition)
        if (matchingEntry != null) {
            val matchingEntryId = matchingEntry.id
            if (entry.id != matchingEntryId) {
                Timber.e("Entry ids are not matching up. Mismatch in position passed into onBindViewHolder() vs holder.getAdapterPosition()")
            }
            entryEditTextWatcher.updateEntry(listener.findEntryFromId(matchingEntryId))
        }
        bindHolderTextColors_viewMode()
        entryTodoHelper.updateTodoMode(entry)
        updatePromptMode()
        // Runs last, so the count-based size replaces the global size set earlier by
        // bindEntryTextSize_viewMode.
        updateTextSize(entry.title?.length ?: 0)
    }

    /**
     * Public entry point for resizing. Both updates are posted and use the given height instead of
     * the current item height.
     */
    fun centerIfEntryTextHeightLessThanThisHeight(overrideTargetHeight: Int) {
        Timber.d("qq centerIfEntryTextHeightLessThanThisHeight()")
        updateLayoutGravityForText(overrideTargetHeight)
        updateLayoutGravityForEditText(overrideTargetHeight)
    }

    /**
     * Fixed heights: 400 dp for the edit text when it exists, and 200 dp for the view with id
     * edit_mode_inflated.
     */
    fun expandEditModeViews() {
        val entryEditText = editModeStubBinding?.entryEditText
        if (entryEditText != null) {
            Timber.d("aa expanding edit text")
            ViewEtil.setLayoutHeight(entryEditText, 400.dpToPx)
        }
        ViewEtil.setLayoutHeight(binding.root.findViewById<View>(R.id.edit_mode_inflated), 200.dpToPx)
    }

    /**
     * Fades to transparent over 400 ms and only then sets GONE. showBottomFadeOverlay makes it
     * visible first, then fades in over 200 ms.
     */
    fun hideBottomFadeOverlay() {
        binding.entryBottomFadeOverlay.animate().alpha(0.0f).setDuration(400L).withEndAction {
            binding.entryBottomFadeOverlay.visibility = View.GONE
        }
    }

    /**
     * Updates only the title and edit text typeface. The prompt text keeps its font until the next
     * bind.
     */
    @Subscribe
    fun onSettingsFontUpdateEvent(event: SettingsFontUpdateEvent) {
        val typeface = FontModel.getCurrentTypeface(context)
        binding.entryTitleText.typeface = typeface
        editModeStubBinding?.entryEditText?.typeface = typeface
    }

    /**
     * Sets the event's size on both text views. Later typing replaces it through updateTextSize.
     */
    @Subscribe
    fun onSettingsTextSizeUpdateEvent(event: SettingsTextSizeUpdateEvent) {
        for (textView in listOf(binding.entryTitleText, editModeStubBinding?.entryEditText)) {
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, event.textSizeModel.textSize)
        }
    }

    /**
     * Reads SettingsHelper rather than the event payload or the pref used by setTimestampVisible.
     */
    @Subscribe
    fun onSettingsTimestampUpdateEvent(event: SettingsTimestampUpdateEvent) {
        binding.entryTimeText.visibility = if (SettingsHelper.isTimestampEnabled) View.VISIBLE else View.GONE
    }

    @Subscribe
    fun onTextColorSettingsEvent(event: TextColorSettingsEvent) {
        for (textView in listOf(editModeStubBinding?.entryEditText, binding.entryTitleText)) {
            val entry = entry
            if (entry != null) {
                textView?.setTextColor(TextColorModel.getCurrentTextColor(context, entry))
                entryTodoHelper.updateTodoMode(entry)
            }
        }
    }

    fun requestFocusOnEditText() {
        editModeStubBinding?.entryEditText?.requestFocus()
    }

    fun showBottomFadeOverlay() {
        binding.entryBottomFadeOverlay.visibility = View.VISIBLE
        binding.entryBottomFadeOverlay.animate().alpha(1.0f).setDuration(200L)
    }

    /**
     * Builds a gradient from fully transparent to 40% alpha of the entry color, after
     * applySaturationValueMultiplier with 1.05 and 0.9. Throws if no entry is bound.
     */
    fun updateBottomFadeOverlay() {
        val entry = checkNotNull(entry)
        val color = ColorEtil.applySaturationValueMultiplier(entry.computeColor_colorFraction_elseColor(context), 1.05f, 0.9f)
        val startColor = ColorEtil.applyAlpha(color, 0.0f)
        val endColor = ColorEtil.applyAlpha(color, 0.4f)
        val gradientDrawable = DrawableEtil.getLinearGradientDrawable(startColor, endColor)
        binding.entryBottomFadeOverlay.background = gradientDrawable
    }

    /**
     * Uses the entry color passed through applySaturationValueMultiplier with 0.9 and 1.04. Throws
     * if no entry is bound.
     */
    fun updateBottomStroke() {
        val entry = checkNotNull(entry)
        val backgroundColor = entry.computeColor_colorFraction_elseColor(context)
        binding.entryRootBackgroundBottomStroke.setBackgroundColor(
            ColorEtil.applySaturationValueMultiplier(backgroundColor, 0.9f, 1.04f)
        )
    }

    /**
     * A collapsed row shows one prompt line. The expanded variant allows 999 lines, and both do
     * nothing before the prompt inflates.
     */
    fun updatePromptForCollapsedEntry() {
        promptTextView?.maxLines = 1
    }

    fun updatePromptForExpandedEntry() {
        promptTextView?.maxLines = 999
    }

    fun updateTimeTextBackground(entryViewHolderColor: Int) {
        binding.entryTimeText.setBackgroundColor(entryViewHolderColor)
    }

    /**
     * Inflates the stub only on first use and reuses it afterwards. Reads the lateinit listener,
     * so bind() must have run before any outside call.
     */
    fun updateToEditMode(entry: Entry) {
        Timber.d("aa updateToEditMode()")
        if (editModeStubBinding == null) {
            binding.editModeViewStub.inflate()
        }
        bind_editMode()
        maybeShowInstructionsHowToEditEntry()
        initEditMode(entry)
        listener.updateToEditMode(this)
        updatePromptForExpandedEntry()
    }

    /**
     * Callbacks for user actions. Positions are bindingAdapterPosition at event time, which can be
     * RecyclerView.NO_POSITION when the holder is not bound to the adapter.
     */
    interface EntryListener {
        /**
         * The implementer calls onComplete, and this holder's callback switches back to view mode
         * and hides the keyboard.
         */
        fun onCheckButtonClick(position: Int, entry: Entry, entryText: String, onComplete: () -> Unit)

        fun onEntryDelete(position: Int, entry: Entry)

        fun onEntryLongClick(position: Int, entry: Entry, holder: EntryViewHolder)

        fun onEntryTimeClick(position: Int, entry: Entry)

        fun onEntryTimeLongClick(position: Int, entry: Entry)
    }

    /**
     * Adapter-side services the holder needs. A new instance is passed on each bind().
     */
    interface Listener {
        /**
         * The entry with this id in the repository, or null when there is none.
         */
        fun findEntryFromId(entryId: Int): Entry?

        fun getDefaultEntryHeight(): Int

        /**
         * Checked on the main thread after a background bitmap save, before notifying a row
         * change.
         */
        fun isDetachedFromRecyclerView(): Boolean

        fun notifyItemChanged(position: Int)

        /**
         * Receives taps on the root and the title, which are wired in initViewMode.
         */
        fun onRootViewClicked(holder: EntryViewHolder)

        fun updateToEditMode(holder: EntryViewHolder)
    }
}
