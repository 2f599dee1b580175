/*
 * Holds a dialog's content as one reactive property whose value may be null, so both sides of a
 * connection can see the content being set or cleared. The companion marshaller writes the entity
 * id and then the property, and reads them back in that same order. The secondary constructor
 * starts with null content. The init block registers the property as a bindable child, so binding
 * the dialog also binds its content.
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
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class ManageLayersDialog private constructor(
    private val _content: RdProperty<ManageLayersDialogContent?>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<ManageLayersDialog> {
        override val _type: Class<ManageLayersDialog> = ManageLayersDialog::class.java
        
        
        /**
         * The read order mirrors write: first the id, then the property. The id is restored with
         * withId, so the rebuilt dialog has the same identity as the one that was sent.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ManageLayersDialog {
            val id = RdId.read(buffer)
            val _content = RdProperty.read(ctx, buffer, contentSerializer)
            return ManageLayersDialog(_content).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ManageLayersDialog) {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._content)
        }
        
        
        /**
         * A boolean presence flag comes before the content, written by writeNullable and checked
         * by readBoolean. A null value is sent as the flag alone, and reading a false flag gives
         * null.
         */
        private val contentSerializer : ISerializer<ManageLayersDialogContent?> = object: ISerializer<ManageLayersDialogContent?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ManageLayersDialogContent? = if(buffer.readBoolean()) ManageLayersDialogContent.read(ctx, buffer) else null
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ManageLayersDialogContent?) = buffer.writeNullable(value) { ManageLayersDialogContent.write(ctx, buffer, it) }
        }
    }
    
    //secondary constructor
    constructor() : this(RdProperty<ManageLayersDialogContent?>(null, contentSerializer))
    
    //fields
    val content: IProperty<ManageLayersDialogContent?> get() = _content
    
    
    init {
        // The child is named "content", and print uses the same label, so debug dumps and child
        // names line up.
        bindableChildren.add("content" to _content)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ManageLayersDialog (")
        printer.indent {
            print("content = "); _content.print(printer); println()
        }
        printer.print(")")
    }
}
