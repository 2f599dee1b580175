/*
 * Models a refactoring page that lists related elements as a list of nodes, next to the title,
 * description, continue-enabled property and validation signal handed to AbstractPage. The
 * companion marshaller writes the entity id, the node count and each node, the two strings, then
 * the property and the signal; read consumes them in exactly that order and attaches the id with
 * withId at the end. The public constructor builds fresh reactive members, while the private one
 * lets read pass in the deserialized ones.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RelatedElementsPageModel private constructor(
    val node: List<RelatedElementsPageModelNode>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(
    title,
    description,
    _continueEnabled,
    _validationResult
)
 {
    
    companion object : IMarshaller<RelatedElementsPageModel> {
        override val _type: Class<RelatedElementsPageModel> = RelatedElementsPageModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RelatedElementsPageModel  {
            // The id comes first because write starts with value.rdid; it is applied only after
            // the whole page is built.
            val _id = RdId.read(buffer)
            // the node list is sent as its size followed by the elements
            val size = buffer.readInt()
            // A negative count stops the read with an exception before the list is allocated.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val node = ArrayList<RelatedElementsPageModelNode>(size)
            // With size 0 the range 1..size is empty and the page gets an empty list; with size 3
            // exactly three nodes are read, each consuming its own id, text, parentIndex and
            // enabled property.
            for (i in 1..size) node.add(RelatedElementsPageModelNode.read(ctx, buffer))
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The RefactoringsValidationResult companion serves as the marshaller for values fired
            // on this signal.
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return RelatedElementsPageModel(node, title, description, continueEnabled, validationResult).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RelatedElementsPageModel)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.node.size)
            for (item in value.node) RelatedElementsPageModelNode.write(ctx, buffer, item)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    init {
        // Adds the node list to bindableChildren under the key "node", so it is handled together
        // with the page's other bindable children.
        bindableChildren.add("node" to node)
    }
    
    /**
     * Creates an empty continue-enabled property and a new validation signal, each given the
     * marshaller for its value type.
     */
    constructor(
        node: List<RelatedElementsPageModelNode>,
        title: String,
        description: String
    ) : this(
        node,
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("RelatedElementsPageModel (")
        printer.indent { 
            print("node = "); node.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
