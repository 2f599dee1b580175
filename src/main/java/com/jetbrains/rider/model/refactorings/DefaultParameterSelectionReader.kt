/*
 * Decodes a DefaultParameterSelection by reading an int and using it as an index into the enum's
 * constants in declaration order.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
object DefaultParameterSelectionReader : (AbstractBuffer) -> DefaultParameterSelection {
    override fun invoke(it: AbstractBuffer): DefaultParameterSelection  {
        val ordinal = it.readInt()
        // An index outside the array throws, so reading 5 for a three-constant enum fails.
        return DefaultParameterSelection::class.java.enumConstants[ordinal]
    }
}
