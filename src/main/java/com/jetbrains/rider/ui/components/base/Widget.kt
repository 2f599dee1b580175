package com.jetbrains.rider.ui.components.base

/** Something that hands out its view on request. */
interface Widget<out T> {
    fun getView(): T
}
