package com.jetbrains.rider.gotoType

import com.intellij.navigation.ItemPresentation
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.SearchItemData
import javax.swing.Icon

/** How a backend search item shows in a goto list: its text, location and glyph icon. */
class ReSharperItemPresentation(val searchItemData: SearchItemData, val iconHost: IconHost,
                                private val presentableText: String?, private val locationString: String?) : ItemPresentation {
    override fun getPresentableText(): String? = presentableText

    override fun getLocationString(): String? = locationString

    override fun getIcon(unused: Boolean): Icon? = searchItemData.glyphIconId?.toIdeaIcon(iconHost)
}
