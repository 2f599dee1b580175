package com.jetbrains.rider.run.xamarin.ios.sessions

/**
 * Where a deployed application bundle is on the Mac, and the Xcode developer folder to launch it with.
 */
data class XamarinIOSDeploymentInfo(val developerRootPath: String, val appBundlePath: String)
