/*
 * Declares an abstract bindable base that carries a string key.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.RdBindableBase

abstract class MarkupModelExtension (
    val key: String
) : RdBindableBase()
