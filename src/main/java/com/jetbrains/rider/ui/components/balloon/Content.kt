package com.jetbrains.rider.ui.components.balloon

import javax.swing.JComponent

/** What a SimpleBalloon shows: its component, and the part of it the balloon is dragged by. */
interface Content {
    val component: JComponent
    val title: JComponent
}
