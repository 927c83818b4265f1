/*
 * Shows a full-screen dialog where the user drags across a row of numbers to pick a score, then
 * writes that score to Firebase Realtime Database under survey_results, keyed by the user id.
 * NPSSurvey only carries the settings given to create into a new NPSSurveyDialogFragment when
 * launchSurvey runs. show launches at once unless delaySeconds stored a delayed post first. In the
 * fragment, onNpsTouch keeps mCurrentNumber at the number nearest the finger and slides a
 * highlight circle to it, and the submit button saves that number and fades the dialog out.
 */
package com.alrenex.eddie_utils;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alrenex.eddie_utils.databinding.NpsSurveyLayoutBinding;
import com.alrenex.eddie_utils.etil.Etil;
import com.alrenex.eddie_utils.etil.VibrationEtil;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

import timber.log.Timber;

public class NPSSurvey {

  private FragmentManager mFragmentManager;
  private FirebaseDatabase mFirebaseDatabase;
  private int mBackgroundColor;
  private int mForegroundColor;
  private int mDialogCornerRadius;
  private String mUniqueFirebaseUserId;
  /**
   * Null unless delaySeconds was called; show runs it instead of launching directly, and a later
   * delaySeconds call replaces the earlier one.
   */
  private Runnable mDelayRunnable;
  private String mHowLikelyText;

  public NPSSurvey(FragmentManager fragmentManager, FirebaseDatabase firebaseDatabase, String uniqueFirebaseUserId, int foregroundColor, int backgroundColor, int dialogCornerRadius, String howLikelyText) {
    mFragmentManager = fragmentManager;
    mFirebaseDatabase = firebaseDatabase;
    mUniqueFirebaseUserId = uniqueFirebaseUserId;
    mForegroundColor = foregroundColor;
    mBackgroundColor = backgroundColor;
    mDialogCornerRadius = dialogCornerRadius;
    mHowLikelyText = howLikelyText;
  }

  /**
   * @param fragmentManager FragmentManager for the Dialog to be shown in
   * @param firebaseDatabase Firebase database the survey results are written to
   * @param uniqueFirebaseUserId Key under which this user's survey result is stored
   * @param foregroundColor Color used on all text
   * @param backgroundColor Color of the background on the dialog
   * @param cornerRadius The CornerRadius of the Dialog
   * @param howLikelyText This is the feedback question. Something like, "How would you rate your experience with our app?"
   */
  public static NPSSurvey create(FragmentManager fragmentManager, FirebaseDatabase firebaseDatabase, String uniqueFirebaseUserId, int foregroundColor, int backgroundColor, int cornerRadius, String howLikelyText) {
    return new NPSSurvey(fragmentManager, firebaseDatabase, uniqueFirebaseUserId, foregroundColor, backgroundColor, cornerRadius, howLikelyText);
  }

  private void launchSurvey() {
    DialogFragment dialog = new NPSSurveyDialogFragment(mFirebaseDatabase, mUniqueFirebaseUserId, mForegroundColor, mBackgroundColor, mDialogCornerRadius, mHowLikelyText);
    dialog.show(mFragmentManager, "NPSSurveyDialogFragment");
  }

  /**
   * Always launches right away, ignoring any delay; it is also what the delayed Runnable posts.
   */
  public void launch() {
    launchSurvey();
  }

  /**
   * Nothing is scheduled until show runs the stored Runnable, so call this before show. Seconds
   * are widened to long, so 3 posts launch 3000 ms later on the main looper.
   */
  public NPSSurvey delaySeconds (int seconds) {
    // Launches the survey once the given number of seconds has passed
    mDelayRunnable = () -> new Handler(Looper.getMainLooper()).postDelayed(this::launch, seconds * 1000L);
    return this;
  }

  public void show() {
    if (mDelayRunnable != null) {
      mDelayRunnable.run();
    } else {
      launchSurvey();
    }
  }

  public static class NPSSurveyDialogFragment extends DialogFragment {

    /**
     * Index of the selected child in the numbers row, 0 to 10, or -1 before the first touch; the
     * submit button saves whatever it holds.
     */
    private int mCurrentNumber = -1;

