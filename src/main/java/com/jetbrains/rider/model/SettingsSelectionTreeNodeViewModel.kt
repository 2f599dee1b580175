/*
 * Represents a settings tree node that can hold child nodes, adding a children list to the name,
 * description and nullable selection kept by SettingsSelectionTreeNodeViewModelBase. The list is
 * registered as a bindable child, so binding a node binds its whole subtree. The companion
 * marshaller writes and reads the id, the children, the two strings and the selection in a fixed
 * order. Each child is encoded polymorphically, so nested nodes of any subclass round-trip.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
children = list SettingsSelectionTreeNodeViewModelBase
settingName = string
description = string
isSelected = nullable bool
 */
class SettingsSelectionTreeNodeViewModel private constructor(
    val children: List<SettingsSelectionTreeNodeViewModelBase>,
    settingName: String,
    description: String,
    _isSelected : RdProperty<Boolean?>
) : SettingsSelectionTreeNodeViewModelBase(settingName, description, _isSelected) {

        /**
         * Recurses into the subtree through children, then prints the inherited fields and the
         * selection property.
         */
        override fun print(printer: PrettyPrinter) {
            printer.println("SettingsSelectionTreeNodeViewModel (")
            printer.indent {
                print("children = "); children.print(printer); println()
                print("settingName = "); settingName.print(printer); println()
                print("description = "); description.print(printer); println()
                print("isSelected = "); _isSelected.print(printer); println()
            }
            printer.print(")")
        }
    init {
        // The list itself is the bindable entry; the base class already registers isSelected.
        bindableChildren.add("children" to children)
    }

    /**
     * The selection starts as null, using the same nullable Boolean serializer that read uses.
     */
    constructor(children: List<SettingsSelectionTreeNodeViewModelBase>,
        settingName : String,
        description : String
    ) : this(
        children,
        settingName,
        description,
        RdProperty<Boolean?>(null, nullableBoolSerializer)) {
    }
    companion object : IMarshaller<SettingsSelectionTreeNodeViewModel> {

        private val nullableBoolSerializer = FrameworkMarshallers.Bool.nullable()
        override val _type: Class<SettingsSelectionTreeNodeViewModel> = SettingsSelectionTreeNodeViewModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SettingsSelectionTreeNodeViewModel {
            val id = RdId.read(buffer)
            // Each element carries its own type via readPolymorphic, so one list can mix node
            // kinds; a zero-length list gives an empty children list.
            val children = buffer.readList { ctx.serializers.readPolymorphic<SettingsSelectionTreeNodeViewModelBase>(ctx, buffer) }
            val settingName = buffer.readString()
            val description = buffer.readString()
            val isSelected = RdProperty.read(ctx, buffer, nullableBoolSerializer)
            return SettingsSelectionTreeNodeViewModel(children, settingName, description, isSelected).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SettingsSelectionTreeNodeViewModel) {
            value.rdid.write(buffer)
            // Writes elements in list order through writePolymorphic, matching the per-element
            // read.
            buffer.writeList(value.children) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            buffer.writeString(value.settingName)
            buffer.writeString(value.description)
            RdProperty.write(ctx, buffer, value._isSelected   )
        }

    }
}
