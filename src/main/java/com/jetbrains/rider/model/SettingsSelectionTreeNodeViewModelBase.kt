/*
 * Holds the name, description and nullable selection property shared by every settings tree node,
 * registering the selection as a bindable child and exposing it through IProperty.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IProperty

/**
abstract SettingsSelectionTreeNodeViewModelBase

settingName = string
description = string
isSelected = nullable bool
 */
abstract class SettingsSelectionTreeNodeViewModelBase(
    val settingName: String,
    val description: String,
    protected val _isSelected: RdProperty<Boolean?>
) : RdBindableBase() {
    init {
        _isSelected.optimizeNested = true
    }

    init {
        bindableChildren.add("isSelected" to _isSelected)
    }


    /**
     * The concrete RdProperty stays protected so subclass marshallers can serialize it.
     */
    val isSelected: IProperty<Boolean?> get() = _isSelected
}
