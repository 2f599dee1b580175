/*
 * Accepts only existing regular files with the extension "sln".
 */
package com.jetbrains.rider.test.scriptingApi

import java.io.File

val SolutionFileFilter = { file: File -> file.isFile && file.extension == "sln" }
