// Stand-in for the protocol library's serialization buffer.
package com.jetbrains.rider.framework.base

/** Reads and writes primitives, strings and lists in the order the generated readers and writers call them. */
abstract class AbstractBuffer {
    abstract fun readByte(): Byte
    abstract fun writeByte(value: Byte)
    abstract fun readBytes(count: Int): ByteArray
    abstract fun writeBytes(bytes: ByteArray)

    fun readBoolean(): Boolean = readByte() != 0.toByte()
    fun writeBoolean(value: Boolean) = writeByte(if (value) 1 else 0)
    fun readShort(): Short = ((readUByte() shl 8) or readUByte()).toShort()
    fun writeShort(value: Short) { writeByte((value.toInt() shr 8).toByte()); writeByte(value.toByte()) }
    fun readChar(): Char = readShort().toInt().toChar()
    fun writeChar(value: Char) = writeShort(value.code.toShort())
    fun readInt(): Int = (readUByte() shl 24) or (readUByte() shl 16) or (readUByte() shl 8) or readUByte()
    fun writeInt(value: Int) { for (s in intArrayOf(24, 16, 8, 0)) writeByte((value shr s).toByte()) }
    fun readLong(): Long = (readInt().toLong() shl 32) or (readInt().toLong() and 0xffffffffL)
    fun writeLong(value: Long) { writeInt((value shr 32).toInt()); writeInt(value.toInt()) }
    fun readFloat(): Float = java.lang.Float.intBitsToFloat(readInt())
    fun writeFloat(value: Float) = writeInt(java.lang.Float.floatToRawIntBits(value))
    fun readDouble(): Double = java.lang.Double.longBitsToDouble(readLong())
    fun writeDouble(value: Double) = writeLong(java.lang.Double.doubleToRawLongBits(value))
    private fun readUByte() = readByte().toInt() and 0xff

    fun readByteArray(): ByteArray = readBytes(readInt())
    fun writeByteArray(value: ByteArray) { writeInt(value.size); writeBytes(value) }
    /**
     * Strings here travel as a byte count followed by UTF-8 bytes. The library's buffer writes the
     * character count followed by UTF-16 characters, so bytes from this stub cannot be read by
     * that format.
     */
    fun readString(): String = String(readByteArray(), Charsets.UTF_8)
    fun writeString(value: String) = writeByteArray(value.toByteArray(Charsets.UTF_8))
    fun readIntArray(): IntArray = IntArray(readInt()) { readInt() }
    fun writeIntArray(value: IntArray) { writeInt(value.size); value.forEach { writeInt(it) } }
    fun readLongArray(): LongArray = LongArray(readInt()) { readLong() }
    fun writeLongArray(value: LongArray) { writeInt(value.size); value.forEach { writeLong(it) } }

    inline fun <T> readList(elemReader: () -> T): List<T> {
        val size = readInt()
        if (size < 0) throw IllegalStateException("Negative list size: $size")
        return List(size) { elemReader() }
    }
    inline fun <T> writeList(value: List<T>, elemWriter: (T) -> Unit) { writeInt(value.size); value.forEach(elemWriter) }
}
