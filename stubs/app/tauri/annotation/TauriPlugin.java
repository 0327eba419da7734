// Stand-in for Tauri's @TauriPlugin annotation.
package app.tauri.annotation;

public @interface TauriPlugin {
}
