/*
 * Which platform a signing identity belongs to: iPhone or Mac.
 */
package com.jetbrains.rider.run.xamarin.ios

enum class XamarinIOSSigningKeyType { iPhone, Mac }
