/*
 * Declares an abstract RdBindableBase subclass that adds no members of its own.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.base.RdBindableBase

abstract class IRdPopupMenuModel : RdBindableBase()
