/*
 * Formats the current local time in the default locale's short time style, using one shared
 * formatter.
 */
package com.jetbrains.rider.build

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class BuildResultKindHelper {
    companion object {
        private val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

        fun currentTime(): String {
            return LocalDateTime.now().format(formatter)!!
        }
    }
}
