package ui;

import android.view.View;
import android.view.Window;

import dev.dordato.app.BarsArgs;
import dev.dordato.app.DeskPlugin;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sets the colour of both system bars of the plugin's activity, and their icons from args.light.
 */
public final class SetBarsTask implements Runnable {
	private final int color;
	private final DeskPlugin plugin;
	private final BarsArgs args;

	/**
	 * n numbers the task in the shrunk build; it does not change what the task does.
	 */
	public SetBarsTask(int color, int n, DeskPlugin plugin, BarsArgs args) {
		Intrinsics.checkNotNullParameter(plugin, "plugin");
		Intrinsics.checkNotNullParameter(args, "args");
		this.color = color;
		this.plugin = plugin;
		this.args = args;
	}

	@Override
	public final void run() {
		Window window = this.plugin.getActivity().getWindow();
		window.setStatusBarColor(this.color);
		window.setNavigationBarColor(this.color);
		View decorView = window.getDecorView();
		int lightBars = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
		int flags = decorView.getSystemUiVisibility() & ~lightBars;
		// Light icons go on a dark bar; the light-bar flags ask for dark icons.
		decorView.setSystemUiVisibility(this.args.getLight() ? flags : flags | lightBars);
	}
}
