// Stand-in for the host platform's Kotlin factories of plain Swing components.
package com.intellij.ui.components

import javax.swing.JCheckBox
import javax.swing.JLabel

fun Label(text: String): JLabel = JLabel(text)

fun CheckBox(text: String, selected: Boolean = false): JCheckBox = JCheckBox(text, selected)
