/*
 * Holds an editable C# null-checking pattern. Its example, pattern text, assertion flag and
 * validation result each sit in their own optional property, while the priority and name go to the
 * shared pattern base class. The companion marshaller writes the identifier, then the four
 * properties of this class, then the priority and the name, and reading rebuilds them in that same
 * order. The public secondary constructor starts a fresh instance with empty properties, and
 * deserialization goes through the private one. Outside code reaches the properties only through
 * IOptProperty accessors.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * The private constructor takes ready-made properties so the marshaller can pass in deserialized
 * ones, and the priority property and name go straight to the base constructor.
 */
class RdCSharpNullCheckingPatternEditable private constructor(
    private val _example: RdOptionalProperty<String>,
    private val _patternText: RdOptionalProperty<String>,
    private val _canUseForAssertion: RdOptionalProperty<Boolean>,
    private val _validationResult: RdOptionalProperty<CSharpNullCheckingValidationResult>,
    _priority: RdOptionalProperty<Int>,
    patternName: String
) : RdCSharpNullCheckingPatternBase(
    _priority,
    patternName
) {
    
    /**
     * Each of the four properties declared here gets optimizeNested set and is registered as a
     * bindable child under its field name. The priority property is neither flagged nor registered
     * in this block.
     */
    init {
        _example.optimizeNested = true
        _patternText.optimizeNested = true
        _canUseForAssertion.optimizeNested = true
        _validationResult.optimizeNested = true
        bindableChildren.add("example" to _example)
        bindableChildren.add("patternText" to _patternText)
        bindableChildren.add("canUseForAssertion" to _canUseForAssertion)
        bindableChildren.add("validationResult" to _validationResult)
    }
    
    companion object : IMarshaller<RdCSharpNullCheckingPatternEditable> {
        override val _type: Class<RdCSharpNullCheckingPatternEditable> = RdCSharpNullCheckingPatternEditable::class.java
        
        /**
         * The read order must match write exactly: identifier, example, patternText,
         * canUseForAssertion, validationResult, priority, then the name as a plain string.
         * Reordering either side shifts every later field onto the wrong marshaller.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCSharpNullCheckingPatternEditable  {
            val id = RdId.read(buffer)
            val _example = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _patternText = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _canUseForAssertion = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The validation result uses the CSharpNullCheckingValidationResult companion as its
            // marshaller, where the other fields use framework marshallers.
            val _validationResult = RdOptionalProperty.read(ctx, buffer, CSharpNullCheckingValidationResult)
            val _priority = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val patternName = buffer.readString()
            val res = RdCSharpNullCheckingPatternEditable(
                _example,
                _patternText,
                _canUseForAssertion,
                _validationResult,
                _priority,
                patternName
            )
            // The constructor has no identifier parameter, so the identifier read first is
            // attached only after the object is built.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCSharpNullCheckingPatternEditable)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._example)
            RdOptionalProperty.write(ctx, buffer, value._patternText)
            RdOptionalProperty.write(ctx, buffer, value._canUseForAssertion)
            RdOptionalProperty.write(ctx, buffer, value._validationResult)
            RdOptionalProperty.write(ctx, buffer, value._priority)
            // The name is written last, as a raw string rather than a property, which matches the
            // final readString in read.
            buffer.writeString(value.patternName)
        }
        
        
    }
    //fields
    val example: IOptProperty<String> get() = _example
    val patternText: IOptProperty<String> get() = _patternText
    val canUseForAssertion: IOptProperty<Boolean> get() = _canUseForAssertion
    val validationResult: IOptProperty<CSharpNullCheckingValidationResult> get() = _validationResult
    //primary constructor
    constructor(
        patternName: String
    ) : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<CSharpNullCheckingValidationResult>(CSharpNullCheckingValidationResult),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        patternName
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output includes the base class's priority and name, listed in the same order the
        // marshaller uses.
        printer.println("RdCSharpNullCheckingPatternEditable (")
        printer.indent {
            print("example = "); _example.print(printer); println()
            print("patternText = "); _patternText.print(printer); println()
            print("canUseForAssertion = "); _canUseForAssertion.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
            print("priority = "); _priority.print(printer); println()
            print("patternName = "); patternName.print(printer); println()
        }
        printer.print(")")
    }
}
