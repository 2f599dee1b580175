/*
 * Encodes a DefaultParameterSelection as its ordinal int, the inverse of
 * DefaultParameterSelectionReader.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
object DefaultParameterSelectionWriter : (AbstractBuffer, DefaultParameterSelection) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: DefaultParameterSelection)  {
        // Ordinals follow declaration order, so reordering the constants changes what an int
        // decodes to.
        stream.writeInt(x.ordinal)
    }
}
