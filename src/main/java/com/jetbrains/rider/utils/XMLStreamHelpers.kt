/*
 * Small helpers for writing XML with a stream writer.
 */
package com.jetbrains.rider.utils

import javax.xml.stream.XMLStreamWriter

object XMLStreamHelpers {
    fun XMLStreamWriter.attribute(name: String, value: String) = writeAttribute(name, value)
}
