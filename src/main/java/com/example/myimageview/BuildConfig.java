package com.example.myimageview;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
