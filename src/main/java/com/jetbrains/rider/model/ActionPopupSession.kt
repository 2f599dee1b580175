/*
 * Wraps one reactive property that holds an optional PopupActionModel in a bindable session
 * object, and supplies the marshaller that moves the session through a buffer. write emits the
 * session's RdId and then the property. read takes them back in the same order and rebuilds the
 * session around the decoded property. The nullable serializer is shared by read and the
 * no-argument constructor, and the init block registers the property as a bindable child of the
 * session.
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

class ActionPopupSession private constructor(
    private val _popupAction: RdProperty<com.jetbrains.rider.model.PopupActionModel?>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<ActionPopupSession> {
        override val _type: Class<ActionPopupSession> = ActionPopupSession::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionPopupSession  {
            // The id is read first because write emits rdid before the property; changing the
            // order on either side would make the buffer misread.
            val id = RdId.read(buffer)
            val popupAction = RdProperty.read(ctx, buffer, popupActionModelNullableSerializer)
            // withId puts the decoded id on the rebuilt session, so it carries the same id that
            // write emitted.
            return ActionPopupSession(popupAction).withId(id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionPopupSession)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._popupAction)
        }
        
        // A leading boolean flag marks whether a value follows
        private val popupActionModelNullableSerializer : ISerializer<com.jetbrains.rider.model.PopupActionModel?> = object : ISerializer<com.jetbrains.rider.model.PopupActionModel?> {
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: com.jetbrains.rider.model.PopupActionModel?) {
                buffer.writeNullable(value) { com.jetbrains.rider.model.PopupActionModel.write(ctx, buffer, it) }
            }
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): com.jetbrains.rider.model.PopupActionModel? {
                // A true flag means a PopupActionModel follows and is decoded; a false flag
                // returns null and reads nothing more.
                return if (buffer.readBoolean()) com.jetbrains.rider.model.PopupActionModel.read(ctx, buffer) else null
            }
        }
    }
    //fields
    val popupAction: IProperty<com.jetbrains.rider.model.PopupActionModel?> get() = _popupAction
    //initializer
    init {
        _popupAction.optimizeNested = true
        
        // Adds the property to bindableChildren under the name popupAction, so RdBindableBase
        // treats it as a child of this session.
        bindableChildren.add("popupAction" to _popupAction)
    }
    
    //secondary constructor
    constructor() : this(
        RdProperty<com.jetbrains.rider.model.PopupActionModel?>(null, popupActionModelNullableSerializer)
    )
    
    //pretty print
    override  fun print(printer: PrettyPrinter)  {
        printer.println("ActionPopupSession (")
        printer.indent {
            print("popupAction = "); _popupAction.print(printer); println()
        }
        printer.print(")")
    }
}
