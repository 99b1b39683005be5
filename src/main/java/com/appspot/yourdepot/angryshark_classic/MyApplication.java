/*
 * Ties the shared application base to this package: it reports this package's name and supplies a
 * SharkWallpaper as the renderer.
 */
package com.appspot.yourdepot.angryshark_classic;

import com.appspot.feedcontents.BaseApplication;
import com.appspot.feedcontents.WallpaperRenderer;

public class MyApplication extends BaseApplication {
	@Override
	public final String getAppPackageName() {
		return MyApplication.class.getPackage().getName();
	}	
	
	@Override
	public final WallpaperRenderer createRenderer() {
		return new SharkWallpaper();
	}
}
