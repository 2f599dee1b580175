/*
 * An abstract, printable highlighter that holds an id, an attribute id and a start and end offset.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class LightweightHighlighter(
    val id: Long,
    val attributeId: String,
    val start: Int,
    val end: Int
) : IPrintable
