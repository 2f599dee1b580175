/*
 * Returns an empty File array whenever it is called.
 */
package com.jetbrains.rider.test.scriptingApi

import java.io.File

val EmptyFileArrayProvider = { emptyArray<File>() }
