/*
 * Abstract printable base for icon values; it adds no fields, so each subclass brings its own
 * data, marshaller and printing.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
abstract class Icon : IPrintable {
}
