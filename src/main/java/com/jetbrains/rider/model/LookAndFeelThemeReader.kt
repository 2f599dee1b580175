/*
 * Turns a stored Int back into a LookAndFeelTheme by indexing values(); an out-of-range ordinal
 * throws.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object LookAndFeelThemeReader : Function1<AbstractBuffer, LookAndFeelTheme> {
    override fun invoke(it: AbstractBuffer): LookAndFeelTheme {
        return LookAndFeelTheme.values().get(it.readInt())
    }

}
