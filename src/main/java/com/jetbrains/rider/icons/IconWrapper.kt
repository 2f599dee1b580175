package com.jetbrains.rider.icons

import javax.swing.Icon

/** Makes the Swing icon for one backend icon node. */
interface IconWrapper {
    fun createIcon(): Icon
}