    private NpsSurveyLayoutBinding binding;

    private FirebaseDatabase mFirebaseDatabase;
    private String mUniqueFirebaseUserId;
    private int mForegroundColor;
    private int mBackgroundColor;
    private int mDialogCornerRadius;

    public static final int DEFAULT_STYLE = DialogFragment.STYLE_NORMAL;
    private final String mHowLikelyText;

    public NPSSurveyDialogFragment(FirebaseDatabase firebaseDatabase, String uniqueFirebaseUserId, int foregroundColor, int backgroundColor, int dialogCornerRadius, String howLikelyText) {
      mFirebaseDatabase = firebaseDatabase;
      mUniqueFirebaseUserId = uniqueFirebaseUserId;
      mForegroundColor = foregroundColor;
      mBackgroundColor = backgroundColor;
      mDialogCornerRadius = dialogCornerRadius;
      mHowLikelyText = howLikelyText;
    }

    /** Used when the framework re-creates the dialog after a restore; onCreate then closes it. */
    public NPSSurveyDialogFragment() {
      this(null, null, 0, 0, 0, null);
    }

    /**
     * Always returns true so the row keeps getting the rest of the gesture. Example: children 40
     * px wide starting at 0 have centres 20, 60, 100; a touch at x = 75 is 55, 15 and 25 away from
     * them, so index 1 is chosen.
     */
    public boolean onNpsTouch(float[][] npsNumberCoordinates, View view, MotionEvent event) {
      // Only down and move events supply a position; any other action is matched as if at x = 0.
      float x = (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) ? event.getX() : 0;
      // Get x-coordinate of view of text (0 to 10)
      Timber.d("\n\nrawX: %s x: %s", event.getRawX(), event.getX());

      // Lifting the finger leaves the selection unchanged, so the last number touched stays
      // chosen.
      if (event.getAction() != MotionEvent.ACTION_UP) {
        // Find which view's x-coordinate is the smallest distance to the event.getX()
        float bestSmallestXDifference = Float.MAX_VALUE;
        String xDifferenceString = "";
        for (int i = 0; i < binding.npsNumbersContainer.getChildCount(); i++) {
          View childView = binding.npsNumbersContainer.getChildAt(i);
          // In the numbers row's own coordinates, like event.getX(). Only this centre, index 0,
          // is used for matching.
          int childX = childView.getLeft();
          float childXOnScreen = childX + childView.getWidth() / 2f;
          xDifferenceString += " " + childXOnScreen;
          npsNumberCoordinates[i] = new float[]{childXOnScreen, childX};
        }

        Timber.d(xDifferenceString);

        int newIndex = -1;
        // The comparison is strict, so on an exact tie between two centres the lower index wins.
        for (int j = 0; j < npsNumberCoordinates.length; j++) {
          float xDifference = Math.abs(npsNumberCoordinates[j][0] - x);
          if (xDifference < bestSmallestXDifference) {
            bestSmallestXDifference = xDifference;
            newIndex = j;
          }
        }
        // Compared before overwriting, so vibration and animation fire only when the finger
        // crosses to another number, not on every move.
        boolean indexChanged = newIndex != mCurrentNumber;
        mCurrentNumber = newIndex;

        Timber.d("mCurrentNumber: " + mCurrentNumber);

        if (indexChanged) {
          VibrationEtil.vibrate(binding.npsNumbersContainer);
          binding.highlightCircle.setVisibility(View.VISIBLE);
          // Posted so the circle, just made visible, is laid out before getWidth is read; centre
          // 60 and width 40 give translationX 40, which centres the circle on the number.
          binding.highlightCircle.post(() -> {
            binding.highlightCircle.animate()
                .translationX(npsNumberCoordinates[mCurrentNumber][0] - binding.highlightCircle.getWidth()/2)
                .setDuration(200);
          });

        }
      }

      return true;
    }

    /**
     * The settings are never saved, so a fragment re-created from saved state is closed at once.
     */
    @Override public void onCreate (@Nullable Bundle savedInstanceState) {
      super.onCreate (savedInstanceState);
      setStyle(DEFAULT_STYLE, R.style.FloatingFullscreenDialogTheme);
      if (savedInstanceState != null) dismiss();
    }

