/*
 * Declares the extension point through which plugins add markup model extensions for a document,
 * with a lifetime that bounds them. It also has a helper that finds an extension on an
 * RdMarkupModel by key.
 */
package com.jetbrains.rider.daemon

import com.intellij.openapi.editor.Document
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.util.Key
import com.jetbrains.rider.model.MarkupModelExtension
import com.jetbrains.rider.model.RdMarkupModel
import com.jetbrains.rider.util.lifetime.Lifetime

interface IRiderProtocolMarkupExtension {
    fun createExtensions(lifetime: Lifetime, document: Document): List<MarkupModelExtension>

    companion object {
        val EP_NAME: ExtensionPointName<IRiderProtocolMarkupExtension> = ExtensionPointName.create("com.intellij.rider.markupExtension")

        @Suppress("UNCHECKED_CAST")
        fun <T : MarkupModelExtension> RdMarkupModel.getExtension(key: Key<T>): T {
            // Matches on the key's string form against each extension's key string.
            return (extensions.firstOrNull { it.key == key.toString() } ?: error("No markup model extension for key $key")) as T
        }

        @JvmName("getExtensionOf")
        fun <T : MarkupModelExtension> getExtension(markupModel: RdMarkupModel, key: Key<T>): T = markupModel.getExtension(key)
    }
}
