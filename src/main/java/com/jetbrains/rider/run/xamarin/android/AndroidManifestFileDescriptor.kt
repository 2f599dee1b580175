package com.jetbrains.rider.run.xamarin.android

import com.android.sdklib.AndroidVersion

/**
 * What the application's manifest declares: its package name and the lowest Android version it
 * runs on.
 */
class AndroidManifestFileDescriptor(val packageName: String, val minAndroidVersion: AndroidVersion)
