/*
 * Holds the state shared for a code structure tool window. That state is an optional visibility
 * flag, an optional node list that is exposed read-only, and a signal that carries an int to
 * navigate to. The no-argument constructor creates the three reactive members with their
 * marshallers. The init blocks enable optimizeNested on both properties and add all three members
 * as bindable children under fixed names. The companion registers the marshallers for the node
 * list and node types.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

class CodeStructureTree private constructor(
    private val _toolWindowVisible: RdOptionalProperty<Boolean>,
    private val _treeNodes: RdOptionalProperty<CodeStructureTreeNodesList>,
    private val _navigateTo: RdSignal<Int>
)
 : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(CodeStructureTreeNodesList)
            serializers.register(CodeStructureTreeNode)
        }
        
        
        
        
    }
    override val serializersOwner: ISerializersOwner get() = CodeStructureTree
    override val serializationHash: Long get() = -3450040034028762944L
    
    //fields
    val toolWindowVisible: IOptProperty<Boolean> get() = _toolWindowVisible
    /**
     * The node list is exposed only as a view, so code using this getter can observe the list but
     * cannot set it.
     */
    val treeNodes: IOptPropertyView<CodeStructureTreeNodesList> get() = _treeNodes
    val navigateTo: ISignal<Int> get() = _navigateTo
    //initializer
    init {
        _toolWindowVisible.optimizeNested = true
        _treeNodes.optimizeNested = true
    }
    
    init {
        bindableChildren.add("toolWindowVisible" to _toolWindowVisible)
        bindableChildren.add("treeNodes" to _treeNodes)
        bindableChildren.add("navigateTo" to _navigateTo)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<CodeStructureTreeNodesList>(CodeStructureTreeNodesList),
        RdSignal<Int>(FrameworkMarshallers.Int)
        )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeStructureTree (")
        printer.indent {
            print("toolWindowVisible = "); _toolWindowVisible.print(printer); println()
            print("treeNodes = "); _treeNodes.print(printer); println()
            print("navigateTo = "); _navigateTo.print(printer); println()
        }
        printer.print(")")
    }
}
