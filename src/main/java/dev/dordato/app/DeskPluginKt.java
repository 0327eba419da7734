/*
 * Declares an empty final class with no fields or methods.
 */
package dev.dordato.app;

public final class DeskPluginKt {
}
