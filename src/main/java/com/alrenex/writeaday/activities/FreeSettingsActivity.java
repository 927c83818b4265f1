/*
 * Shows a settings panel that fades and slides in over the current screen, restores the saved
 * theme choice and persistent-notification switch from the "splt" preferences, and writes any
 * change back to them. onCreate inflates and binds the views, then init runs the entry animation
 * and restores state before setListeners wires the handlers, so restoring state never fires a
 * handler. Every exit goes through finish(Runnable), which plays an exit animation and only then
 * ends the activity. A theme or notification change also reopens MainActivity once that animation
 * is done.
 */
package com.alrenex.writeaday.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrenex.etils.etil.Etil;
import com.alrenex.writeaday.Analytics;
import com.alrenex.writeaday.Mixpanel;
import com.alrenex.writeaday.R;
import com.alrenex.writeaday.premium.PremiumUpsellActivity;
import com.alrenex.writeadaylibrary.Lawg;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kyleduo.switchbutton.SwitchButton;

public class FreeSettingsActivity extends AppCompatActivity {

  private static final Lawg L = Lawg.newInstance(FreeSettingsActivity.class.getSimpleName());

  private Resources res;

  /**
   * These fields are assigned directly by FreeSettingsActivity_ViewBinding during
   * ButterKnife.bind, so they must stay non-private for that class to write them.
   */
  @BindView(R.id.drawer_layout) View mBackground;
  @BindView(R.id.root_view) View mMainContainer;
  @BindView(R.id.new_entry_todays_intention) View themeCheckmark;
  @BindView(R.id.new_entry_main_container) View dayThemeOption;
  @BindView(R.id.new_entry_today_date) View nightThemeOption;
  @BindView(R.id.new_entry_widget_configuration_title) View closeButton;
  @BindView(R.id.new_entry_app_logo_container) View backupRestoreOption;
  @BindView(R.id.new_entry_app_logo) View mSeePremiumFeaturesUpsellButton;
  @BindView(R.id.new_entry_edit_text) SwitchButton persistentNewEntryNotificationSwitch;

