package com.jetbrains.rider.ui.components.base

/** Something with a view. */
interface Viewable<out T> {
    val view: T
}
