/*
 * Describes a generate dialog exchanged over the rd protocol: a title, description and icon, flags
 * for grouping, sorting, moving and descriptions, lists of elements, grouping objects and options,
 * and two signals for the OK and Cancel buttons. The companion marshaller writes these fields in
 * one fixed order, starting with the entity id, and read must mirror that order exactly or every
 * later field is misread. The private constructor is used by read with signals taken from the
 * buffer, while the public one creates fresh signals. The lists and signals are registered as
 * bindable children so they bind along with the model.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Scalar fields are plain immutable values, and only the lists and the two signals take part in
 * binding. The signals are held privately, and callers reach them through the ISignal properties
 * below.
 */
class GenerateWindowModel private constructor(
    val title: String,
    val description: String,
    val icon: Icon,
    val allowGrouping: Boolean,
    val forceGrouping: Boolean,
    val allowSorting: Boolean,
    val allowMoving: Boolean,
    val canHaveDescriptions: Boolean,
    val elements: List<GenerateWindowElementModel>,
    val groupingObjects: List<GenerateWindowGroupingObjectModel>,
    val options: List<GenerateWindowOptionModel>,
    private val _okClicked: RdSignal<Unit>,
    private val _cancelClicked: RdSignal<Unit>
) : RdBindableBase() {
    companion object : IMarshaller<GenerateWindowModel> {
        override val _type: Class<GenerateWindowModel> = GenerateWindowModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GenerateWindowModel  {
            // The id comes first because write emits value.rdid before any field. It is reapplied
            // to the result with withId so both sides name the same entity.
            val id = RdId.read(buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            // The icon is read polymorphically, so the buffer carries its concrete type as well as
            // its data.
            val icon = ctx.serializers.readPolymorphic<Icon>(ctx, buffer)
            val allowGrouping = buffer.readBoolean()
            val forceGrouping = buffer.readBoolean()
            val allowSorting = buffer.readBoolean()
            val allowMoving = buffer.readBoolean()
            val canHaveDescriptions = buffer.readBoolean()
            // Each list is a count followed by that many items. A count of 0 gives an empty list
            // because 1..0 is an empty range, and a negative count aborts the read with an
            // exception.
            val elements = buffer.readInt().let { size ->
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val list = ArrayList<GenerateWindowElementModel>(size)
                for (i in 1..size) list.add(GenerateWindowElementModel.read(ctx, buffer))
                list
            }
            val groupingObjects = buffer.readInt().let { size ->
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val list = ArrayList<GenerateWindowGroupingObjectModel>(size)
                for (i in 1..size) list.add(GenerateWindowGroupingObjectModel.read(ctx, buffer))
                list
            }
            val options = buffer.readInt().let { size ->
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val list = ArrayList<GenerateWindowOptionModel>(size)
                // Unlike elements and grouping objects, options are read polymorphically, so
                // subclasses such as GenerateWindowTextOptionModel come back as their own type.
                for (i in 1..size) list.add(ctx.serializers.readPolymorphic<GenerateWindowOptionModel>(ctx, buffer))
                list
            }
            // Both signals use the Void marshaller because their events carry only Unit.
            val okClicked = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val cancelClicked = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val res = GenerateWindowModel(title, description, icon, allowGrouping, forceGrouping, allowSorting, allowMoving, canHaveDescriptions, elements, groupingObjects, options, okClicked, cancelClicked)
            res.withId(id)
            return res
        }
        
        /**
         * Writes the fields in exactly the order read consumes them: id, the two strings, the
         * icon, five flags, three count-prefixed lists, then the two signals. Changing one side
         * alone breaks compatibility.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GenerateWindowModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
            buffer.writeBoolean(value.allowGrouping)
            buffer.writeBoolean(value.forceGrouping)
            buffer.writeBoolean(value.allowSorting)
            buffer.writeBoolean(value.allowMoving)
            buffer.writeBoolean(value.canHaveDescriptions)
            buffer.writeInt(value.elements.size)
            for (v in value.elements) GenerateWindowElementModel.write(ctx, buffer, v)
            buffer.writeInt(value.groupingObjects.size)
            for (v in value.groupingObjects) GenerateWindowGroupingObjectModel.write(ctx, buffer, v)
            buffer.writeInt(value.options.size)
            for (v in value.options) ctx.serializers.writePolymorphic(ctx, buffer, v)
            RdSignal.write(ctx, buffer, value._okClicked)
            RdSignal.write(ctx, buffer, value._cancelClicked)
        }
    }
    
    /**
     * Exposes the private RdSignal under the ISignal interface, and both names refer to the same
     * object.
     */
    val okClicked: ISignal<Unit>
    init {
        this.okClicked = _okClicked
    }
    val cancelClicked: ISignal<Unit>
    init {
        this.cancelClicked = _cancelClicked
    }

    /**
     * Builds a new model locally and creates two unbound signals with the Void marshaller, whereas
     * read supplies the signals from the buffer.
     */
    constructor(title: String, description: String, icon: Icon, allowGrouping: Boolean, forceGrouping: Boolean, allowSorting: Boolean, allowMoving: Boolean, canHaveDescriptions: Boolean, elements: List<GenerateWindowElementModel>, groupingObjects: List<GenerateWindowGroupingObjectModel>, options: List<GenerateWindowOptionModel>) : this(
        title,
        description,
        icon,
        allowGrouping,
        forceGrouping,
        allowSorting,
        allowMoving,
        canHaveDescriptions,
        elements,
        groupingObjects,
        options,
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    /**
     * Registers the lists and signals under fixed keys so that binding the model also binds them.
     * Because this is an init block of the primary constructor, it runs for both constructors.
     */
    init {
        bindableChildren.add("elements" to elements)
        bindableChildren.add("groupingObjects" to groupingObjects)
        bindableChildren.add("options" to options)
        bindableChildren.add("okClicked" to _okClicked)
        bindableChildren.add("cancelClicked" to _cancelClicked)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each field on its own indented line inside parentheses, and shows the private
        // signals under their public names.
        printer.println("GenerateWindowModel (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("allowGrouping = "); allowGrouping.print(printer); println()
            print("forceGrouping = "); forceGrouping.print(printer); println()
            print("allowSorting = "); allowSorting.print(printer); println()
            print("allowMoving = "); allowMoving.print(printer); println()
            print("canHaveDescriptions = "); canHaveDescriptions.print(printer); println()
            print("elements = "); elements.print(printer); println()
            print("groupingObjects = "); groupingObjects.print(printer); println()
            print("options = "); options.print(printer); println()
            print("okClicked = "); _okClicked.print(printer); println()
            print("cancelClicked = "); _cancelClicked.print(printer); println()
        }
        printer.print(")")
    }
}
