package com.jetbrains.rider.internal

/** A titled text shown as one side of an internal diff window. */
data class TextDiffPresentationData(val title: String, val text: String)
