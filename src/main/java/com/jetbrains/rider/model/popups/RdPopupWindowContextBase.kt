/*
 * Abstract printable base for popup window context types; it declares no members.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.util.string.IPrintable

abstract class RdPopupWindowContextBase : IPrintable {
}
