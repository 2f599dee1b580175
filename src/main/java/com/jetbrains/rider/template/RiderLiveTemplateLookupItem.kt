/*
 * One value offered for a live template variable: its text, its icon if any, and the document
 * offset where the variable starts.
 */
package com.jetbrains.rider.template

import com.intellij.codeInsight.lookup.LookupElement
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.RdLiveTemplateLookupItem
import javax.swing.Icon

class RiderLiveTemplateLookupItem private constructor(private val text: String, val offset: Int, val icon: Icon? = null) : LookupElement() {
    /** A value the backend offers, shown by its text with the backend's icon. */
    constructor(item: RdLiveTemplateLookupItem, iconHost: IconHost, offset: Int) : this(item.text, offset, item.icon?.let { iconHost.toIdeaIcon(it) })

    override fun getLookupString(): String = text

    companion object {
        fun fromText(text: String, offset: Int): RiderLiveTemplateLookupItem = RiderLiveTemplateLookupItem(text, offset)
    }
}
