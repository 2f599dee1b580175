/*
 * Shared chart font, a plain 10-point font, and the text color, black in both themes.
 */
@file:JvmName("UtilsKt")

package com.intellij.ide.profiler.ui

import com.intellij.ui.JBColor
import com.intellij.util.ui.JBFont

import java.awt.Color
import java.awt.Font

val DEFAULT_FONT: JBFont = JBFont.create(Font(null, Font.PLAIN, 10))
val DEFAULT_FONT_COLOR: Color = JBColor(Color.BLACK, Color.BLACK)
