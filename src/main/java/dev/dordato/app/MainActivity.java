/*
 * Starts the app's main activity on top of TauriActivity. Before the superclass onCreate runs, it
 * styles the status and navigation bars through a helper chosen by Android version. Afterwards it
 * hands the root content view and an h instance to F_2.u.
 */
package dev.dordato.app;

import M.F_2;
import M.h;

import a.D_2;
import a.E_2;
import a.o_2;
import a.p_2;
import a.q_2;
import a.r_2;
import a.s_2;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends TauriActivity {
	/**
	 * True when onCreate got no saved state, meaning a fresh launch rather than a recreation such
	 * as after rotation; volatile lets other threads see the latest write.
	 */
	public static volatile boolean isFirstLaunch = true;

	@Override
	public final void onCreate(Bundle bundle) {
		isFirstLaunch = bundle == null;
		Function1<Resources, Boolean> detectDarkMode = D_2.j;
		E_2 statusBarStyle = new E_2(0, 0, detectDarkMode);
		E_2 navigationBarStyle = new E_2(o_2.a, o_2.b, detectDarkMode);
		View decorView = getWindow().getDecorView();
		Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
		Resources resources = decorView.getResources();
		Intrinsics.checkNotNullExpressionValue(resources, "view.resources");
		boolean statusBarIsDark = detectDarkMode.invoke(resources);
		Resources resources2 = decorView.getResources();
		Intrinsics.checkNotNullExpressionValue(resources2, "view.resources");
		boolean navigationBarIsDark = detectDarkMode.invoke(resources2);
		// The helper class is chosen by SDK level, with separate classes for R and newer, Q, P,
		// and anything older.
		p_2 barsImpl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new s_2() : Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new r_2() : Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? new q_2() : new p_2();
		Window window = getWindow();
		Intrinsics.checkNotNullExpressionValue(window, "window");
		barsImpl.b(statusBarStyle, navigationBarStyle, window, decorView, statusBarIsDark, navigationBarIsDark);
		Window window2 = getWindow();
		Intrinsics.checkNotNullExpressionValue(window2, "window");
		barsImpl.a(window2);
		super.onCreate(bundle);

		View content = findViewById(android.R.id.content);
		h insetsListener = new h(5);
		F_2.u(content, insetsListener);
	}

	public static final class Companion {
	}
}
