package com.jetbrains.rider.run.xamarin.ios

/**
 * A code signing identity found in the Mac's keychain, e.g. "iPhone Developer: Jane (ABC)".
 */
data class XamarinIOSSigningKey(val name: String, val type: XamarinIOSSigningKeyType)