  private ViewGroup mRootView;
  /**
   * Main-looper handler used by finish(Runnable) to post the end action, so the action runs on a
   * later turn of the main loop, after super.finish() has returned.
   */
  private Handler mHandler;
  private SharedPreferences mSharedPreferences;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must be called before `ButterKnife.bind(this)` for the view to be found
    mRootView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_landing, null);
    // Binds against the inflated tree rather than the window, so the lookup goes through the
    // two-argument binding constructor with mRootView as the source.
    ButterKnife.bind(this, mRootView);
    setContentView(mRootView);
    res = getResources();
    // Every preference read or written in this activity lives in this one private file.
    mSharedPreferences = getSharedPreferences("splt", MODE_PRIVATE);

    mHandler = new Handler(Looper.getMainLooper());

    init();
    setListeners();
  }

  private void init() {
    // Both views start invisible and the container starts 200 dp below its place (converted by
    // Etil.dpToPx); the animate() calls bring alpha to 1 and the offset to 0 using the default
    // duration.
    mBackground.setAlpha(0);
    mMainContainer.setAlpha(0);
    mMainContainer.setTranslationY(Etil.dpToPx(200));

    mBackground.animate().alpha(1);
    mMainContainer.animate()
        .alpha(1)
        .translationY(0);

    initTheme();
    initNotifications();
  }

  private void setListeners() {
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // Tapping the background view closes the panel just like the close button, through the
    // animated finish().
    mBackground.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    backupRestoreOption.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(FreeSettingsActivity.this, BackupRestoreActivity.class);
        startActivity(intent);
      }
    });

    mSeePremiumFeaturesUpsellButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(FreeSettingsActivity.this, PremiumUpsellActivity.class);
        startActivity(intent);
        // The panel is closed after launching the upsell screen, while the backup/restore option
        // leaves it open underneath.
        finish();
      }
    });

    persistentNewEntryNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Save to SharedPrefs
        SharedPreferences.Editor spe = mSharedPreferences.edit();
        // Writes the same key that initNotifications reads, where a missing value defaults to
        // false.
        spe.putBoolean("pref_persistent_new_entry_notification", isChecked);
        spe.apply();

        // Any toggle closes the panel and reopens MainActivity; the analytics event below is sent
        // right away, before the exit animation ends.
        finishToMainActivity();

        if (isChecked) {
          Analytics.track(FreeSettingsActivity.this, "entry_persistent_notification_on");
        } else {
          Analytics.track(FreeSettingsActivity.this, "entry_persistent_notification_off");
        }
      }
    });
  }

  private void initTheme() {
    // A stored value of 0 puts the checkmark on the day option view; any other value (the listener
    // writes 2) puts it on the night option view. The rules align the checkmark's left and top
    // edges with the chosen option.
    int theme = mSharedPreferences.getInt("pref_theme", 0);
    if (theme == 0) {
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) themeCheckmark.getLayoutParams();
      lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.new_entry_main_container);
      lp.addRule(RelativeLayout.ALIGN_TOP, R.id.new_entry_main_container);
    } else {
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) themeCheckmark.getLayoutParams();
      lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.new_entry_today_date);
      lp.addRule(RelativeLayout.ALIGN_TOP, R.id.new_entry_today_date);
    }

    View.OnClickListener themeOptionListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both option views share this listener and are told apart by id; a click from any other
        // id would save nothing new but would still apply the editor and call
        // finishToMainActivity.
        int resId = v.getId();
        SharedPreferences.Editor spe = mSharedPreferences.edit();
        switch (resId) {
          case R.id.new_entry_main_container:
            // The day choice is reported through Analytics.track, while the night choice logs
            // directly to Firebase and Mixpanel.
            Analytics.track(FreeSettingsActivity.this, "theme_day_selected");
            spe.putInt("pref_theme", 0);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) themeCheckmark.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.new_entry_main_container);
            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.new_entry_main_container);
            break;
          case R.id.new_entry_today_date:
            FirebaseAnalytics.getInstance(FreeSettingsActivity.this).logEvent("theme_night_selected", null);
            Mixpanel.logEvent("theme_night_selected");
            spe.putInt("pref_theme", 2);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) themeCheckmark.getLayoutParams();
            lp2.addRule(RelativeLayout.ALIGN_LEFT, R.id.new_entry_today_date);
            lp2.addRule(RelativeLayout.ALIGN_TOP, R.id.new_entry_today_date);
            break;
        }
        spe.apply();
        finishToMainActivity();
      }
    };

    dayThemeOption.setOnClickListener(themeOptionListener);
    nightThemeOption.setOnClickListener(themeOptionListener);
  }

  private void initNotifications() {
    boolean persistentNotificationEnabled = mSharedPreferences.getBoolean("pref_persistent_new_entry_notification", false);
    // Runs before setListeners has attached the change listener, so restoring the saved value does
    // not save it again or close the screen; swapping init and setListeners in onCreate would
    // close the panel as soon as it opens.
    persistentNewEntryNotificationSwitch.setChecked(persistentNotificationEnabled);
  }

  @Override
  public void finish() {
    // Routes every plain finish (close button, background, upsell) through the animated version
    // with no follow-up action.
    finish(null);
  }

  public void finish(final Runnable endAction) {
    // Only the background fades. The container slides 300 dp down, and when that slide ends the
    // root is hidden, endAction is posted, and the activity really finishes. Calling
    // super.finish() avoids re-entering this override.
    mBackground.animate().alpha(0);
    mMainContainer.animate()
            .translationY(Etil.dpToPx(300))
            .withEndAction(new Runnable() {
              @Override
              public void run() {
                mRootView.setVisibility(View.GONE);
                if (endAction != null) {
                  mHandler.post(endAction);
                }
                FreeSettingsActivity.super.finish();
              }
            });
  }

  private void finishToMainActivity(){
    finish(new Runnable() {
      @Override
      public void run() {
        // Now let's finally go to the MainActivity after all these animations are done
        Intent intent = new Intent(FreeSettingsActivity.this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity in the task to the front and finishes the
        // activities above it, instead of stacking a new copy. The zero transition leaves the exit
        // animation as the only motion.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(0,0);
      }
    });
  }

  /**
   * Helper for other screens that suppresses the caller's transition, so the entry animation in
   * init is the only visible motion.
   */
  public static void startActivity(Activity activity) {
    Intent settingsActivityIntent = new Intent(activity, FreeSettingsActivity.class);
    activity.overridePendingTransition(0,0);
    activity.startActivity(settingsActivityIntent);
  }
}
