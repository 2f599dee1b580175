/*
 * Defines a protocol extension model that carries five optional integer properties between
 * processes. The companion object registers the serializers the model needs and builds a bound
 * instance through create. On construction, each property is flagged with optimizeNested and added
 * to bindableChildren under a fixed name, so binding the model also binds every property. The same
 * names label the properties in the pretty-printed form.
 */
package com.jetbrains.rider.model.uicontext

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.model.IdeRoot
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class UiContextModel private constructor(
    private val _caret: RdOptionalProperty<Int>,
    private val _selection: RdOptionalProperty<Int>,
    private val _focus: RdOptionalProperty<Int>,
    private val _textControl: RdOptionalProperty<Int>,
    private val _document: RdOptionalProperty<Int>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Supplies the serializers for ContextKey and ContextPair when the framework asks this
         * owner to register its types.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(ContextKey.marshaller)
            serializers.register(ContextPair)
        }
        
        fun create(lifetime: Lifetime, protocol: IProtocol): UiContextModel   {
            // IdeRoot's serializers are registered on the protocol before the model is identified
            // and bound.
            IdeRoot.register(protocol.serializers)
            
            return UiContextModel().apply {
                // The id is mixed from RdId.Null and the fixed model name, so it depends only on
                // the protocol identity and that name. Identification happens before bind.
                identify(protocol.identity, RdId.Null.mix("UiContextModel"))
                bind(lifetime, protocol, "UiContextModel")
            }
        }
        
        /**
         * Constant reported by the instance-level serializationHash override.
         */
        const val serializationHash = 1530989205957809768L
        
    }
    /**
     * The companion object doubles as the serializers owner for every instance.
     */
    override val serializersOwner: ISerializersOwner get() = UiContextModel
    override val serializationHash: Long get() = UiContextModel.serializationHash
    
    //fields
    val caret: IOptProperty<Int> get() = _caret
    /**
     * Each public getter returns the same private RdOptionalProperty, typed as IOptProperty.
     */
    val selection: IOptProperty<Int> get() = _selection
    val focus: IOptProperty<Int> get() = _focus
    val textControl: IOptProperty<Int> get() = _textControl
    val document: IOptProperty<Int> get() = _document
    //initializer
    init {
        _caret.optimizeNested = true
        _selection.optimizeNested = true
        _focus.optimizeNested = true
        _textControl.optimizeNested = true
        _document.optimizeNested = true
    }
    
    init {
        // The string paired with each property is the name it is bound under as a child of this
        // model.
        bindableChildren.add("caret" to _caret)
        bindableChildren.add("selection" to _selection)
        bindableChildren.add("focus" to _focus)
        bindableChildren.add("textControl" to _textControl)
        bindableChildren.add("document" to _document)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.int),
        RdOptionalProperty(FrameworkMarshallers.int),
        RdOptionalProperty(FrameworkMarshallers.int),
        RdOptionalProperty(FrameworkMarshallers.int),
        RdOptionalProperty(FrameworkMarshallers.int)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints each property as "name = value" on its own indented line, wrapped in
        // "UiContextModel (" and ")".
        printer.println("UiContextModel (")
        printer.indent {
            print("caret = "); _caret.print(printer); println()
            print("selection = "); _selection.print(printer); println()
            print("focus = "); _focus.print(printer); println()
            print("textControl = "); _textControl.print(printer); println()
            print("document = "); _document.print(printer); println()
        }
        printer.print(")")
    }
}
