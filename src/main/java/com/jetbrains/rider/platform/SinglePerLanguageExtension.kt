/*
 * Overrides the single-extension lookup so that an ambiguous registration yields null instead of
 * one arbitrary choice. The error log names the extension point and lists every registered value.
 */
package com.jetbrains.rider.platform

import com.intellij.lang.Language
import com.intellij.lang.LanguageExtension
import com.intellij.openapi.diagnostic.Logger

/**
 * Binds extensions to a Language, but finds only one extension per language. If more than one extension is
 * found, it complains via error and returns null.
 */
class SinglePerLanguageExtension<T>(private val epName: String) : LanguageExtension<T>(epName)
{
    private val logger = Logger.getInstance(SinglePerLanguageExtension::class.java)

    override fun findSingle(key: Language): T?
    {
        // Collects every extension registered under this language key. The result decides the
        // outcome: none gives null, exactly one is returned, and several give an error plus null.
        val values = forKey(key)
        return when
        {
            values.isEmpty() -> null
            values.size > 1 ->
            {
                logger.error("More than one $epName is registered for language: $key! ${values.joinToString(";")}")
                null
            }
            else -> values.first()
        }
    }
}
