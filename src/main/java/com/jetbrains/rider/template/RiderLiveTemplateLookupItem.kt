/*
 * One value offered for a live template variable: its text, and the document offset where the
 * variable starts.
 */
package com.jetbrains.rider.template

import com.intellij.codeInsight.lookup.LookupElement

class RiderLiveTemplateLookupItem private constructor(private val text: String, val offset: Int) : LookupElement() {
    override fun getLookupString(): String = text

    companion object {
        fun fromText(text: String, offset: Int): RiderLiveTemplateLookupItem = RiderLiveTemplateLookupItem(text, offset)
    }
}
