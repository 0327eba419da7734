/*
 * Runs a foreground service that keeps one ongoing, low-importance notification up while hosts are
 * connected. onCreate makes sure the "connection" notification channel exists. Each onStartCommand
 * reads the host count from the "hosts" extra and builds the notification. The notification has a
 * title showing that count, a tap target that opens MainActivity, and one action that opens
 * MainActivity with the DISCONNECT_ALL action. It then starts the service in the foreground under
 * notification id 1. Because that id never changes, repeated start commands replace the one
 * notification instead of adding more.
 */
package dev.dordato.app;

import B.m_2;
import B.n_2;
import B.o_2;
import B.p_2;
import B.q_2;
import B.r_2;
import B.s_2;
import B.t_2;
import B.u_2;
import B.y_2;
import B.z_2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionService extends Service {
	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		NotificationManager notificationManager = getSystemService(NotificationManager.class);
		// The channel is created only when it is missing, so later onCreate calls reuse the
		// existing one.
		if (notificationManager.getNotificationChannel("connection") == null) {
			// IMPORTANCE_LOW shows the notification without sound, and the badge is turned off
			// below.
			NotificationChannel notificationChannel = new NotificationChannel("connection", "连接状态", NotificationManager.IMPORTANCE_LOW);
			notificationChannel.setDescription("主机连接期间常驻的一条通知");
			notificationChannel.setShowBadge(false);
			notificationManager.createNotificationChannel(notificationChannel);
		}
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		int hosts;
		// A null intent and a missing "hosts" extra both count as one host.
		if (intent != null) {
			hosts = intent.getIntExtra("hosts", 1);
		} else {
			hosts = 1;
		}
		// Tapping the notification brings MainActivity forward, and SINGLE_TOP reuses it when it
		// is already on top instead of stacking a new copy.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Request code 1 and the distinct action keep this PendingIntent separate from the tap
		// intent, so FLAG_UPDATE_CURRENT on one does not replace the other.
		PendingIntent disconnectIntent = PendingIntent.getActivity(this, 1, new Intent(this, MainActivity.class).setAction("dev.dordato.app.DISCONNECT_ALL").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		ArrayList actions = new ArrayList();
		ArrayList persons = new ArrayList();
		ArrayList invisibleActions = new ArrayList();
		// This bare Notification only holds default field values (when, icon, flags, defaults,
		// sound), which are copied into the builder below.
		Notification notification = new Notification();
		notification.when = System.currentTimeMillis();
		notification.audioStreamType = Notification.STREAM_DEFAULT;
		ArrayList people = new ArrayList();
		notification.icon = R.drawable.ic_notification;
		// For hosts = 3 the title is the fixed prefix, then "3", then the suffix; exactly one host
		// uses the literal string containing "1".
		CharSequence title = hosts == 1 ? "VPS Desk 已连接 1 台主机" : "VPS Desk 已连接 " + hosts + " 台主机";
		// Titles longer than 5120 characters are cut to their first 5120.
		if (title != null && title.length() > 5120) {
			title = title.subSequence(0, 5120);
		}
		// The single queued action wraps the disconnect intent; the loop further down converts it
		// for the builder.
		actions.add(new m_2(disconnectIntent));
		// The ongoing flag is read back below, so the user cannot swipe the notification away.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		Bundle builderExtras = new Bundle();
		// r_2.a receives the same "connection" string the channel was created under in onCreate.
		// Because each Notification.Builder setter returns the builder itself, smallIcon and
		// ticker are this same object, so calls through any of the three names configure one
		// notification.
		Notification.Builder builder = r_2.a(this, "connection");
		Notification.Builder smallIcon = builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel);
		RemoteViews remoteViews = notification.contentView;
		Notification.Builder ticker = smallIcon.setContent(remoteViews).setTicker(notification.tickerText, null);
		ticker.setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS);
		int notificationFlags = notification.flags;
		// Ongoing, only-alert-once and auto-cancel are read back from the holder's flags, where
		// only the ongoing bit is set; the tap intent is attached here.
		ticker.setOngoing((notificationFlags & Notification.FLAG_ONGOING_EVENT) != 0).setOnlyAlertOnce((notificationFlags & Notification.FLAG_ONLY_ALERT_ONCE) != 0).setAutoCancel((notificationFlags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults).setContentTitle(title).setContentText("保持连接中，点击回到应用").setContentInfo(null).setContentIntent(contentIntent).setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0).setNumber(0).setProgress(0, 0, false);
		p_2.b(ticker, null);
		// PRIORITY_LOW matters on releases without channels, where priority rather than channel
		// importance ranks the notification.
		ticker.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_LOW);
		// Each queued m_2 is converted field by field into a Notification.Action.Builder; its
		// extras are copied into a new Bundle, so the m_2's own bundle is not modified.
		Iterator it3 = actions.iterator();
		while (it3.hasNext()) {
			m_2 action = (m_2) it3.next();
			IconCompat iconCompat = action.b;
			boolean allowGeneratedReplies = action.c;
			Bundle actionExtras = action.a;
			Notification.Action.Builder actionBuilder = p_2.a(iconCompat != null ? F.c_2.c(iconCompat, null) : null, action.e, action.f);
			Bundle extras = actionExtras != null ? new Bundle(actionExtras) : new Bundle();
			extras.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies);
			q_2.a(actionBuilder, allowGeneratedReplies);
			extras.putInt("android.support.action.semanticAction", Notification.Action.SEMANTIC_ACTION_NONE);
			// Each SDK_INT check limits its call to that Android release or newer.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				s_2.b(actionBuilder, Notification.Action.SEMANTIC_ACTION_NONE);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				t_2.c(actionBuilder, false);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				u_2.a(actionBuilder, false);
			}
			extras.putBoolean("android.support.action.showsUserInterface", action.d);
			n_2.b(actionBuilder, extras);
			n_2.a(builder, n_2.d(actionBuilder));
		}
		builder.setShowWhen(true);
		n_2.i(builder, false);
		n_2.g(builder, null);
		n_2.j(builder, null);
		n_2.h(builder, false);
		o_2.b(builder, "service");
		o_2.c(builder, Notification.COLOR_DEFAULT);
		o_2.f(builder, Notification.VISIBILITY_PUBLIC);
		o_2.d(builder, null);
		o_2.e(builder, notification.sound, notification.audioAttributes);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			ArrayList personUris = new ArrayList(persons.size());
			Iterator it4 = persons.iterator();
			while (it4.hasNext()) {
				it4.next().getClass();
				throw new ClassCastException();
			}
			p.g_2 combinedSet = new p.g_2(personUris.size() + people.size());
			combinedSet.addAll(personUris);
			combinedSet.addAll(people);
			people = new ArrayList(combinedSet);
		}
		if (!people.isEmpty()) {
			Iterator it5 = people.iterator();
			while (it5.hasNext()) {
				o_2.a(builder, (String) it5.next());
			}
		}
		Bundle bundle4 = null;
		if (invisibleActions.size() > 0) {
			Bundle bundle5 = new Bundle();
			Bundle bundle6 = bundle5.getBundle("android.car.EXTENSIONS");
			Bundle bundle7 = bundle6 == null ? new Bundle() : bundle6;
			Bundle bundle8 = new Bundle(bundle7);
			Bundle bundle9 = new Bundle();
			for (int i5 = 0; i5 < invisibleActions.size(); i5++) {
				String num = Integer.toString(i5);
				m_2 invisibleAction = (m_2) invisibleActions.get(i5);
				Bundle bundle10 = new Bundle();
				IconCompat iconCompat4 = invisibleAction.b;
				Bundle bundle11 = invisibleAction.a;
				bundle10.putInt("icon", iconCompat4 != null ? iconCompat4.b() : 0);
				bundle10.putCharSequence("title", invisibleAction.e);
				bundle10.putParcelable("actionIntent", invisibleAction.f);
				Bundle bundle12 = bundle11 != null ? new Bundle(bundle11) : new Bundle();
				bundle12.putBoolean("android.support.allowGeneratedReplies", invisibleAction.c);
				bundle10.putBundle("extras", bundle12);
				bundle10.putParcelableArray("remoteInputs", null);
				bundle10.putBoolean("showsUserInterface", invisibleAction.d);
				bundle10.putInt("semanticAction", Notification.Action.SEMANTIC_ACTION_NONE);
				bundle9.putBundle(num, bundle10);
			}
			bundle7.putBundle("invisible_actions", bundle9);
			bundle8.putBundle("invisible_actions", bundle9);
			bundle5.putBundle("android.car.EXTENSIONS", bundle7);
			builderExtras.putBundle("android.car.EXTENSIONS", bundle8);
			bundle4 = bundle5;
		}
		builder.setExtras(bundle4);
		q_2.e(builder, null);
		r_2.b(builder, Notification.BADGE_ICON_NONE);
		r_2.e(builder, null);
		r_2.f(builder, null);
		r_2.g(builder, 0L);
		r_2.d(builder, Notification.GROUP_ALERT_ALL);
		if (!TextUtils.isEmpty("connection")) {
			builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			Iterator it6 = persons.iterator();
			while (it6.hasNext()) {
				it6.next().getClass();
				throw new ClassCastException();
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			t_2.a(builder, true);
			t_2.b(builder, null);
		}
		// Sound and vibration are cleared on the builder itself too, so updates to this
		// notification stay silent.
		builder.setVibrate(null);
		builder.setSound(null);
		// Default sound and vibration are cleared; all other defaults are kept.
		notification.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		builder.setDefaults(notification.defaults);
		if (TextUtils.isEmpty(null)) {
			n_2.g(builder, "silent");
		}
		r_2.d(builder, Notification.GROUP_ALERT_SUMMARY);
		// The Kotlin check throws if build() ever returns null, before any foreground start is
		// attempted.
		Notification build = builder.build();
		Intrinsics.checkNotNullExpressionValue(build, "build(...)");
		// Android 14 and newer need an explicit foreground service type, here special use. From Q
		// up to 13 the type passed is 0, and below Q startForeground takes no type at all.
		int foregroundServiceType = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			foregroundServiceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			z_2.a(this, 1, build, foregroundServiceType);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			startForeground(1, build);
		} else {
			y_2.a(this, 1, build, foregroundServiceType);
		}
		// START_NOT_STICKY means that if the system kills the service, it is not recreated until a
		// new start command arrives.
		return START_NOT_STICKY;
	}

	public static final class Companion {
	}
}
