/*
 * Carries a markup model across the protocol: two signals for added and removed highlighters, a
 * nested daemon model and a list of extensions. The companion's write emits the id, both signals,
 * the daemon, an extension count and then each extension, and read consumes them in exactly that
 * order. Read and write each derive an interning context and store it on the instance, which the
 * serializationContext getter needs. The init block registers every child under a fixed name so
 * they are bound together with this model.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.framework.withInternRootHere
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Takes ready-made parts so that read can pass in the signals and daemon it has just deserialized,
 * while the public constructor builds fresh ones.
 */
class RdMarkupModel private constructor(
    private val _highlightersAdded: RdSignal<HighlighterList>,
    private val _highlightersRemoved: RdSignal<HighlighterIdList>,
    val daemon: RdDaemonModel,
    val extensions: List<MarkupModelExtension>
) : RdMarkupModelBase() {
    constructor(
        extensions: List<MarkupModelExtension>
    ) : this(
        RdSignal<HighlighterList>(HighlighterList),
        RdSignal<HighlighterIdList>(HighlighterIdList),
        RdDaemonModel(),
        extensions
    )

    //companion

    companion object : IMarshaller<RdMarkupModel> {
        override val _type: Class<RdMarkupModel> = RdMarkupModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMarkupModel  {
            // The derived context shadows the parameter, so every nested read below uses it, and
            // the same object is stored on the result.
            val ctx = withInternRootHere(ctx, false)
            val id = RdId.read(buffer)
            val highlightersAdded = RdSignal.read(ctx, buffer, HighlighterList)
            val highlightersRemoved = RdSignal.read(ctx, buffer, HighlighterIdList)
            val daemon = RdDaemonModel.read(ctx, buffer)
            // Extensions are length-prefixed; a count of zero yields an empty list, and a negative
            // count throws before anything is allocated.
            val extensions = let {
                val length = buffer.readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                val array = ArrayList<MarkupModelExtension>(length)
                for (i in 0 until length) {
                    // Each element is read polymorphically and cast, so a decoded value that is
                    // not a MarkupModelExtension fails here with a ClassCastException.
                    array.add(ctx.serializers.readPolymorphic(ctx, buffer) as MarkupModelExtension)
                }
                array
            }
            val res = RdMarkupModel(
                highlightersAdded,
                highlightersRemoved,
                daemon,
                extensions
            )
            // Without this assignment the serializationContext getter on a deserialized model
            // would throw.
            res.mySerializationContext = ctx
            // Gives the new instance the id that was read first from the buffer.
            return res.withId(id)
        }


        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMarkupModel)  {
            val ctx = withInternRootHere(ctx, true)
            // The context is stored on the instance being written, so the sending side's getter
            // works too.
            value.mySerializationContext = ctx
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._highlightersAdded)
            RdSignal.write(ctx, buffer, value._highlightersRemoved)
            RdDaemonModel.write(ctx, buffer, value.daemon)
            // This count is the length that read checks before reading the extensions.
            buffer.writeInt(value.extensions.size)
            value.extensions.forEach{ ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }


    }
    //fields
    private var mySerializationContext: SerializationCtx? = null
    /**
     * The signals are exposed only through the ISource type, so outside callers see them as
     * sources.
     */
    val highlightersAdded: ISource<HighlighterList> get() = _highlightersAdded
    val highlightersRemoved: ISource<HighlighterIdList> get() = _highlightersRemoved
    //initializer
    init {
        // The names given here are the child names used when the model is bound; the extensions
        // list is registered as a single child.
        bindableChildren.add("highlightersAdded" to _highlightersAdded)
        bindableChildren.add("highlightersRemoved" to _highlightersRemoved)
        bindableChildren.add("daemon" to daemon)
        bindableChildren.add("extensions" to extensions)
    }

    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdMarkupModel (")
        printer.indent {
            print("highlightersAdded = "); _highlightersAdded.print(printer); println()
            print("highlightersRemoved = "); _highlightersRemoved.print(printer); println()
            print("daemon = "); daemon.print(printer); println()
            print("extensions = "); extensions.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * Only read or write sets the backing field, so this throws for a model that has been through
     * neither.
     */
    override val serializationContext: SerializationCtx
        get() = mySerializationContext ?: throw IllegalStateException("Attempting to get serialization context too soon for $name")
}
