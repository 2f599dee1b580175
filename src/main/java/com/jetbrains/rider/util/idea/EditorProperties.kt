/*
 * Property and plain-function forms of the editor checks in Misc.kt and DocumentUtil.kt (a separate
 * file keeps the JVM names apart).
 */
package com.jetbrains.rider.util.idea

import com.intellij.lang.Language
import com.intellij.openapi.editor.Editor

val Editor.isRealDocument: Boolean
    get() = isRealDocument()

val Editor.language: Language?
    get() = getLanguage()

fun hasMultipleEditPoints(editor: Editor): Boolean = editor.hasMultipleEditPoints()
