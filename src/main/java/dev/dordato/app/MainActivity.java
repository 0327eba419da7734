package dev.dordato.app;

import F1.l_2;

import M.F_2;
import M.Q_2;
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

import java.util.WeakHashMap;

public final class MainActivity extends TauriActivity {
	/**
	 * Volatile, so a write from one thread is seen by reads on other threads.
	 */
	public static volatile boolean isFirstLaunch = true;

	@Override
	public final void onCreate(Bundle bundle) {
		// True only on a fresh start; an instance restored from saved state has a non-null bundle.
		isFirstLaunch = bundle == null;
		int i = o_2.a;
		l_2 detectDarkMode = D_2.j;
		E_2 statusBarStyle = new E_2(0, 0, detectDarkMode);
		int i2 = o_2.a;
		int i3 = o_2.b;
		E_2 navigationBarStyle = new E_2(i2, i3, detectDarkMode);
		View decorView = getWindow().getDecorView();
		G1.e_2.d("window.decorView", decorView);
		Resources resources = decorView.getResources();
		G1.e_2.d("view.resources", resources);
		boolean booleanValue = ((Boolean) detectDarkMode.d(resources)).booleanValue();
		Resources resources2 = decorView.getResources();
		G1.e_2.d("view.resources", resources2);

		boolean booleanValue2 = ((Boolean) detectDarkMode.d(resources2)).booleanValue();
		int i4 = Build.VERSION.SDK_INT;
		// The newest matching level wins: 30 and up, then 29, then 28, else the base type.
		p_2 barsImpl = i4 >= 30 ? new s_2() : i4 >= 29 ? new r_2() : i4 >= 28 ? new q_2() : new p_2();
		Window window = getWindow();
		G1.e_2.d("window", window);
		barsImpl.b(statusBarStyle, navigationBarStyle, window, decorView, booleanValue, booleanValue2);
		Window window2 = getWindow();
		G1.e_2.d("window", window2);
		barsImpl.a(window2);
		// Bar styling is applied before super.onCreate runs.
		super.onCreate(bundle);

		View findViewById = findViewById(android.R.id.content);
		h insetsListener = new h(5);
		WeakHashMap weakHashMap = Q_2.a;
		F_2.u(findViewById, insetsListener);
	}

	public static final class Companion {
	}
}
