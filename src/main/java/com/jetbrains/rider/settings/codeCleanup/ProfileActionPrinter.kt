/*
 * Declares an extension point for printers that turn a model object into node text, and PROVIDER
 * picks the registered printer for a model by the model's class.
 */
package com.jetbrains.rider.settings.codeCleanup

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.extensions.KeyedFactoryEPBean
import com.intellij.openapi.util.KeyedExtensionFactory
import com.jetbrains.rider.util.idea.getApplication

interface ProfileActionPrinter {
    companion object {
        val EP_NAME = ExtensionPointName.create<KeyedFactoryEPBean>("com.intellij.rider.ProfileActionPrinter")
        val PROVIDER: KeyedExtensionFactory<ProfileActionPrinter, Any> = object : KeyedExtensionFactory<ProfileActionPrinter, Any>(
            ProfileActionPrinter::class.java, EP_NAME, getApplication().picoContainer) {
            override fun getKey(key: Any): String {
                // The key is the canonical name of the model's runtime class, so a printer must be
                // registered under that exact class name to be found.
                return key::class.java.canonicalName
            }
        }
    }

    fun getNodeText(model: Any) : String
}
