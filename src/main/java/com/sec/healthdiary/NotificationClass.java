/*
 * Posts and removes the app's status-bar notifications, which open RootActivity when tapped. Two
 * fixed IDs are used. An instance posts under id through a one-shot Timer started by onCreate and
 * removes it with cancel. The static createStartNotification and deleteStaticNotification work on
 * idReboot and need no instance, while deleteNotification cancels id. One static flag is shared by
 * both IDs: every post sets it and every removal clears it, so isNotificationCreated reflects only
 * the last call, not which notification is showing.
 */
package com.sec.healthdiary;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationClass {

	/**
	 * Notification ID used by the instance path (Notification and cancel) and by
	 * deleteNotification.
	 */
	private static final int	id			= 10001;
	/**
	 * Notification ID used only by createStartNotification and deleteStaticNotification.
	 */
	private static final int	idReboot	= 10002;
    private NotificationManager notManager;
    private Context parent;
    /**
     * Static, so it is shared by all instances and the static methods; see isNotificationCreated.
     */
    private static boolean bNotificationCreated = false;
    
    /**
     * Both arguments are needed before onCreate or cancel: the builder and the intent use parent,
     * and notify and cancel go through nm.
     */
    public NotificationClass(NotificationManager nm, Context p) {
        this.notManager = nm;
        this.parent = p;
    }

    public void onCreate() {
        // Send the notification
        final Timer timer = new Timer();
        // Runs Notification once on the timer's own thread with no delay, then cancels the Timer
        // so that thread ends instead of staying alive.
        timer.schedule(new TimerTask() {
            public void run() {
                Notification(parent.getResources().getString(R.string.bluetooth_notification_title), 
						parent.getResources().getString(R.string.bluetooth_notification_contents));
                timer.cancel();
            }
        }, 0);
    }
    
	public static void createStartNotification(Context context) {
		
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(ns);
		
		int icon = R.drawable.bluetooth_connected_main_icon;
		CharSequence tickerText = context.getResources().getString(R.string.bluetooth_notification);
		long when = System.currentTimeMillis();    
		
		Notification notification = new Notification(icon, tickerText, when);
		
		CharSequence contentTitle = context.getResources().getString(R.string.bluetooth_notification_title);
		CharSequence contentText = context.getResources().getString(R.string.bluetooth_notification_contents);
		// The content info is attached with the application context, while the tap intent is built
		// from the caller's context.
		Context appContext = HealthDiaryApplication.getAppContext();
		Intent notificationIntent = new Intent(context, RootActivity.class);
		
		// Request code 0 and no update flags, so repeated calls get back the same PendingIntent for
		// RootActivity; immutable, as the target SDK requires.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
	
		notification.setLatestEventInfo(appContext, contentTitle, contentText, contentIntent);
		
		// Posting again under the same ID replaces the earlier notification rather than adding a
		// second one.
		int mNotificationId = idReboot;
		mNotificationManager.notify(mNotificationId, notification);
		
		bNotificationCreated = true;
	}
    
	public static void deleteNotification(Context context) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(ns);
		int mNotificationId = id;
		mNotificationManager.cancel(mNotificationId);
		
		bNotificationCreated = false;
	}
	
	public static void deleteStaticNotification(Context context) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(ns);
		int mNotificationId = idReboot;
		mNotificationManager.cancel(mNotificationId);
		
		bNotificationCreated = false;
	}

	@SuppressWarnings("deprecation")
    private void Notification(String notificationTitle, String notificationMessage) {

		// Builds the base notification, then sets the title, text and tap intent with the older
		// setLatestEventInfo call, which the deprecation suppression covers.
		Notification.Builder nb = new Notification.Builder(parent);

		nb.setSmallIcon(R.drawable.bluetooth_connected_main_icon);

		nb.setTicker(parent.getResources().getString(R.string.bluetooth_notification));

		nb.setWhen(System.currentTimeMillis());

		Notification notification = nb.getNotification();

		Intent notificationIntent = new Intent(parent, RootActivity.class);

		PendingIntent pendingIntent = PendingIntent.getActivity(parent, 0,
				notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		notification.setLatestEventInfo(parent, notificationTitle,
				notificationMessage, pendingIntent);
		// Goes through the manager given to the constructor, so cancel on the same instance
		// removes this notification.
		notManager.notify(id, notification);
		
		bNotificationCreated = true;

	}
    
	public void cancel() {
		notManager.cancel(id);
		
		bNotificationCreated = false;
	}
	
	/**
	 * Returns true after any post and false after any removal, whatever the ID.
	 */
	public static boolean isNotificationCreated()
	{
		return bNotificationCreated;
	}
}
