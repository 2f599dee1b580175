/*
 * The text editors shown in the selected tabs after a tab selection change, iterable as those
 * editors, together with the ones shown before it.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.editor.Editor

class VisibleEditorsChange(val editors: List<Editor>, val previousEditors: List<Editor>) : List<Editor> by editors {
    val hidden: List<Editor> get() = previousEditors.filter { it !in editors }
}

data class DocCoordinates(val line: Int, val column: Int)
