/*
 * Writes a LookAndFeelTheme as its ordinal Int, so reordering the enum constants changes what gets
 * decoded.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object LookAndFeelThemeWriter : Function2<AbstractBuffer, LookAndFeelTheme, Unit> {
    override fun invoke(stream: AbstractBuffer, x: LookAndFeelTheme) {
        stream.writeInt(x.ordinal)
    }

}
