/*
 * Holds a list of per-member models plus two Unit signals, and serializes the whole group to and
 * from a buffer. The companion reads and writes fields in one fixed order: id, member count, each
 * member, then the public and dependent signals. Read and write must therefore change together.
 * The public constructor creates fresh signals, while read rebuilds them from the buffer and then
 * restores the id. The init block registers the members and both signals as named bindable
 * children, and print dumps the same fields in the same order.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.print

class ExtractInterfaceMemberModel private constructor(
    val members: List<ExtractInterfaceSingleMemberModel>, 
    private val _publicButtonClicked: com.jetbrains.rider.framework.impl.RdSignal<Unit>, 
    private val _dependentButtonClicked: com.jetbrains.rider.framework.impl.RdSignal<Unit>
) : com.jetbrains.rider.framework.base.RdBindableBase() {
    //companion
    
    companion object : com.jetbrains.rider.framework.IMarshaller<ExtractInterfaceMemberModel> {
        override val _type: Class<ExtractInterfaceMemberModel> = ExtractInterfaceMemberModel::class.java
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.base.AbstractBuffer): ExtractInterfaceMemberModel  {
            // The id comes first because write emits rdid before anything else; it is applied only
            // after construction, through withId.
            val id = com.jetbrains.rider.framework.RdId.read(buffer)
            val members = let {
                // The list is prefixed by its count, so a stored 2 is followed by two member
                // records, each consumed by ExtractInterfaceSingleMemberModel.read; a zero count
                // yields an empty list.
                val length = buffer.readInt()
                // A negative count stops the read with an exception before any list is allocated.
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                val array = ArrayList<ExtractInterfaceSingleMemberModel>(length)
                for (i in 0 until length) {
                    array.add(ExtractInterfaceSingleMemberModel.read(ctx, buffer))
                }
                array
            }
            // Both signals carry Unit, so both are read with the Void marshaller;
            // publicButtonClicked must precede dependentButtonClicked to match write.
            val publicButtonClicked = com.jetbrains.rider.framework.impl.RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val dependentButtonClicked = com.jetbrains.rider.framework.impl.RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val res = ExtractInterfaceMemberModel(members, publicButtonClicked, dependentButtonClicked)
            res.withId(id)
            return res
        }
        
        override fun write(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.base.AbstractBuffer, value: ExtractInterfaceMemberModel)  {
            value.rdid.write(buffer)
            // The count goes before the members so read can size its list; an empty list writes
            // just 0.
            buffer.writeInt(value.members.size); value.members.forEach{ ExtractInterfaceSingleMemberModel.write(ctx, buffer, it) }
            com.jetbrains.rider.framework.impl.RdSignal.write(ctx, buffer, value._publicButtonClicked)
            com.jetbrains.rider.framework.impl.RdSignal.write(ctx, buffer, value._dependentButtonClicked)
        }
        
        
    }
    //fields
    val publicButtonClicked: com.jetbrains.rider.util.reactive.ISignal<Unit> get() = _publicButtonClicked
    /**
     * Both properties expose the private RdSignal fields through the read-only ISignal type.
     */
    val dependentButtonClicked: com.jetbrains.rider.util.reactive.ISignal<Unit> get() = _dependentButtonClicked
    //initializer
    init {
        // Each child is registered under the same name that print uses, making it a named bindable
        // child of this model.
        bindableChildren.add("members" to members)
        bindableChildren.add("publicButtonClicked" to _publicButtonClicked)
        bindableChildren.add("dependentButtonClicked" to _dependentButtonClicked)
    }
    
    //secondary constructor
    constructor(members: List<ExtractInterfaceSingleMemberModel>) : this(
        members,
        com.jetbrains.rider.framework.impl.RdSignal<Unit>(FrameworkMarshallers.Void),
        com.jetbrains.rider.framework.impl.RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: com.jetbrains.rider.util.string.PrettyPrinter)  {
        printer.println("ExtractInterfaceMemberModel (")
        printer.indent {
            print("members = "); members.print(printer); println()
            print("publicButtonClicked = "); _publicButtonClicked.print(printer); println()
            print("dependentButtonClicked = "); _dependentButtonClicked.print(printer); println()
        }
        printer.print(")")
    }
}