    /**
     * Only the curtain's 500 ms fade ends in dismiss; the container's 350 ms fade and 80 dp upward
     * move finish before that.
     */
    private void dismissWithAnimation() {
      binding.blackCurtainBackground.animate().alpha(0f).setDuration(500).withEndAction(this::dismiss);
      binding.mainDialogContainer.animate()
          .alpha(0f)
          .translationY(Etil.dpToPx(-80))
          .setDuration(350);
    }

    /**
     * Swaps the characters that Firebase Realtime Database keys forbid, plus the path separator,
     * for underscores: user.name#1 becomes user_name_1.
     */
    private String sanitize (String input) {
      final String REPLACEMENT_CHARACTER = "_";
      return input
          .replace("/", REPLACEMENT_CHARACTER)
          .replace(".", REPLACEMENT_CHARACTER)
          .replace("#", REPLACEMENT_CHARACTER)
          .replace("$", REPLACEMENT_CHARACTER)
          .replace("[", REPLACEMENT_CHARACTER)
          .replace("]", REPLACEMENT_CHARACTER);
    }

    /**
     * updateChildren touches only this user's child, so other scores stay and a repeat submission
     * overwrites the earlier one; id a.b with score 9 stores survey_results/a_b = 9. Errors are
     * only logged.
     */
    private void saveSurveyResultsToFirebase(String uniqueFirebaseUserId, int surveyResultsInt) {
      HashMap<String, Object> hashMap = new HashMap<>();
      hashMap.put(sanitize(uniqueFirebaseUserId), (long) surveyResultsInt);
      mFirebaseDatabase.getReference("survey_results").updateChildren(hashMap, (databaseError, databaseReference) -> {
        if (databaseError != null) {
          Timber.e(databaseError.toException());
        }
      });
    }

    @Nullable
    @SuppressLint("ClickableViewAccessibility")
    @Override public View onCreateView (
        @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

      binding = NpsSurveyLayoutBinding.inflate (inflater, container, false);

      binding.highlightCircle.setVisibility(View.GONE);
      binding.mainDialogContainer.setCornerRadius(mDialogCornerRadius);

      binding.howLikelyText.setText(mHowLikelyText);
      // Fills the circle with a two-colour gradient from colour resources; the 999 dp corner
      // radius below rounds it fully.
      GradientDrawable gradient = new GradientDrawable();
      gradient.setColors(new int[]{
          getResources().getColor(R.color.blue_start_color),
          getResources().getColor(R.color.blue_end_color)});
      binding.highlightCircle.setBackgroundDrawable(gradient);

      binding.highlightCircle.setCornerRadius(Etil.dpToPx(999));

      // One [centre, left edge] pair per number 0 to 10, shared by all touch events and refilled
      // by onNpsTouch.
      final float[][] npsNumberCoordinates = new float[11][2];
      binding.npsNumbersContainer.setOnTouchListener((view, event) -> {
        return onNpsTouch(npsNumberCoordinates, view, event);
      });

      for (int i = 0; i < binding.npsNumbersContainer.getChildCount(); i++) {
        TextView child = (TextView) binding.npsNumbersContainer.getChildAt(i);
        child.setTextColor(mForegroundColor);
      }

      // Saves mCurrentNumber as it stands when tapped, then starts the closing animation without
      // waiting for the write.
      binding.submitButton.setOnClickListener(view -> {
        saveSurveyResultsToFirebase(mUniqueFirebaseUserId, mCurrentNumber);
        dismissWithAnimation();
      });

      // Set color scheme
      binding.mainDialogContainer.setBackgroundColor(mBackgroundColor);
      binding.howLikelyText.setTextColor(mForegroundColor);
      binding.submitButtonText.setTextColor(mForegroundColor);
      binding.submitButton.setBackgroundColor(mBackgroundColor);

      return binding.getRoot();
    }

    @Override public void onStart () {
      super.onStart ();

      // Make the dialog overlay the whole screen rather than just shrink it to the xml size
      getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

  }

}
