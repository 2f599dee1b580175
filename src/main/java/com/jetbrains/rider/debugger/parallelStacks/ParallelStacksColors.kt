/*
 * Holds constants shared by the parallel stacks view.
 */
package com.jetbrains.rider.debugger.parallelStacks

import com.intellij.ui.JBColor
import java.awt.Color

/** The action place of the parallel stacks view's popup menu. */
const val PARALLEL_STACKS_POPUP = "ParallelStacksPopup"

/**
 * Each JBColor takes a light-theme value first and a dark-theme value second. The right one is
 * chosen from the current theme whenever the colour is used.
 */
val PARALLEL_STACKS_BACKGROUND_COLOR: Color = JBColor(0xF7F7F7, 0x2B2B2B)
val ACTIVE_HEADER_TEXT_COLOR: Color = JBColor(0x2A5DB0, 0x6897BB)
val ACTIVE_FRAME_LINE_COLOR: Color = JBColor(0x4A86E8, 0x4A88C7)
val ARROW_LINE_COLOR: Color = JBColor(0x8C8C8C, 0x787878)
val COMMON_TEXT_COLOR: Color = JBColor(0x000000, 0xBBBBBB)
val SYSTEM_TEXT_COLOR: Color = JBColor(0x808080, 0x808080)
val DISABLED_TREE_HINT_TEXT_COLOR: Color = JBColor(0x6E6E6E, 0x999999)
val HOVERED_OVER_COLOR: Color = JBColor(0xEDF5FC, 0x3A3D3F)
val ITEM_SELECTED_COLOR: Color = JBColor(0x3875D6, 0x2F65CA)
