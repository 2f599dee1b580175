/*
 * Holds a described naming-rule entry whose policy, state and preview are optional reactive
 * properties registered as bindable children. The companion marshaller writes the RdId, then the
 * plain description, then the three properties in a fixed order. Read restores them in that same
 * order and reattaches the id with withId. Outside code sees the properties only through read-only
 * IOptProperty views.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class NamingRuleItem private constructor(
    val description: String,
    private val _policy: RdOptionalProperty<NamingPolicy>,
    private val _state: RdOptionalProperty<StyleItemState>,
    private val _preview: RdOptionalProperty<String>
) : RdBindableBase() {
    companion object : IMarshaller<NamingRuleItem> {
        override val _type: Class<NamingRuleItem>  = NamingRuleItem::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NamingRuleItem  {
            // The id is read first because write emits it first. Reading fields in any other order
            // would misalign every later value in the buffer.
            val id = RdId.read(buffer)
            val description = buffer.readString()
            val policy = RdOptionalProperty.read(ctx, buffer, NamingPolicy)
            val state = RdOptionalProperty.read(ctx, buffer, StyleItemState.marshaller)
            val preview = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // The private constructor keeps the properties just read instead of creating new empty
            // ones.
            val res = NamingRuleItem(description, policy, state, preview)
            return res.withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NamingRuleItem)  {
            value.rdid.write(buffer)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._policy)
            RdOptionalProperty.write(ctx, buffer, value._state)
            RdOptionalProperty.write(ctx, buffer, value._preview)
        }
        
    }
    val policy : IOptProperty<NamingPolicy> get() = _policy
    val state : IOptProperty<StyleItemState> get() = _state
    val preview : IOptProperty<String> get() = _preview
    init {
        _state.optimizeNested = true
        _preview.optimizeNested = true
    }
    
    init {
        // Each property is added to bindableChildren under the same name that print uses as its
        // label.
        bindableChildren.add("policy" to _policy)
        bindableChildren.add("state" to _state)
        bindableChildren.add("preview" to _preview)
    }
    
    /**
     * The public constructor builds three fresh optional properties with the same marshallers that
     * read uses for those fields, so a new item starts with none of them set.
     */
    constructor(
        description: String
    ) : this(
        description,
        RdOptionalProperty<NamingPolicy>(NamingPolicy),
        RdOptionalProperty<StyleItemState>(StyleItemState.marshaller),
        RdOptionalProperty<String>(FrameworkMarshallers.String)
    )
    override fun print(printer: PrettyPrinter)  {
        printer.println("NamingRuleItem (")
        printer.indent {
            print("description = "); description.print(printer); println()
            print("policy = "); _policy.print(printer); println()
            print("state = "); _state.print(printer); println()
            print("preview = "); _preview.print(printer); println()
        }
        printer.print(")")
    }
}
