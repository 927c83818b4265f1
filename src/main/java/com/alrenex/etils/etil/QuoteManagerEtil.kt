/*
 * Inflates a quote card into a caller-supplied container and fills it with a randomly picked
 * quote, its author and a random background image loaded by Glide. Construction attaches the
 * layout, wires the four click handlers and applies the initial visibility, but puts no quote text
 * in place. show() does that by reapplying visibility and then calling updateRandom(). Every
 * handler vibrates and runs its analytics Runnable first. The text, copy and share handlers then
 * read back whatever the quote view currently shows, so they act on the quote from the last
 * refresh.
 */
package com.alrenex.etils.etil

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.alrenex.etils.R
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.databinding.QuoteLayoutBinding
import com.alrenex.etils.extensions.string

/**
 * Each analytics Runnable is run once per tap of its view, after the vibration and before the
 * copy, refresh or share work. quoteTexts entries are split on the "| —" separator into quote and
 * author.
 */
class QuoteManagerEtil(

    private val context: Context, private val activity: Activity, private val quoteTexts: Array<String>,
    private val quoteContainer: ViewGroup,

    private val quoteClickedAnalyticsRunnable: Runnable,
    private val quoteRefreshedAnalyticsRunnable: Runnable,
    private val quoteCopyAnalyticsRunnable: Runnable,
    private val quoteShareAnalyticsRunnable: Runnable,

    private val shouldHideOnInit: Boolean = false,

    ) {
  /**
   * Passing true attaches the inflated layout to quoteContainer right away. This initializer must
   * stay above the init block, since Kotlin runs property initializers and init blocks in
   * declaration order and initListeners() reads binding.
   */
  private val binding = QuoteLayoutBinding.inflate(LayoutInflater.from(context), quoteContainer, true)

  init {
    initListeners()
    maybeHideQuoteContainer()
  }

  /**
   * The context parameter shadows the field of the same name, and every call here passes that
   * field. The clipboard label is a fixed string and the toast text comes from a string resource.
   */
  private fun copyQuoteToClipboardAndShowToast(context: Context, quote: String?) {
    ClipboardEtil.copyTextToClipboard(context, "Copied Quote", quote)
    Etil.showCustomToast(
        context = context,
        text = context.string(R.string.quote_copied_toast),
        gravity = Gravity.CENTER,
        offsetX = 0,
        offsetY = 20.dpToPx,
    )
  }

  private fun initListeners() {
    binding.quoteText.setBouncyClickListener {
      VibrationEtil.vibrate(context, VibrationEtil.NORMAL)
      quoteClickedAnalyticsRunnable.run()

      // This reads the text on screen rather than a stored quote, so a tap before the first show()
      // copies whatever text the layout starts with.
      val quote = binding.quoteText.text.toString()
      copyQuoteToClipboardAndShowToast(context, quote)
    }
    binding.quoteRefreshButton.setBouncyClickListener {
      VibrationEtil.vibrate(context, VibrationEtil.NORMAL)
      quoteRefreshedAnalyticsRunnable.run()
      updateRandom()
    }
    binding.quoteCopyButton.setBouncyClickListener {
      VibrationEtil.vibrate(context, VibrationEtil.NORMAL)
      quoteCopyAnalyticsRunnable.run()

      val quote = binding.quoteText.text.toString()
      copyQuoteToClipboardAndShowToast(context, quote)
    }
    binding.quoteShareButton.setBouncyClickListener {
      VibrationEtil.vibrate(context, VibrationEtil.NORMAL)
      quoteShareAnalyticsRunnable.run()

      val quote = binding.quoteText.text.toString()
      copyQuoteToClipboardAndShowToast(context, quote)
      // The quote is copied and the toast shown before the share intent starts, so the clipboard
      // holds the quote even if the share is dismissed.
      activity.startActivity(IntentEtil.getShareTextIntent(quote, "Share Quote"))
    }
  }

  private fun maybeHideQuoteContainer() {
    // This applies only shouldHideOnInit. It runs both at construction and at the start of every
    // show().
    quoteContainer.visibility = if (shouldHideOnInit) View.GONE else View.VISIBLE
  }

  private fun setRandomQuoteText() {
    // quoteTexts must be non-empty. Math.random() is in [0, 1), so for size 5 the product is in
    // [0, 5) and truncating gives an index in 0..4.
    val randomQuotePosition = (Math.random() * quoteTexts.size).toInt()
    val fullQuote = quoteTexts[randomQuotePosition]
    // Quote and author are separated by "| —"; the author part keeps the em dash
    val indexOfEmDash = fullQuote.indexOf("| —")

    // The separator "| —" is three characters, so skipping only 2 starts the author at the em
    // dash. For "Be kind.| — Ann", indexOfEmDash is 8, the quote is "Be kind." and the author is
    // "— Ann".
    val emDashLength = 2
    // When the separator is missing, nothing is written, so both text views and the container
    // visibility stay as they were.
    if (indexOfEmDash != -1) {
      val quote = fullQuote.substring(0, indexOfEmDash)
      val author = fullQuote.substring(indexOfEmDash + emDashLength)
      binding.quoteText.text = quote
      binding.quoteAuthor.text = author
      // The card is made visible once a quote and author have been written.
      quoteContainer.visibility = View.VISIBLE
    }
  }

  private fun showRandomBackground() {
    // Only the values are used. The keys are kept alongside them but are never read here.
    val imageUrlMapUnsplashAuthorPhotoPageUrlToRawImageUrl = mapOf(
        "https://unsplash.com/photos/3ot8O0t5beE" to "https://images.unsplash.com/photo-1528535661949-5dac90a11fb0?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/ObpCE_X3j6U" to "https://images.unsplash.com/photo-1532009877282-3340270e0529?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/6KkYYqTEDwQ" to "https://images.unsplash.com/photo-1536623975707-c4b3b2af565d?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/LVdiXyu2eTc" to "https://images.unsplash.com/photo-1438755582627-221038b62986?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/fum5PsUHyt4" to "https://images.unsplash.com/photo-1628087234845-254f15abd82a?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/78A265wPiO4" to "https://images.unsplash.com/photo-1469474968028-56623f02e42e?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/h5wvMCdOV3w" to "https://images.unsplash.com/photo-1518173946687-a4c8892bbd9f?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/01_igFr7hd4" to "https://images.unsplash.com/photo-1501854140801-50d01698950b?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/pHANr-CpbYM" to "https://images.unsplash.com/photo-1431794062232-2a99a5431c6c?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/UWQP2mh5YJI" to "https://images.unsplash.com/photo-1552083375-1447ce886485?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/a8lTjWJJgLA" to "https://images.unsplash.com/photo-1510797215324-95aa89f43c33?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/DD1fSz2HF1s" to "https://images.unsplash.com/photo-1547036967-23d11aacaee0?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/-SO3JtE3gZo" to "https://images.unsplash.com/photo-1506260408121-e353d10b87c7?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/BXasVMRGsuo" to "https://images.unsplash.com/photo-1508669232496-137b159c1cdb?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/JUrolU3FLTA" to "https://images.unsplash.com/photo-1485201543483-f06c8d2a8fb4?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/OdBFUurPHjo" to "https://images.unsplash.com/photo-1541675154750-0444c7d51e8e?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/gofWd3XkKo0" to "https://images.unsplash.com/photo-1492273840898-6102ad35701e?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/UCd78vfC8vU" to "https://images.unsplash.com/photo-1472396961693-142e6e269027?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/2LhCDvS_7xs" to "https://images.unsplash.com/photo-1562095241-8c6714fd4178?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/NLF6hTe4PAg" to "https://images.unsplash.com/photo-1465147264724-326b45c3c59b?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/Qdi8UvGd1Ww" to "https://images.unsplash.com/photo-1494280986787-c49b328829dd?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/Vw3a0HgE7AM" to "https://images.unsplash.com/photo-1600240644455-3edc55c375fe?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/DuD5D3lWC3c" to "https://images.unsplash.com/photo-1462400362591-9ca55235346a?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/y0i1lh-T0_w" to "https://images.unsplash.com/photo-1437209484568-e63b90a34f8b?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/HH8Sk2LfeCk" to "https://images.unsplash.com/photo-1495559493698-ae68846c94e8?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/R44UWCU7pwg" to "https://images.unsplash.com/photo-1564415637254-92c66292cd64?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/pQMM63GE7fo" to "https://images.unsplash.com/photo-1442850473887-0fb77cd0b337?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/urUdKCxsTUI" to "https://images.unsplash.com/photo-1489537235181-fc05daed5805?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/zAjdgNXsMeg" to "https://images.unsplash.com/photo-1470770841072-f978cf4d019e?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
        "https://unsplash.com/photos/ii5JY_46xH0" to "https://images.unsplash.com/photo-1508144753681-9986d4df99b3?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=600&q=80",
    )
    // values.random() picks uniformly from the map's values and independently of the quote pick,
    // so a refresh can land on the same image again.
    val randomImageUrl = imageUrlMapUnsplashAuthorPhotoPageUrlToRawImageUrl.values.random()
    // Glide loads the image asynchronously, so the new background can appear after the new quote
    // text is already shown.
    Glide.with(context).load(randomImageUrl).into(binding.quoteBackground)
  }

  /**
   * Quote and background are picked independently, and either can repeat the previous one.
   */
  private fun updateRandom() {
    setRandomQuoteText()
    showRandomBackground()
  }

  /**
   * Call this after construction to put the first quote in place. Calling it again picks a new
   * one, like the refresh button but without the vibration and analytics.
   */
  fun show() {
    maybeHideQuoteContainer()
    updateRandom()
  }
}
