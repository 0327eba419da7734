// Stand-in for Tauri's @InvokeArg annotation.
package app.tauri.annotation;

public @interface InvokeArg {
}
