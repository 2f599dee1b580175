package com.jetbrains.rider.projectView.actions.xdt

/** The kinds of files XDT transformations apply to, known by their name's ending. */
enum class ConfigFileType(private val suffix: String) {
    CONFIG_FILE(".config");

    fun matches(fileName: String): Boolean = fileName.endsWith(suffix, ignoreCase = true)
}
