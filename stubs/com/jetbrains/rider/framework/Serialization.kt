// Stand-in for the protocol library's serializers, marshallers and serialization context.
package com.jetbrains.rider.framework

import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.impl.RdSecureString
import java.net.URI
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

interface ISerializer<T> {
    fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T
    fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T)
}

interface IMarshaller<T : Any> : ISerializer<T> {
    val _type: Class<T>
    val id: RdId get() = RdId.Null.mix(_type.name)
}

interface ISerializers {
    fun register(serializer: IMarshaller<*>)
    fun <T> readPolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer): T
    fun <T> writePolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer, value: T)
}

/** The registry of marshallers by type, for values whose concrete type travels with them. */
class Serializers : ISerializers {
    /**
     * Both maps start empty, and nothing here registers FrameworkMarshallers. A polymorphic Int or
     * String therefore fails with "No marshaller registered" until they are registered. The
     * library's Serializers registers its framework marshallers when it is constructed.
     */
    private val byId = ConcurrentHashMap<RdId, IMarshaller<*>>()
    private val byType = ConcurrentHashMap<Class<*>, IMarshaller<*>>()

    override fun register(serializer: IMarshaller<*>) {
        val old = byId.putIfAbsent(serializer.id, serializer)
        if (old != null && old._type != serializer._type) throw IllegalStateException("Type id clash: ${old._type} and ${serializer._type}")
        byType.putIfAbsent(serializer._type, serializer)
    }

    private fun marshallerFor(type: Class<*>): IMarshaller<*>? {
        var c: Class<*>? = type
        while (c != null) { byType[c]?.let { return it }; c = c.superclass }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> readPolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer): T {
        val id = RdId.read(buffer)
        if (id.isNull) return null as T
        val m = byId[id] ?: throw IllegalStateException("No marshaller registered for type id $id")
        return m.read(ctx, buffer) as T
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> writePolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) {
        if (value == null) { RdId.Null.write(buffer); return }
        val m = marshallerFor(value!!::class.java) as IMarshaller<Any>?
            ?: throw IllegalStateException("No marshaller registered for ${value!!::class.java.name}")
        m.id.write(buffer)
        m.write(ctx, buffer, value as Any)
    }
}

/** Values seen before travel as their index. */
interface IInternRoot {
    fun tryGetInterned(value: Any): Int
    fun internValue(value: Any): Int
    fun unInternValue(id: Int): Any
    fun setInternedCorrespondence(id: Int, value: Any)
}

class InternRoot : IInternRoot {
    private val ids = ConcurrentHashMap<Any, Int>()
    private val values = ConcurrentHashMap<Int, Any>()
    override fun tryGetInterned(value: Any): Int = ids[value] ?: -1
    @Synchronized override fun internValue(value: Any): Int = ids.getOrPut(value) { (ids.size * 2).also { values[it] = value } }
    override fun unInternValue(id: Int): Any = values[id] ?: throw IllegalStateException("No interned value for $id")
    override fun setInternedCorrespondence(id: Int, value: Any) { values[id] = value; ids[value] = id }
}

class SerializationCtx(val serializers: ISerializers, val internRoot: IInternRoot? = null) {
    constructor(protocol: IProtocol) : this(protocol.serializers)
    fun withInternRootHere(isMaster: Boolean): SerializationCtx = SerializationCtx(serializers, InternRoot())
}

fun withInternRootHere(ctx: SerializationCtx, isMaster: Boolean): SerializationCtx = ctx.withInternRootHere(isMaster)

/** Writes and reads a value of any registered type, type id first. */
class Polymorphic<T> private constructor() : ISerializer<T> {
    companion object {
        operator fun <T> invoke(): Polymorphic<T> = Polymorphic()
    }
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T = ctx.serializers.readPolymorphic(ctx, buffer)
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) = ctx.serializers.writePolymorphic(ctx, buffer, value)
}

inline fun <reified T : Any> marshaller(crossinline r: (SerializationCtx, AbstractBuffer) -> T, crossinline w: (SerializationCtx, AbstractBuffer, T) -> Unit): IMarshaller<T> =
    object : IMarshaller<T> {
        override val _type: Class<T> = T::class.javaObjectType
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = r(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) = w(ctx, buffer, value)
    }

