/*
 * Abstract bindable base for a session that exposes one call returning the available settings
 * categories; subclasses supply the RdCall, and the init block adds it as a named child so it
 * binds with the session.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.impl.RdCall

import kotlin.Unit

abstract class SessionModel (
    protected val _getAvailableSettingsCategory: RdCall<Unit, List<SettingsCategory>>
) : RdBindableBase() {
    //fields
    val getAvailableSettingsCategory: IRdCall<Unit, List<SettingsCategory>> get() = _getAvailableSettingsCategory
    //initializer
    init {
        bindableChildren.add("getAvailableSettingsCategory" to _getAvailableSettingsCategory)
    }
}
