/*
 * Defines a protocol extension that carries log entries over a signal, plus two optional
 * properties: a test log directory and a list of trace categories. create registers serializers,
 * builds the model, gives it an id derived from its name and binds it under a lifetime. The
 * companion supplies marshallers for LogEntry and the severity enum, along with a hand-written
 * string list serializer.
 */
package com.jetbrains.rider.model.loggers

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdDynamic
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.IdeRoot
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class LoggerModel private constructor(
    private val _message: RdSignal<LogEntry>,
    private val _testLogDir: RdOptionalProperty<String>,
    private val _traceCategories: RdOptionalProperty<List<String>>
) : RdExtBase() {
    //constructor
    private constructor() : this(
        RdSignal<LogEntry>(LogEntry),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<List<String>>(stringListSerializer)
    )

    //initializer
    init {
        _testLogDir.optimizeNested = true
        _traceCategories.optimizeNested = true

        // These three children are registered during construction, before create binds the model,
        // so the bind call can reach them under these names.
        bindableChildren.add("message" to _message)
        bindableChildren.add("testLogDir" to _testLogDir)
        bindableChildren.add("traceCategories" to _traceCategories)
    }

    //companion

    companion object : ISerializersOwner {
        private val stringSerializer : ISerializer<String> = FrameworkMarshallers.String
        private val stringListSerializer : ISerializer<List<String>> = object : ISerializer<List<String>> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<String>  {
                // A list is encoded as an int count followed by that many strings. The count is
                // checked before it sizes the ArrayList: a count of 0 yields an empty list, and a
                // negative count throws.
                val size = buffer.readInt()
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val result = ArrayList<String>(size)
                for (i in 0 until size) {
                    result.add(stringSerializer.read(ctx, buffer))

                }
                return result
            }

            // Mirrors read by writing the size first and then each element in list order.
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<String>)  {
                buffer.writeInt(value.size)
                for (element in value) {
                    stringSerializer.write(ctx, buffer, element)

                }
            }

        }

        /**
         * Registers only LogEntry and LogEntryType. The string list serializer is not registered
         * here; it is passed straight to the traceCategories property.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(LogEntry)
            serializers.register(LogEntryType.marshaller)

        }

        const val serializationHash = 8141100790410599711L

        fun create(lifetime: Lifetime, protocol: IProtocol): LoggerModel  {
            // IdeRoot's serializers are registered on the protocol before the model is built and
            // before identify and bind run.
            IdeRoot.register(protocol.serializers)
            val res = LoggerModel()
            // The id comes only from RdId.Null and the fixed name "LoggerModel", not from any
            // runtime value.
            res.identify(protocol.identity, RdId.Null.mix("LoggerModel"))
            res.bind(lifetime, protocol as IRdDynamic, "LoggerModel")
            return res
        }

    }
    override val serializersOwner: ISerializersOwner get() = Companion
    override val serializationHash: Long get() = Companion.serializationHash

    //Properties
    val message: ISource<LogEntry> get() = _message
    val testLogDir: IOptProperty<String> get() = _testLogDir
    val traceCategories: IOptProperty<List<String>> get() = _traceCategories

    override fun print(printer: PrettyPrinter)  {
        printer.println("LoggerModel (")
        printer.indent {
            print("message = "); _message.print(printer); println()
            print("testLogDir = "); _testLogDir.print(printer); println()
            print("traceCategories = "); _traceCategories.print(printer); println()
        }
        printer.print(")")
    }
}