@Suppress("ObjectPropertyName")
object FrameworkMarshallers {
    val Int8 = marshaller({ _, b -> b.readByte() }, { _, b, v -> b.writeByte(v) })
    val Int16 = marshaller({ _, b -> b.readShort() }, { _, b, v -> b.writeShort(v) })
    val Int32 = marshaller({ _, b -> b.readInt() }, { _, b, v -> b.writeInt(v) })
    val Int64 = marshaller({ _, b -> b.readLong() }, { _, b, v -> b.writeLong(v) })
    val Float = marshaller({ _, b -> b.readFloat() }, { _, b, v -> b.writeFloat(v) })
    val Double = marshaller({ _, b -> b.readDouble() }, { _, b, v -> b.writeDouble(v) })
    val Char = marshaller({ _, b -> b.readChar() }, { _, b, v -> b.writeChar(v) })
    val Bool = marshaller({ _, b -> b.readBoolean() }, { _, b, v -> b.writeBoolean(v) })
    val Void = marshaller({ _, _ -> Unit }, { _, _, _ -> })
    val String = marshaller({ _, b -> b.readString() }, { _, b, v -> b.writeString(v) })
    val Guid = marshaller({ _, b -> UUID(b.readLong(), b.readLong()) }, { _, b, v -> b.writeLong(v.mostSignificantBits); b.writeLong(v.leastSignificantBits) })
    val DateTime = marshaller({ _, b -> Date(b.readLong()) }, { _, b, v -> b.writeLong(v.time) })
    val Uri = marshaller({ _, b -> URI(b.readString()) }, { _, b, v -> b.writeString(v.toString()) })
    val RdId = marshaller({ _, b -> com.jetbrains.rider.framework.RdId.read(b) }, { _, b, v -> v.write(b) })
    val ByteArray = marshaller({ _, b -> b.readByteArray() }, { _, b, v -> b.writeByteArray(v) })
    val SecureString = marshaller({ _, b -> b.readSecureString() }, { _, b, v -> b.writeSecureString(v) })
    val Int get() = Int32
    val Long get() = Int64
    val Short get() = Int16
    val Byte get() = Int8

    @get:JvmName("boolLower") val bool get() = Bool
    @get:JvmName("stringLower") val string get() = String
    @get:JvmName("intLower") val int get() = Int32
    @get:JvmName("longLower") val long get() = Int64
    @get:JvmName("shortLower") val short get() = Int16
    @get:JvmName("byteLower") val byte get() = Int8
    @get:JvmName("floatLower") val float get() = Float
    @get:JvmName("doubleLower") val double get() = Double
    @get:JvmName("charLower") val char get() = Char
    @get:JvmName("voidLower") val void get() = Void
    @get:JvmName("guidLower") val guid get() = Guid
    @get:JvmName("dateTimeLower") val dateTime get() = DateTime
    @get:JvmName("uriLower") val uri get() = Uri
    @get:JvmName("rdIdLower") val rdId get() = RdId
    @get:JvmName("byteArrayLower") val byteArray get() = ByteArray
    @get:JvmName("secureStringLower") val secureString get() = SecureString
}

fun <T : Any> ISerializer<T>.nullable(): ISerializer<T?> {
    val inner = this
    return object : ISerializer<T?> {
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T? = buffer.readNullable { inner.read(ctx, buffer) }
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T?) = buffer.writeNullable(value) { inner.write(ctx, buffer, it) }
    }
}
val <T : Any> ISerializer<T>.nullable: ISerializer<T?> get() = nullable()

fun <T> ISerializer<T>.list(): ISerializer<List<T>> {
    val inner = this
    return object : ISerializer<List<T>> {
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<T> = buffer.readList { inner.read(ctx, buffer) }
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<T>) = buffer.writeList(value) { inner.write(ctx, buffer, it) }
    }
}

inline fun <T : Any> AbstractBuffer.readNullable(inner: () -> T): T? = if (readBoolean()) inner() else null
inline fun <T : Any> AbstractBuffer.writeNullable(value: T?, inner: (T) -> Unit) {
    if (value == null) writeBoolean(false) else { writeBoolean(true); inner(value) }
}
@JvmName("writeNullableTo")
inline fun <T : Any> writeNullable(buffer: AbstractBuffer, value: T?, inner: (T) -> Unit) = buffer.writeNullable(value, inner)

inline fun <T> AbstractBuffer.readList(elemReader: () -> T): List<T> = List(readInt()) { elemReader() }
inline fun <T> AbstractBuffer.writeList(value: List<T>, elemWriter: (T) -> Unit) { writeInt(value.size); value.forEach(elemWriter) }
inline fun <reified T> AbstractBuffer.readArray(elemReader: () -> T): Array<T> = Array(readInt()) { elemReader() }
inline fun <T> AbstractBuffer.writeArray(value: Array<T>, elemWriter: (T) -> Unit) { writeInt(value.size); value.forEach(elemWriter) }

inline fun <reified T : Enum<T>> AbstractBuffer.readEnum(): T = enumValues<T>()[readInt()]
fun <T : Enum<T>> AbstractBuffer.writeEnum(value: T) = writeInt(value.ordinal)

fun AbstractBuffer.readSecureString(): RdSecureString = RdSecureString(readString())
fun AbstractBuffer.writeSecureString(value: RdSecureString) = writeString(value.contents)
fun AbstractBuffer.readRdId(): RdId = RdId.read(this)
fun AbstractBuffer.writeRdId(value: RdId) = value.write(this)
fun AbstractBuffer.readVoid() = Unit
fun AbstractBuffer.writeVoid(@Suppress("UNUSED_PARAMETER") value: Unit) {}
