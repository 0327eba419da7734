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

/**
 * Foreground service that shows one ongoing notification while hosts are connected; the host count
 * comes from the start intent.
 */
public final class ConnectionService extends Service {
	@Override
	public final IBinder onBind(Intent intent) {
		// Only started, never bound, so no binder is handed out.
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		NotificationManager systemService = getSystemService(NotificationManager.class);
		// The channel is created once; later starts find it and skip creation.
		if (systemService.getNotificationChannel("connection") == null) {
			NotificationChannel notificationChannel = new NotificationChannel("connection", "连接状态", NotificationManager.IMPORTANCE_LOW);
			notificationChannel.setDescription("主机连接期间常驻的一条通知");
			notificationChannel.setShowBadge(false);
			systemService.createNotificationChannel(notificationChannel);
		}
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		int intExtra;
		 // A missing intent or missing extra counts as one host.
		 if (intent != null) {
			 intExtra = intent.getIntExtra("hosts", 1);
		 } else {
			 intExtra = 1;
		 }
		PendingIntent activity = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Opening MainActivity with this action is how the notification button asks to disconnect
		// every host.
		PendingIntent activity2 = PendingIntent.getActivity(this, 1, new Intent(this, MainActivity.class).setAction("dev.dordato.app.DISCONNECT_ALL").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		ArrayList arrayList = new ArrayList();
		ArrayList arrayList2 = new ArrayList();
		ArrayList arrayList3 = new ArrayList();
		Notification notification = new Notification();
		notification.when = System.currentTimeMillis();
		notification.audioStreamType = Notification.STREAM_DEFAULT;
		ArrayList arrayList4 = new ArrayList();
		notification.icon = R.drawable.ic_notification;
		// Example: 3 hosts puts 3 into the title; exactly 1 host uses the fixed singular string.
		CharSequence string = intExtra == 1 ? "VPS Desk 已连接 1 台主机" : "VPS Desk 已连接 " + intExtra + " 台主机";
		CharSequence subSequence = string;
		// Titles longer than 5120 characters are cut to 5120, not rejected.
		if (string != null && subSequence.length() > 5120) {
			subSequence = subSequence.subSequence(0, 5120);
		}
		// The disconnect-all button is the only visible action.
		arrayList.add(new m_2(activity2));
		// The ongoing flag is read back below, so the user cannot swipe the notification away.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		ArrayList arrayList5 = new ArrayList();
		Bundle bundle = new Bundle();
		Notification.Builder builder = r_2.a(this, "connection");
		Notification.Builder smallIcon = builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel);
		RemoteViews remoteViews = notification.contentView;
		Notification.Builder ticker = smallIcon.setContent(remoteViews).setTicker(notification.tickerText, null);
		ticker.setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS);
		int i = notification.flags;
		ticker.setOngoing((i & Notification.FLAG_ONGOING_EVENT) != 0).setOnlyAlertOnce((i & Notification.FLAG_ONLY_ALERT_ONCE) != 0).setAutoCancel((i & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults).setContentTitle(subSequence).setContentText("保持连接中，点击回到应用").setContentInfo(null).setContentIntent(activity).setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0).setNumber(0).setProgress(0, 0, false);
		p_2.b(ticker, null);
		ticker.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_LOW);
		// Each action is copied into a platform action. Fields are set only on API levels that
		// have them.
		Iterator it3 = arrayList.iterator();
		while (it3.hasNext()) {
			m_2 action = (m_2) it3.next();
			IconCompat iconCompat = action.b;
			IconCompat iconCompat2 = action.b;
			boolean allowGeneratedReplies = action.c;
			Bundle bundle2 = action.a;
			Notification.Action.Builder actionBuilder = p_2.a(iconCompat2 != null ? F.c_2.c(iconCompat2, null) : null, action.e, action.f);
			Bundle bundle3 = bundle2 != null ? new Bundle(bundle2) : new Bundle();
			bundle3.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies);
			int i2 = Build.VERSION.SDK_INT;
			q_2.a(actionBuilder, allowGeneratedReplies);
			bundle3.putInt("android.support.action.semanticAction", Notification.Action.SEMANTIC_ACTION_NONE);
			// Calls behind these version checks only exist from that API level on.
			if (i2 >= Build.VERSION_CODES.P) {
				s_2.b(actionBuilder, Notification.Action.SEMANTIC_ACTION_NONE);
			}
			if (i2 >= Build.VERSION_CODES.Q) {
				t_2.c(actionBuilder, false);
			}
			if (i2 >= Build.VERSION_CODES.S) {
				u_2.a(actionBuilder, false);
			}
			bundle3.putBoolean("android.support.action.showsUserInterface", action.d);
			n_2.b(actionBuilder, bundle3);
			n_2.a(builder, n_2.d(actionBuilder));
		}
		int i3 = Build.VERSION.SDK_INT;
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
		if (i3 < Build.VERSION_CODES.P) {
			ArrayList arrayList6 = new ArrayList(arrayList2.size());
			Iterator it4 = arrayList2.iterator();
			while (it4.hasNext()) {
				it4.next().getClass();
				throw new ClassCastException();
			}
			p.g_2 combinedSet = new p.g_2(arrayList6.size() + arrayList4.size());
			combinedSet.addAll(arrayList6);
			combinedSet.addAll(arrayList4);
			arrayList4 = new ArrayList(combinedSet);
		}
		if (!arrayList4.isEmpty()) {
			Iterator it5 = arrayList4.iterator();
			while (it5.hasNext()) {
				o_2.a(builder, (String) it5.next());
			}
		}
		Bundle bundle4 = null;
		if (arrayList3.size() > 0) {
			Bundle bundle5 = new Bundle();
			Bundle bundle6 = bundle5.getBundle("android.car.EXTENSIONS");
			Bundle bundle7 = bundle6 == null ? new Bundle() : bundle6;
			Bundle bundle8 = new Bundle(bundle7);
			Bundle bundle9 = new Bundle();
			for (int i5 = 0; i5 < arrayList3.size(); i5++) {
				String num = Integer.toString(i5);
				m_2 invisibleAction = (m_2) arrayList3.get(i5);
				Bundle bundle10 = new Bundle();
				IconCompat iconCompat3 = invisibleAction.b;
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
			bundle.putBundle("android.car.EXTENSIONS", bundle8);
			bundle4 = bundle5;
		}
		int i6 = Build.VERSION.SDK_INT;
		builder.setExtras(bundle4);
		q_2.e(builder, null);
		r_2.b(builder, Notification.BADGE_ICON_NONE);
		r_2.e(builder, null);
		r_2.f(builder, null);
		r_2.g(builder, 0L);
		r_2.d(builder, Notification.GROUP_ALERT_ALL);
		// The channel id is a non-empty literal, so sound, lights and vibration are always cleared
		// here.
		if (!TextUtils.isEmpty("connection")) {
			builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
		}
		if (i6 >= Build.VERSION_CODES.P) {
			Iterator it6 = arrayList2.iterator();
			while (it6.hasNext()) {
				it6.next().getClass();
				throw new ClassCastException();
			}
		}
		if (i6 >= Build.VERSION_CODES.Q) {
			t_2.a(builder, true);
			t_2.b(builder, null);
		}
		builder.setVibrate(null);
		builder.setSound(null);
		// Default sound and vibration are cleared; all other defaults are kept.
		notification.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		builder.setDefaults(notification.defaults);
		if (TextUtils.isEmpty(null)) {
			n_2.g(builder, "silent");
		}
		r_2.d(builder, Notification.GROUP_ALERT_SUMMARY);
		Notification build = builder.build();
		Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        int i7 = Build.VERSION.SDK_INT;
		int foregroundServiceType = 0;
		// From API 34 a foreground service has to declare a type, so special use is passed. Older
		// levels pass 0.
		if (i7 >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			foregroundServiceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE;
		}
		// API 34 and later, 29 to 33, and below 29 each need a different start call. Only the last
		// takes no type argument.
		if (i7 >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            z_2.a(this, 1, build, foregroundServiceType);
		} else if (i7 < Build.VERSION_CODES.Q) {
			startForeground(1, build);
		} else {
            y_2.a(this, 1, build, foregroundServiceType);
		}
		return START_NOT_STICKY;
	}

    public static final class Companion {
	}
}
