/*
 * Whether the application runs a performance playback test, in plain-function form.
 */
package com.jetbrains.rider.inTests

import com.intellij.openapi.application.Application

fun isPlayBackTestMode(application: Application): Boolean = application.isPlayBackTestMode
