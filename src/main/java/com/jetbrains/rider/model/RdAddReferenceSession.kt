/*
 * Models one project's add-reference session as bindable reactive state: an optional set of
 * candidate references, a nullable message, and two calls that add references by integer ids or by
 * string paths. Each call answers with a ProjectModelTaskResult. The companion marshaller writes
 * the session id, projectId and then each reactive member in a fixed order, and read rebuilds the
 * object from that same sequence through the private constructor. Construction registers the four
 * reactive members as named bindable children, while projectId stays a plain immutable value.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.list
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * The private constructor takes members that are already built, so read can pass in the ones
 * restored from the buffer; the public constructor below creates fresh ones instead.
 */
class RdAddReferenceSession private constructor(
    val projectId: Int,
    private val _possibleReferences: RdOptionalProperty<RdAddReferenceSessionItems>,
    private val _message: RdProperty<String?>,
    private val _add: RdCall<List<Int>, ProjectModelTaskResult>,
    private val _addByPath: RdCall<List<String>, ProjectModelTaskResult>
) : RdBindableBase() {
    /**
     * A fresh session starts with possibleReferences unset and message null, using the shared
     * serializers from the companion.
     */
    constructor(
        projectId: Int
    ) : this(
        projectId,
        RdOptionalProperty(RdAddReferenceSessionItems),
        RdProperty(null, nullableStringSerializer),
        RdCall(intListSerializer, ProjectModelTaskResult),
        RdCall(stringListSerializer, ProjectModelTaskResult)
    )

    //companion

    companion object : IMarshaller<RdAddReferenceSession> {
        override val _type: Class<RdAddReferenceSession> = RdAddReferenceSession::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddReferenceSession  {
            // These reads must mirror write exactly (id, projectId, possibleReferences, message,
            // add, addByPath), because swapping any two would misread every field after them.
            val id = RdId.read(buffer)
            val projectId = buffer.readInt()
            val possibleReferences = RdOptionalProperty.read(ctx, buffer, RdAddReferenceSessionItems.Companion)
            val message = RdProperty.read(ctx, buffer, nullableStringSerializer)
            val add = RdCall.read(ctx, buffer, intListSerializer, ProjectModelTaskResult)
            val addByPath = RdCall.read(ctx, buffer, stringListSerializer, ProjectModelTaskResult)
            val res = RdAddReferenceSession(
                projectId,
                possibleReferences,
                message,
                add,
                addByPath
            )
            // withId attaches the id read first, so the rebuilt session carries the same RdId that
            // was written.
            return res.withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddReferenceSession)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.projectId)
            RdOptionalProperty.write(ctx, buffer, value._possibleReferences)
            RdProperty.write(ctx, buffer, value._message)
            RdCall.write(ctx, buffer, value._add)
            RdCall.write(ctx, buffer, value._addByPath)
        }

        // message uses a nullable string, add takes a list of ints and addByPath a list of
        // strings; both constructors and read share these, so every side encodes the members
        // alike.
        private val nullableStringSerializer : ISerializer<String?> = FrameworkMarshallers.string.nullable()
        private val intListSerializer : ISerializer<List<Int>> = FrameworkMarshallers.int.list()
        private val stringListSerializer : ISerializer<List<String>> = FrameworkMarshallers.string.list()

    }
    //fields
    val possibleReferences: IOptProperty<RdAddReferenceSessionItems> get() = _possibleReferences
    /**
     * The accessors here and above expose only the reactive interfaces, keeping the concrete Rd
     * types private to this class.
     */
    val message: IProperty<String?> get() = _message
    val add: IRdCall<List<Int>, ProjectModelTaskResult> get() = _add
    val addByPath: IRdCall<List<String>, ProjectModelTaskResult> get() = _addByPath
    //initializer
    init {
        // Only the two properties get optimizeNested; the calls are left unchanged.
        _possibleReferences.optimizeNested = true
        _message.optimizeNested = true
    }

    init {
        // Each reactive member is registered under its field name; projectId is a plain Int and is
        // not a bindable child.
        bindableChildren.add( "possibleReferences" to _possibleReferences)
        bindableChildren.add( "message" to _message)
        bindableChildren.add( "add" to _add)
        bindableChildren.add( "addByPath" to _addByPath)
    }

    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each member on its own indented line in field order, then closes with a
        // parenthesis and no newline.
        printer.println("RdAddReferenceSession (")
        printer.indent {
            print("projectId = "); projectId.print(printer); println()
            print("possibleReferences = "); _possibleReferences.print(printer); println()
            print("message = "); _message.print(printer); println()
            print("add = "); _add.print(printer); println()
            print("addByPath = "); _addByPath.print(printer); println()
        }
        printer.print(")")
    }
}
