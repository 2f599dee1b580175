/*
 * Describes a request to execute an action, carrying a data context and two action identifiers,
 * plus two reactive child properties: an optional handshake and a nullable Boolean result. The
 * public constructor starts both properties at null, and the private one is used by the companion
 * marshaller to rebuild an instance from a buffer together with its id. Serialization writes the
 * id, the context, both identifiers and then both properties, and read consumes them in that same
 * order. The init block registers the properties as named bindable children so they bind along
 * with the request.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ActionExecuteRequest private constructor(
    val dataContext: DataContextModel,
    val reSharperId: String,
    val intelliJId: String,
    private val handshakeProperty: RdProperty<ActionExecuteSyncHandshake?>,
    private val resultProperty: RdProperty<Boolean?>
) : RdBindableBase() {
    /**
     * Both properties begin unset (null) and get their nullable serializers, so later values can
     * cross the wire.
     */
    constructor(dataContext: DataContextModel, reSharperId: String, intelliJId: String)  : this(
        dataContext,
        reSharperId,
        intelliJId,
        RdProperty(null, actionExecuteSyncHandshakeNullableSerializer),
        RdProperty(null, boolNullableSerializer)
    )

    val handshake: IProperty<ActionExecuteSyncHandshake?> get() = handshakeProperty
    val result: IProperty<Boolean?> get() = resultProperty

    companion object : IMarshaller<ActionExecuteRequest> {
        /**
         * Encodes an optional handshake: read takes a presence boolean first and returns null when
         * it is false, so write must keep that flag-then-value layout.
         */
        private val actionExecuteSyncHandshakeNullableSerializer = object : ISerializer<ActionExecuteSyncHandshake?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionExecuteSyncHandshake? = if (!buffer.readBoolean()) null else ActionExecuteSyncHandshake.read(ctx, buffer)

            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionExecuteSyncHandshake?) = buffer.writeNullable(value) {
                ActionExecuteSyncHandshake.write(ctx, buffer, it)
            }
        }
        /**
         * Uses the same presence-flag scheme for the result, which lets it hold three states:
         * null, true or false.
         */
        private val boolNullableSerializer = object : ISerializer<Boolean?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Boolean? = if (!buffer.readBoolean()) null else FrameworkMarshallers.Bool.read(ctx, buffer)

            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Boolean?) = buffer.writeNullable(value) {
                FrameworkMarshallers.Bool.write(ctx, buffer, it)
            }
        }
        override val _type = ActionExecuteRequest::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionExecuteRequest  {
            // Fields are read in exactly the order write emits them; swapping any two would
            // misparse every later field.
            val _id = RdId.read(buffer)
            val dataContext = DataContextModel.read(ctx, buffer)
            val reSharperId = buffer.readString()
            val intelliJId = buffer.readString()
            val handshake = RdProperty.read(ctx, buffer, actionExecuteSyncHandshakeNullableSerializer)
            val result = RdProperty.read(ctx, buffer, boolNullableSerializer)
            // withId restores the id read first, so the rebuilt request keeps its identity.
            return ActionExecuteRequest(dataContext, reSharperId, intelliJId, handshake, result).withId(_id) }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionExecuteRequest)  {
            value.rdid.write(buffer)
            DataContextModel.write(ctx, buffer, value.dataContext)
            buffer.writeString(value.reSharperId)
            buffer.writeString(value.intelliJId)
            RdProperty.write(ctx, buffer, value.handshakeProperty)
            RdProperty.write(ctx, buffer, value.resultProperty)
        }
    }

    init {
        // Only the result property gets optimizeNested; the handshake property keeps the default.
        resultProperty.optimizeNested = true
        // Named registration ties both properties to this request's binding.
        bindableChildren.add("handshake" to handshakeProperty)
        bindableChildren.add("result" to resultProperty)
    }

    /**
     * Prints each field on its own indented line between the header and the closing parenthesis.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("ActionExecuteRequest (")
        printer.indent {
            print("dataContext = "); dataContext.print(printer); println()
            print("reSharperId = "); reSharperId.print(printer); println()
            print("intelliJId = "); intelliJId.print(printer); println()
            print("handshake = "); handshakeProperty.print(printer); println()
            print("result = "); resultProperty.print(printer); println()
        }
        printer.print(")")
    }
}
