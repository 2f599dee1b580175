/*
 * A PrintStream that discards every byte but still tracks close. After close, writes raise
 * IOException, and a null array raises NullPointerException. PrintStream's own write methods turn
 * that IOException into its error flag rather than propagating it.
 */
package com.jetbrains.rider.services.popups.nova.headless

import java.io.IOException
import java.io.OutputStream
import java.io.PrintStream

internal object NullPrintStream : PrintStream(
    object : OutputStream() {
        private var closed = false

        override fun write(b: Int) {
            if (closed) {
                throw IOException("Write to closed stream.")
            }
        }

        override fun write(b: ByteArray?, off: Int, len: Int) {
            if (b == null) {
                throw NullPointerException("b")
            }

            if (closed) {
                throw IOException("Write to closed stream.")
            }
        }

        override fun close() {
            closed = true
        }
    }
)
