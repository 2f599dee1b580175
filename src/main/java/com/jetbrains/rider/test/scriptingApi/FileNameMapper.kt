/*
 * Maps each path to its last name element, dropping parent directories.
 */
package com.jetbrains.rider.test.scriptingApi

import java.nio.file.Path
import java.util.function.Function

val FileNameMapper = Function<Path, Path> { file -> file.fileName }
