/*
 * Lets a click or long press on a chosen view open a floating panel that steps that view's width,
 * height and alpha up or down. attachView stores the target view and hooks the gesture. The
 * gesture runs showLiveEditor, which inflates the panel into the container, fades it in at the
 * screen centre and fills a list whose rows call back into viewHolderListener. Each button press
 * reads the current value through a new repo, writes the stepped value to the view, and then
 * updateModel stores it and rebinds that row. attachView must run before any gesture, because
 * attachedView and binding are lateinit.
 */
package com.alrenex.etils.etil

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.ViewLiveEditorDialogBinding
import com.alrenex.etils.extensions.layoutInflater
import timber.log.Timber

class ViewLiveEditorDialogEtil(private val containerForRootView: FrameLayout) {

  enum class AttachMethod { CLICK, LONG_PRESS }

  private val context = containerForRootView.context
  private lateinit var binding: ViewLiveEditorDialogBinding

  /**
   * Only the most recent attachView target is kept, and every panel edits this view.
   */
  private lateinit var attachedView: View

  /**
   * Left steps down by 5 pixels or 0.05 alpha and right steps up. A step past either end wraps to
   * the other end instead of clamping.
   */
  private val viewHolderListener = object: ViewLiveEditorViewHolder.Listener {
    override fun onLeftButtonClick(viewHolder: ViewLiveEditorViewHolder, property: LiveEditorProperty) {
      val view = attachedView
      val layoutParams = view.layoutParams
      val value = repo.getValue(property)

      when (property) {
        LiveEditorProperty.WIDTH -> {
          val width = value.toInt() - 5
          // For example, a width of 3 gives -2, so the width jumps to the full screen width.
          layoutParams.width = if (width >= 0) width else ScreenEtil.getScreenWidth(context)
          attachedView.layoutParams = layoutParams
          updateModel(property, layoutParams.width)
        }
        LiveEditorProperty.HEIGHT -> {
          val height = value.toInt() - 5
          layoutParams.height = if (height >= 0) height else ScreenEtil.getScreenHeight(context)
          attachedView.layoutParams = layoutParams
          updateModel(property, layoutParams.height)
        }
        LiveEditorProperty.ALPHA -> {
          val alpha = value.toFloat() - 0.05f
          // For example, 0.03 - 0.05 is negative, so alpha wraps to fully opaque 1.
          attachedView.alpha = if (alpha >= 0f) alpha else 1f
          updateModel(property, attachedView.alpha)
        }
      }
    }

    override fun onRightButtonClick(viewHolder: ViewLiveEditorViewHolder, property: LiveEditorProperty) {
      val view = attachedView
      val layoutParams = view.layoutParams
      val value = repo.getValue(property)

      when (property) {
        LiveEditorProperty.WIDTH -> {
          val width = value.toInt() + 5
          // For example, on a screen 1080 pixels wide, 1078 + 5 = 1083 is too wide, so the width
          // wraps to 0.
          layoutParams.width = if (width <= ScreenEtil.getScreenWidth(context)) width else 0
          attachedView.layoutParams = layoutParams
          updateModel(property, layoutParams.width)
        }
        LiveEditorProperty.HEIGHT -> {
          val height = value.toInt() + 5
          layoutParams.height = if (height <= ScreenEtil.getScreenHeight(context)) height else 0
          attachedView.layoutParams = layoutParams
          updateModel(property, layoutParams.height)
        }
        LiveEditorProperty.ALPHA -> {
          val alpha = value.toFloat() + 0.05f
          // Values above 1 wrap to 0, which is fully transparent.
          attachedView.alpha = if (alpha <= 1f) alpha else 0f
          updateModel(property, attachedView.alpha)
        }
      }
    }
  }

  /**
   * This is a getter, not a stored field: each use builds a new repo whose models read the view's
   * values at that moment.
   */
  private val repo: ViewLiveEditorRepo get() = ViewLiveEditorRepo(attachedView)
  /**
   * The adapter is also rebuilt on each access, so every opening of the panel gets its own adapter
   * and repo.
   */
  private val adapter: RecyclerView.Adapter<ViewLiveEditorViewHolder> get() = ViewLiveEditorRecyclerAdapter(repo, viewHolderListener)

  private fun initListener() {
    binding.root.setOnTouchListener(ViewLiveEditorTouchListener(binding.root))
  }

  private fun showLiveEditor() {
    containerForRootView.visibility = View.VISIBLE

    // The binding is inflated fresh on each opening and replaces the previous one. attachToRoot is
    // false because the root is added by hand below, after the background.
    binding = ViewLiveEditorDialogBinding.inflate(
      context.layoutInflater,
      containerForRootView,
      false
    )

    // Setup background to be invisible, clickable
    val background = View(context)
    background.setBackgroundColor(Color.TRANSPARENT)
    // Tapping outside the editor fades it out and clears the container
    background.setOnClickListener {
      // Only the panel fades. The end action then hides the container and removes both the
      // background and the panel, so the next opening starts with an empty container.
      binding.root.animate()
        .setDuration(200)
        .alpha(0f)
        .withEndAction {
          containerForRootView.visibility = View.GONE
          containerForRootView.removeAllViews()
        }
    }
    containerForRootView.addView(
      background,
      ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
    )
    // The panel is added after the background, so it draws on top and gets touches first; taps
    // that miss it reach the background.
    containerForRootView.addView(binding.root)
    // The panel starts transparent so it stays hidden until the post block has positioned it.
    binding.root.alpha = 0f
    // Center the editor on screen once it has been measured, then slide it up into place
    binding.root.post {
      // Width and height are known only after layout, which is why this runs in post. For example,
      // a screen 1080 wide and a panel 600 wide give newX = 540 - 300 = 240.
      val newX = ScreenEtil.getScreenWidth(context) / 2f - binding.root.width / 2f
      val newY = ScreenEtil.getScreenHeight(context) / 2f - binding.root.height / 2f
      binding.root.translationX = newX
      // The panel starts 20 dp above newY and animates to newY while fading in.
      binding.root.translationY = newY - 20.dpToPx
      binding.root.animate()
        .setDuration(500)
        .alpha(1f)
        .translationY(newY)
    }

    binding.liveEditorRecyclerView.layoutManager = LinearLayoutManager(
      context,
      LinearLayoutManager.VERTICAL,
      false
    )
    binding.liveEditorRecyclerView.adapter = adapter

    initListener()
  }

  /**
   * This needs showLiveEditor to have run, because it reads binding. Each repo access here is a
   * new instance, so the row is bound to a model read again from the view.
   */
  private fun updateModel(property: LiveEditorProperty, value: Any) {
    repo.updateValue(property, value)
    (binding.liveEditorRecyclerView.findViewHolderForAdapterPosition(repo.getPosition(property)) as ViewLiveEditorViewHolder)
      .bind(repo.getModels()[repo.getPosition(property)])
    Timber.d("notifyItemChanged(${repo.getPosition(property)}) model is now: ${repo.getModels()[repo.getPosition(property)].propertyValue}")
  }

  /**
   * The default is long press. A second call replaces attachedView but keeps the listeners on
   * earlier views, so those views then open the editor for the newest view.
   */
  fun attachView(view: View, attachMethod: AttachMethod = AttachMethod.LONG_PRESS) {
    attachedView = view
    when (attachMethod) {
      AttachMethod.CLICK -> view.setOnClickListener { showLiveEditor() }
      AttachMethod.LONG_PRESS -> view.setOnLongClickListener({
        showLiveEditor()
        // Returning true marks the long press as handled.
        return@setOnLongClickListener true
      })
    }
  }
}
