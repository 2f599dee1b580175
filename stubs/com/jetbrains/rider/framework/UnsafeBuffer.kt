// Stand-in for the protocol library's byte-array buffer.
package com.jetbrains.rider.framework

import com.jetbrains.rider.framework.base.AbstractBuffer

/** A growable byte array with a read/write position. */
class UnsafeBuffer(initial: ByteArray) : AbstractBuffer() {
    constructor(initialSize: Long) : this(ByteArray(initialSize.toInt()))
    var array: ByteArray? = initial
        private set
    var position: Int = 0

    private fun ensure(extra: Int) {
        val a = array!!
        if (position + extra > a.size) array = a.copyOf(maxOf(a.size * 2, position + extra, 16))
    }
    override fun readByte(): Byte {
        val a = array!!
        if (position >= a.size) throw IndexOutOfBoundsException("Read past end of buffer at $position")
        return a[position++]
    }
    override fun writeByte(value: Byte) { ensure(1); array!![position++] = value }
    override fun readBytes(count: Int): ByteArray {
        val a = array!!
        if (count < 0 || position + count > a.size) throw IndexOutOfBoundsException("Read of $count bytes at $position")
        return a.copyOfRange(position, position + count).also { position += count }
    }
    override fun writeBytes(bytes: ByteArray) { ensure(bytes.size); bytes.copyInto(array!!, position); position += bytes.size }
    fun rewind() { position = 0 }
    fun close() { array = null }
}
