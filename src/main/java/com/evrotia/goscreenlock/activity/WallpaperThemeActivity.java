package com.evrotia.goscreenlock.activity;

/**
 * LockScreenActivity for the full-screen and wallpaper-background lock screens; it differs only
 * by the window theme given in the manifest.
 */
public class WallpaperThemeActivity extends LockScreenActivity {
}
