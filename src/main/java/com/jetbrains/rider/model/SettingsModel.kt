/*
 * SettingsModel is a protocol extension that holds seventeen editor settings. Each setting is an
 * RdOptionalProperty, which can stay unset until a value is assigned. create registers the
 * serializers, builds the model through the private no-argument constructor, gives it an id and
 * binds it to a lifetime under the name "SettingsModel". During construction every property gets
 * optimizeNested and is added by name to bindableChildren, so binding the model binds all of them.
 * The first ten properties are public as IOptProperty, and the last seven only through the
 * IOptPropertyView type.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.PrettyPrinter

class SettingsModel private constructor(
    private val _highlightElementUnderCursor: RdOptionalProperty<Boolean>,
    private val _editorConfigEnabled: RdOptionalProperty<Boolean>,
    private val _lineSeparator: RdOptionalProperty<LineSeparators>,
    private val _autoDetectIndent: RdOptionalProperty<Boolean>,
    private val _rightMargin: RdOptionalProperty<Int>,
    private val _parameterInfoOn: RdOptionalProperty<Boolean>,
    private val _parameterInfoDelay: RdOptionalProperty<Int>,
    private val _highlightBracesBothSide: RdOptionalProperty<Boolean>,
    private val _virtualSpace: RdOptionalProperty<Boolean>,
    private val _styleCopeEnabled: RdOptionalProperty<Boolean>,
    private val _insertPairBracket: RdOptionalProperty<Boolean>,
    private val _insertPairQuote: RdOptionalProperty<Boolean>,
    private val _reformatBlockOnClosingBrace: RdOptionalProperty<Boolean>,
    private val _useCamelHumps: RdOptionalProperty<Boolean>,
    private val _insertPairBraceOnEnter: RdOptionalProperty<Boolean>,
    private val _reformatOnPaste: RdOptionalProperty<ReformatOnPasteKind>,
    private val _smartIndent: RdOptionalProperty<Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        /**
         * Registers the marshallers for the enum-like value types and RdLanguage; the Bool and Int
         * properties use FrameworkMarshallers, which are not registered here.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(LineSeparators.marshaller)
            serializers.register(RdLanguage)
            serializers.register(ReformatOnPasteKind.marshaller)
        }
        
        
        
        
        /**
         * The order is fixed: serializers are registered on the protocol, then the new model is
         * identified, then it is bound, all inside apply before the instance is returned.
         */
        fun create(lifetime: Lifetime, protocol: IProtocol): SettingsModel  {
            // IdeRoot's registration runs on every create call, and it runs before bind so the
            // marshallers are already present when the bound properties start moving values.
            IdeRoot.register(protocol.serializers)
            
            return SettingsModel().apply {
                // The id comes from mixing the fixed string into RdId.Null, so every call gives
                // the same id, and identify must come before bind.
                identify(protocol.identity, RdId.Null.mix("SettingsModel"))
                // The lifetime passed in controls how long the binding lasts, and with it the
                // binding of every child property.
                bind(lifetime, protocol, "SettingsModel")
            }
        }
        
    }
    /**
     * Points to the companion, so its registerSerializersCore supplies this model's marshallers.
     */
    override val serializersOwner: ISerializersOwner get() = SettingsModel
    /**
     * A fixed constant that is the same for every instance and every state.
     */
    override val serializationHash: Long get() = 6296659173892270473L
    
    //fields
    val highlightElementUnderCursor: IOptProperty<Boolean> get() = _highlightElementUnderCursor
    /**
     * These getters return the same private property objects, not copies, so setting through them
     * changes the bound property.
     */
    val editorConfigEnabled: IOptProperty<Boolean> get() = _editorConfigEnabled
    val lineSeparator: IOptProperty<LineSeparators> get() = _lineSeparator
    val autoDetectIndent: IOptProperty<Boolean> get() = _autoDetectIndent
    val rightMargin: IOptProperty<Int> get() = _rightMargin
    val parameterInfoOn: IOptProperty<Boolean> get() = _parameterInfoOn
    val parameterInfoDelay: IOptProperty<Int> get() = _parameterInfoDelay
    val highlightBracesBothSide: IOptProperty<Boolean> get() = _highlightBracesBothSide
    val virtualSpace: IOptProperty<Boolean> get() = _virtualSpace
    val styleCopeEnabled: IOptProperty<Boolean> get() = _styleCopeEnabled
    /**
     * From this point the properties are public only as IOptPropertyView, so outside code sees
     * them through the view type even though the backing objects are the same RdOptionalProperty
     * kind.
     */
    val insertPairBracket: IOptPropertyView<Boolean> get() = _insertPairBracket
    val insertPairQuote: IOptPropertyView<Boolean> get() = _insertPairQuote
    val reformatBlockOnClosingBrace: IOptPropertyView<Boolean> get() = _reformatBlockOnClosingBrace
    val useCamelHumps: IOptPropertyView<Boolean> get() = _useCamelHumps
    val insertPairBraceOnEnter: IOptPropertyView<Boolean> get() = _insertPairBraceOnEnter
    val reformatOnPaste: IOptPropertyView<ReformatOnPasteKind> get() = _reformatOnPaste
    val smartIndent: IOptPropertyView<Boolean> get() = _smartIndent
    
    //initializer
    init {
        // Every one of the seventeen properties gets optimizeNested = true, and a property added
        // later needs the same line here.
        _highlightElementUnderCursor.optimizeNested = true
        _editorConfigEnabled.optimizeNested = true
        _lineSeparator.optimizeNested = true
        _autoDetectIndent.optimizeNested = true
        _rightMargin.optimizeNested = true
        _parameterInfoOn.optimizeNested = true
        _parameterInfoDelay.optimizeNested = true
        _highlightBracesBothSide.optimizeNested = true
        _virtualSpace.optimizeNested = true
        _styleCopeEnabled.optimizeNested = true
        _insertPairBracket.optimizeNested = true
        _insertPairQuote.optimizeNested = true
        _reformatBlockOnClosingBrace.optimizeNested = true
        _useCamelHumps.optimizeNested = true
        _insertPairBraceOnEnter.optimizeNested = true
        _reformatOnPaste.optimizeNested = true
        _smartIndent.optimizeNested = true
    }
    
    /**
     * This second init runs after the one above, so every property already has optimizeNested set
     * when it is added.
     */
    init {
        // Each pair maps a name to its property, and these strings match the public property
        // names. A property left out of this list would not be bound with the model.
        bindableChildren.add("highlightElementUnderCursor" to _highlightElementUnderCursor)
        bindableChildren.add("editorConfigEnabled" to _editorConfigEnabled)
        bindableChildren.add("lineSeparator" to _lineSeparator)
        bindableChildren.add("autoDetectIndent" to _autoDetectIndent)
        bindableChildren.add("rightMargin" to _rightMargin)
        bindableChildren.add("parameterInfoOn" to _parameterInfoOn)
        bindableChildren.add("parameterInfoDelay" to _parameterInfoDelay)
        bindableChildren.add("highlightBracesBothSide" to _highlightBracesBothSide)
        bindableChildren.add("virtualSpace" to _virtualSpace)
        bindableChildren.add("styleCopeEnabled" to _styleCopeEnabled)
        bindableChildren.add("insertPairBracket" to _insertPairBracket)
        bindableChildren.add("insertPairQuote" to _insertPairQuote)
        bindableChildren.add("reformatBlockOnClosingBrace" to _reformatBlockOnClosingBrace)
        bindableChildren.add("useCamelHumps" to _useCamelHumps)
        bindableChildren.add("insertPairBraceOnEnter" to _insertPairBraceOnEnter)
        bindableChildren.add("reformatOnPaste" to _reformatOnPaste)
        bindableChildren.add("smartIndent" to _smartIndent)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(LineSeparators.marshaller),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(ReformatOnPasteKind.marshaller),
        RdOptionalProperty(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // print walks the properties in declaration order and lets each one print itself, so unset
        // properties are shown as well.
        printer.println("SettingsModel (")
        printer.indent {
            print("highlightElementUnderCursor = "); _highlightElementUnderCursor.print(printer); println()
            print("editorConfigEnabled = "); _editorConfigEnabled.print(printer); println()
            print("lineSeparator = "); _lineSeparator.print(printer); println()
            print("autoDetectIndent = "); _autoDetectIndent.print(printer); println()
            print("rightMargin = "); _rightMargin.print(printer); println()
            print("parameterInfoOn = "); _parameterInfoOn.print(printer); println()
            print("parameterInfoDelay = "); _parameterInfoDelay.print(printer); println()
            print("highlightBracesBothSide = "); _highlightBracesBothSide.print(printer); println()
            print("virtualSpace = "); _virtualSpace.print(printer); println()
            print("styleCopeEnabled = "); _styleCopeEnabled.print(printer); println()
            print("insertPairBracket = "); _insertPairBracket.print(printer); println()
            print("insertPairQuote = "); _insertPairQuote.print(printer); println()
            print("reformatBlockOnClosingBrace = "); _reformatBlockOnClosingBrace.print(printer); println()
            print("useCamelHumps = "); _useCamelHumps.print(printer); println()
            print("insertPairBraceOnEnter = "); _insertPairBraceOnEnter.print(printer); println()
            print("reformatOnPaste = "); _reformatOnPaste.print(printer); println()
            print("smartIndent = "); _smartIndent.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, which lets the caller choose what
        // follows.
        printer.print(")")
    }
}
