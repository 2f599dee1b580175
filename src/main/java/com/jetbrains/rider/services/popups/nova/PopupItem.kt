package com.jetbrains.rider.services.popups.nova

import com.jetbrains.rider.ui.bindableUi.RichText
import java.awt.Color
import java.util.EnumSet
import javax.swing.Icon

enum class PopupItemStyle {
    None,
    Enabled,
    Expandable,
    ClosableOnExecute,
    NonSortable,
    WithSeparatorAbove,
    WithGroupHeaderAbove
}

/** One row of a popup menu; key is what the row stands for and is handed back when it is chosen. */
class PopupItem(
    val key: Any,
    val icon: Icon?,
    val displayName: RichText,
    val tailText: RichText?,
    val rightIcon: Icon?,
    val description: String,
    val groupHeaderTextAbove: String?,
    val boxColor: Color?,
    vararg styles: PopupItemStyle
) {
    val style: EnumSet<PopupItemStyle> = EnumSet.noneOf(PopupItemStyle::class.java).apply { addAll(styles) }

    override fun toString() = displayName.text
}

val PopupItem.isEnabled: Boolean get() = PopupItemStyle.Enabled in style
val PopupItem.isExpandable: Boolean get() = PopupItemStyle.Expandable in style
val PopupItem.isClosableOnExecute: Boolean get() = PopupItemStyle.ClosableOnExecute in style
val PopupItem.isWithSeparatorAbove: Boolean get() = PopupItemStyle.WithSeparatorAbove in style
val PopupItem.isWithGroupHeaderAbove: Boolean get() = PopupItemStyle.WithGroupHeaderAbove in style || groupHeaderTextAbove != null

@JvmName("isEnabledFun")
fun PopupItem.isEnabled(): Boolean = isEnabled

@JvmName("isClosableOnExecuteFun")
fun PopupItem.isClosableOnExecute(): Boolean = isClosableOnExecute

/** An item can be acted on when it is enabled or opens a submenu. */
fun isWithActions(item: PopupItem): Boolean = item.isEnabled || item.isExpandable
