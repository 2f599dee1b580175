package com.jetbrains.rider.run.xamarin.ios

/**
 * Where the Xamarin and Xcode tools live on a Mac, and where a remote Mac keeps the builds it
 * receives (relative to the login's home folder).
 */
object XamarinIOSSettingsHost {
    const val defaultMacXcodeSdkRoot = "/Applications/Xcode.app/Contents/Developer"
    const val defaultXamarinIOSFrameworkLocation = "/Library/Frameworks/Xamarin.iOS.framework"
    const val defaultXamarinMacFrameworkLocation = "/Library/Frameworks/Xamarin.Mac.framework"
    const val defaultXamarinMLaunchLocation = "$defaultXamarinIOSFrameworkLocation/Versions/Current/bin/mlaunch"
    const val defaultBuildsLocation = "Library/Caches/Xamarin/mtbs/builds"
}
