/*
 * One value offered for a live template variable: its text, and the document offset where the
 * variable starts.
 */
package com.jetbrains.rider.template

import com.intellij.codeInsight.lookup.LookupElement
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.RdLiveTemplateLookupItem

class RiderLiveTemplateLookupItem private constructor(private val text: String, val offset: Int) : LookupElement() {
    /** A value the backend offers; its protocol form carries no text of its own, so it shows as printed. */
    constructor(item: RdLiveTemplateLookupItem, iconHost: IconHost, offset: Int) : this(item.toString(), offset)

    override fun getLookupString(): String = text

    companion object {
        fun fromText(text: String, offset: Int): RiderLiveTemplateLookupItem = RiderLiveTemplateLookupItem(text, offset)
    }
}
