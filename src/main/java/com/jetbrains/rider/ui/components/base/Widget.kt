package com.jetbrains.rider.ui.components.base

import com.intellij.openapi.Disposable

/** Something that hands out its view on request and is disposed with it. */
interface Widget<out T> : Disposable {
    fun getView(): T
}
