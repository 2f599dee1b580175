/*
 * Abstract bindable base with no members of its own; RdPresentableItemViewModel extends it.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.base.RdBindableBase

abstract class ProtoViewModel : RdBindableBase()
