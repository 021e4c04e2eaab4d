package com.cydarix.citadel1986;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean("true");
}
