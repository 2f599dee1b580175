/*
 * Adds a debugCompletionProvider property to Solution that returns the extension registered under
 * that name, built by the no-argument constructor when absent.
 */
@file:Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
package com.jetbrains.rider.model

val Solution.debugCompletionProvider : DebugCompletionProvider get() = getOrCreateExtension("debugCompletionProvider", ::DebugCompletionProvider)
