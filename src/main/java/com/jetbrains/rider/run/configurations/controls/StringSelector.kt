/*
 * Holds a choice of one string from stringList. ControlViewBuilder shows it as a two-way combo
 * box.
 */
package com.jetbrains.rider.run.configurations.controls

import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.ViewableList

/**
 * Chooses one string of stringList.
 */
class StringSelector(name: String) : ControlBase(name) {
    val string = OptProperty<String>()
    val stringList = ViewableList<String>()
}
