/*
 * Holds a project id and a reactive, nullable dialog property, and converts the pair to and from a
 * buffer. The companion marshaller writes the object's id, then the int project id, then the
 * property. Its read consumes them in that same order and attaches the id to the rebuilt object
 * with withId. A private serializer handles the nullable dialog as a boolean presence flag
 * followed by the dialog only when the flag is true. The property is registered as a bindable
 * child at construction, so the base class binds it together with the session.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.model.uiautomation.BeDialog
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdAddWebReferenceSession private constructor(
    private val _projectId: Int,
    private val _content: RdProperty<BeDialog?>
) : RdBindableBase() {
    companion object : IMarshaller<RdAddWebReferenceSession> {
        override val _type: Class<RdAddWebReferenceSession> = RdAddWebReferenceSession::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddWebReferenceSession  {
            // The read order must mirror write: id, project id, then the property. Swapping any
            // two would make every later field be read from the wrong bytes.
            val id = RdId.read(buffer)
            val _projectId = buffer.readInt()
            val _content = RdProperty.read(ctx, buffer, beDialogNullableSerializer)
            val res =  RdAddWebReferenceSession(_projectId, _content)
            res.withId(id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddWebReferenceSession)  {
            value.rdid.write(buffer)
            buffer.writeInt(value._projectId)
            RdProperty.write(ctx, buffer, value._content)
        }


        /**
         * This must stay symmetric with writeNullable. Read treats a false flag as null and reads
         * no dialog bytes after it, so a null dialog costs only the flag.
         */
        private val beDialogNullableSerializer = object : ISerializer<BeDialog?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeDialog? {
                return if (!buffer.readBoolean()) null else BeDialog.read(ctx, buffer)
            }

            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeDialog?) {
                writeNullable(buffer, value) { BeDialog.write(ctx, buffer, it) }
            }
        }
    }
    //initializer
    init {
        // The key content lets the base class bind and track the property as part of this session
        // rather than as a detached value.
        bindableChildren.add("content" to _content)
    }

    val projectId : Int
        get() = _projectId
    val content : IProperty<BeDialog?>
        get() = _content

    /**
     * The public constructor starts the property at null with the nullable serializer, and it
     * stays null until a dialog is set through content.
     */
    constructor(projectId: Int) : this(
        projectId,
        RdProperty<BeDialog?>(null, beDialogNullableSerializer)
    )

    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdAddWebReferenceSession (")
        printer.indent {
            print("projectId = "); _projectId.print(printer); println()
            print("content = "); _content.print(printer); println()
        }
        printer.print(")")
    }
}
