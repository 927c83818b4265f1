/*
 * Static helpers that register, look up and target notification channels, build one-shot
 * vibrations, register platform fragment lifecycle callbacks and set BitmapFactory color-space
 * fields. Its channel ids pair with ChannelHelper: the getters read channels that ChannelHelper
 * creates, and both classes create always_on_channel with high importance.
 */
package app.compat;

import android.app.FragmentManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.os.VibrationEffect;

public final class NotificationHelper {

    /**
     * getNotificationChannel returns null when no channel with this id has been registered yet.
     */
    public static NotificationChannel getFallbackChannel(NotificationManager manager) {
        return manager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createAssetPacksChannel(String name) {
        return new NotificationChannel(
                "playcore-assetpacks-service-notification-channel",
                name,
                NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * Throws ClassCastException when the object does not implement FragmentLifecycleCallbacks.
     */
    public static FragmentManager.FragmentLifecycleCallbacks castFragmentCallbacks(Object callback) {
        return (FragmentManager.FragmentLifecycleCallbacks) callback;
    }

    /**
     * Uses the same id as ChannelHelper.createAlwaysOnChannel but a fixed name; registering one
     * after the other only renames the channel.
     */
    public static NotificationChannel createAlwaysOnChannel() {
        return new NotificationChannel(
                "always_on_channel",
                "Always On",
                NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createOnboardingChannel(String name) {
        return new NotificationChannel("onboarding_channel", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Arguments arrive as (mode, duration) and are swapped into createOneShot(duration,
     * amplitude); the duration must be positive and the amplitude 1 to 255 or DEFAULT_AMPLITUDE,
     * or the platform throws.
     */
    public static VibrationEffect createOneShotVibration(int defaultVibrateMode, long defaultVibrateDuration) {
        return VibrationEffect.createOneShot(defaultVibrateDuration, defaultVibrateMode);
    }

    public static VibrationEffect createDefaultOneShotVibration(long defaultVibrateDuration) {
        return VibrationEffect.createOneShot(defaultVibrateDuration, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    /**
     * Passing true also delivers callbacks for fragments held by child fragment managers.
     */
    public static void registerLifecycleCallbacks(FragmentManager fragmentManager, FragmentManager.FragmentLifecycleCallbacks callback) {
        fragmentManager.registerFragmentLifecycleCallbacks(callback, true);
    }

    public static void setDailyRemindersChannelId(Notification.Builder builder) {
        builder.setChannelId("daily_reminders_channel");
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace space) {
        options.inPreferredColorSpace = space;
    }

}
