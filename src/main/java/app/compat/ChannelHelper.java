/*
 * Static helpers that create notification channels and builders under fixed channel ids, plus a
 * few BitmapFactory.Options and Canvas setters. Several ids are shared with NotificationHelper: it
 * looks up the fallback and availability channels built here, registers the asset-pack and
 * onboarding channels that builders here point at, and also creates always_on_channel. A channel's
 * importance is fixed when its id is first registered, so whichever helper registers an id first
 * decides it.
 */
package app.compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

public final class ChannelHelper {

    /**
     * Overwrites the description with a fixed text, which the system shows in the channel's
     * settings once the channel is registered.
     */
    public static void setAlwaysOnDescription(NotificationChannel channel) {
        channel.setDescription("Jotterly's Always On Notification");
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    public static NotificationChannel createAvailabilityChannel(String name) {
        return new NotificationChannel(
                "com.google.android.gms.availability",
                name,
                NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createFcmFallbackChannel(String name) {
        return new NotificationChannel(
                "fcm_fallback_notification_channel",
                name,
                NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * The channel id must match NotificationHelper.createAssetPacksChannel, which registers that
     * id with low importance.
     */
    public static Notification.Builder createAssetPacksBuilder(Context context) {
        return new Notification.Builder(context, "playcore-assetpacks-service-notification-channel");
    }

    public static NotificationChannel createDailyRemindersChannel(String name) {
        return new NotificationChannel("daily_reminders_channel", name, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Nothing to do before the channel is built: createNotificationChannel with an existing id
     * only updates its name and description.
     */
    public static void prepareAlwaysOnChannel() {
    }

    /**
     * Must match the id in NotificationHelper.createOnboardingChannel.
     */
    public static void setChannelId(Notification.Builder builder) {
        builder.setChannelId("onboarding_channel");
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    /**
     * clipOutRect needs API 26; it removes the rectangle from the current clip, so later drawing
     * on this canvas skips that area.
     */
    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static NotificationChannel createAlwaysOnChannel(String name) {
        return new NotificationChannel(
                "always_on_channel",
                name,
                NotificationManager.IMPORTANCE_HIGH);
    }

}
