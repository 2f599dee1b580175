/*
 * Abstract bindable base holding the title that property item classes pass up.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.RdBindableBase

abstract class RdEditPropertyItemBase (
    val title: String
) : RdBindableBase()
