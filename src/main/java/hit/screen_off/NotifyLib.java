/*
 * Builds and posts the app's status bar notifications through one eager singleton. init must run
 * before show, because show reuses the builder that init creates, whose tap starts
 * ScreenOffService. show posts under the fixed id, replacing any earlier notification with that
 * id, and cancelStatusBarNotification removes it. gen builds a separate notification whose tap
 * sends a broadcast to StartHomeBroadcast, and returns it without posting it.
 */
package hit.screen_off;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class NotifyLib {
    /**
     * A single fixed id means each show replaces the previous notification and the cancel call
     * targets it.
     */
    public static final int id = 1001;
    private static NotifyLib instance = new NotifyLib();
    private NotificationCompat.Builder builder;

    public synchronized static NotifyLib getInstance() {
        return NotifyLib.instance;
    }

    private NotifyLib() {
    }

    public void init(Context context) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated init calls reuse one matching
        // PendingIntent instead of stacking new ones.
        Intent resultIntent = new Intent(context, ScreenOffService.class);
        PendingIntent resultPendingIntent = PendingIntent
                .getService(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder = new NotificationCompat.Builder(context).setContentTitle(context.getString(R.string.app_name))
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentIntent(resultPendingIntent);

    }

    public void show(Context context, String content) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.
                NOTIFICATION_SERVICE);

        // The shared builder is changed on each call, so the content text and timestamp overwrite
        // those from the previous show.
        Notification notify = builder
                .setContentText(content)
                .setWhen(System.currentTimeMillis()).setTicker(content).build();

        notificationManager.notify(NotifyLib.id, notify);
    }

    public Notification gen(Context context, String content) {
        Intent resultIntent = new Intent(context, StartHomeBroadcast.class);
        // Request code 1 and a broadcast target keep this PendingIntent apart from the one init
        // builds for the service.
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(context, 1, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builderCancel = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentIntent(resultPendingIntent);

        Notification notify = builderCancel
                .setContentText(content)
                .setWhen(System.currentTimeMillis()).setTicker(content).build();

        return notify;
    }

    public void cancel() {

    }

    public void cancelStatusBarNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.
                NOTIFICATION_SERVICE);
        // Removes only the notification posted under the fixed id.
        notificationManager.cancel(NotifyLib.id);
    }
}
