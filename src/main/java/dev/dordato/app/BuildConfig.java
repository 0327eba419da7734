package dev.dordato.app;

public final class BuildConfig {
}
