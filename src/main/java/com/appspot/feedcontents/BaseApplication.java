package com.appspot.feedcontents;

import android.app.Application;

/**
 * The wallpaper's Application: names the app and builds its renderer.
 */
public abstract class BaseApplication extends Application {
	public abstract String getAppPackageName();

	public abstract WallpaperRenderer createRenderer();
}
