/*
 * Abstract bindable base for text models, holding the text it starts with.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.RdBindableBase

abstract class RdTextViewModel (
    val initialText: String
) : RdBindableBase()
