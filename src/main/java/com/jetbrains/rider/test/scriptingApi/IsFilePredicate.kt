/*
 * A Path predicate that holds only for regular files, using the isFile extension.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.util.io.isFile

import java.nio.file.Path
import java.util.function.Predicate

val IsFilePredicate = Predicate<Path> { file -> file.isFile() }
