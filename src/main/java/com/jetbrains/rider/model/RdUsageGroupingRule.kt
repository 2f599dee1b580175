/*
 * Models a usage grouping rule as a bindable protocol object: a fixed name, an optional icon and a
 * configurable flag, plus a reactive optional Boolean named enabled. The marshaller writes the
 * object's RdId ahead of the fields, and read reattaches that id with withId, so the rebuilt rule
 * carries the id that was sent. The public constructor creates a fresh, unset property, while read
 * supplies one decoded from the buffer. Both paths go through the private primary constructor, so
 * the init block registers the property either way.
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

class RdUsageGroupingRule private constructor(
    val groupingRuleName: String,
    val icon: Icon?,
    val configurable: Boolean,
    private val _enabled: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    companion object : IMarshaller<RdUsageGroupingRule> {
        override val _type: Class<RdUsageGroupingRule> = RdUsageGroupingRule::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageGroupingRule {
            val _id = RdId.read(buffer)
            val groupingRuleName = buffer.readString()
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<Icon>(ctx, buffer) else null
            val configurable = buffer.readBoolean()
            // The property is decoded with FrameworkMarshallers.Bool, the same marshaller the
            // public constructor gives a new property.
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            return RdUsageGroupingRule(groupingRuleName, icon, configurable, _enabled).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageGroupingRule) {
            value.rdid.write(buffer)
            buffer.writeString(value.groupingRuleName)
            if (value.icon == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.icon) }
            buffer.writeBoolean(value.configurable)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
        }
    }
    /**
     * Exposes the property as IOptProperty and keeps the concrete RdOptionalProperty private to
     * this class and its codec.
     */
    val enabled: IOptProperty<Boolean> get() = _enabled

    init {
        _enabled.optimizeNested = true
        // Registers the property as a bindable child under the name enabled, after optimizeNested
        // has been set on it.
        bindableChildren.add("enabled" to _enabled)
    }

    constructor(groupingRuleName: String, icon: Icon?, configurable: Boolean) : this(
        groupingRuleName,
        icon,
        configurable,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )

    override fun print(printer: PrettyPrinter) {
        printer.println("RdUsageGroupingRule (")
        printer.indent {
            print("groupingRuleName = "); this@RdUsageGroupingRule.groupingRuleName.print(printer); println()
            print("icon = "); this@RdUsageGroupingRule.icon.print(printer); println()
            print("configurable = "); this@RdUsageGroupingRule.configurable.print(printer); println()
            print("enabled = "); this@RdUsageGroupingRule._enabled.print(printer); println()
        }
        printer.print(")")
    }
}
