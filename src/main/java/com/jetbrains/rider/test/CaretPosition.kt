/*
 * A caret location, given as an offset within a specific file.
 */
package com.jetbrains.rider.test

import java.io.File

data class CaretPosition(val file: File, val offset: Int)
