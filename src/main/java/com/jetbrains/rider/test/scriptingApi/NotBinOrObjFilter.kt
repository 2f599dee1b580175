/*
 * Rejects files or directories named exactly "bin" or "obj".
 */
package com.jetbrains.rider.test.scriptingApi

import java.io.File

val NotBinOrObjFilter = { file: File -> file.name != "bin" && file.name != "obj" }
