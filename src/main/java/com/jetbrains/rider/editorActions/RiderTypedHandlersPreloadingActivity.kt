/*
 * At startup, reads instance on every language extension point registered for the backend typed
 * handlers, so the handlers already exist when first needed; entries that are not
 * LanguageExtensionPoint are skipped.
 */
package com.jetbrains.rider.editorActions

import com.intellij.lang.LanguageExtensionPoint
import com.intellij.openapi.application.PreloadingActivity
import com.intellij.openapi.extensions.Extensions
import com.intellij.openapi.progress.ProgressIndicator

class RiderTypedHandlersPreloadingActivity : PreloadingActivity() {
    override fun preload(indicator: ProgressIndicator) {
        val extensionPointsWithInstances = Extensions.getExtensions<Any>(RiderTypedHandlersSupport.EP_NAME)
        extensionPointsWithInstances.forEach {
            if(it !is LanguageExtensionPoint<*>) return@forEach
            it.instance
        }
    }
}
