/*
 * Root protocol extension that carries the currently shown UI element as one nullable reactive
 * property. create registers the IdeRoot serializers, builds the model through the private
 * no-argument constructor, gives it an id made from its fixed name and binds it to the lifetime
 * and protocol. The companion's registerSerializersCore registers the marshallers of the control,
 * layout and enum types of this package, so values such as a BeControl can be read polymorphically
 * through the context serializers. The property uses a nullable wrapper around the polymorphic
 * BeControl serializer, so the current element may be absent.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.model.IdeRoot
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class UIAutomationInteractionModel private constructor(
    private val _currentUIElement: RdProperty<BeControl?>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Enum types register their marshaller field, while entity types register their companion
         * object, which is itself the marshaller.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        serializers.register(com.jetbrains.rider.model.uiautomation.ValidationStates.marshaller)
        serializers.register(com.jetbrains.rider.model.uiautomation.ValidationResult)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeLabel)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeSpacer)
        serializers.register(com.jetbrains.rider.model.uiautomation.GridOrientation.marshaller)
        serializers.register(com.jetbrains.rider.model.uiautomation.MarginType.marshaller)
        serializers.register(com.jetbrains.rider.model.uiautomation.RdUnitSize)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeWrap)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeGridElement)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeGrid)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeColumnDefinition)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeTreeGridLine)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeTreeGrid)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeTab)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeSplitControl)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeTabbedControl)
        serializers.register(com.jetbrains.rider.model.uiautomation.BePropertyToRadio)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeIcon)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeButton)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeSpinner)
        serializers.register(com.jetbrains.rider.model.uiautomation.DialogResult.marshaller)
        serializers.register(com.jetbrains.rider.model.uiautomation.DialogModality.marshaller)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeDialog)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeOpenDialogButton)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeColor)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeColoredControl)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeLinkButton)
        // Registering the two completion types here is what makes them known to the context
        // serializers alongside the controls.
        serializers.register(com.jetbrains.rider.model.uiautomation.RefactoringCompletionItem)
        serializers.register(com.jetbrains.rider.model.uiautomation.RefactoringCompletionList)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeTextBox)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeCheckbox)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeRadioButton)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeRadioGroup)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeComboBox)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeTextControl)
        serializers.register(com.jetbrains.rider.model.uiautomation.BeCollapsiblePanel)
        serializers.register(com.jetbrains.rider.model.uiautomation.ControlVisibility.marshaller)
        }
        
        fun create(lifetime: Lifetime, protocol: IProtocol): UIAutomationInteractionModel {
            // IdeRoot serializers are registered before the model is built and bound.
            IdeRoot.register(protocol.serializers)
            
            return UIAutomationInteractionModel().apply {
                // The id comes from mixing the fixed name into RdId.Null, the same name that bind
                // receives on the next line.
                identify(protocol.identity, RdId.Null.mix("UIAutomationInteractionModel"))
                bind(lifetime, protocol, "UIAutomationInteractionModel")
            }
        }
        
        // Prefixes each value with a presence flag so that the property can hold null
        private val __BeControlNullableSerializer: ISerializer<BeControl?> = Polymorphic<BeControl>().let { inner ->
            object : ISerializer<BeControl?> {
                // A false flag yields null without touching the inner polymorphic serializer.
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeControl? {
                    return if (!buffer.readBoolean()) null else inner.read(ctx, buffer)
                }
                
                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeControl?) {
                    // writeNullable writes the flag and only calls the inner serializer for a
                    // non-null control, matching read above.
                    buffer.writeNullable(value) { elem -> inner.write(ctx, buffer, elem) }
                }
            }
        }
        
    }
    /**
     * The base class obtains the registration of this model's serializers through the companion
     * returned here.
     */
    override val serializersOwner: ISerializersOwner get() = UIAutomationInteractionModel
    /**
     * The fixed hash is reported through the framework's serializationHash property.
     */
    override val serializationHash: Long get() = -8675296489733504977L
    
    //fields
    val currentUIElement: IProperty<BeControl?> get() = _currentUIElement
    //initializer
    init {
        // The property is registered as a bindable child named "currentUIElement", so it is bound
        // together with the model.
        bindableChildren.add("currentUIElement" to _currentUIElement)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdProperty<BeControl?>(null, __BeControlNullableSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("UIAutomationInteractionModel (")
        printer.indent {
            // The backing property is printed, as it is the model's only state.
            print("currentUIElement = "); _currentUIElement.print(printer); println()
        }
        printer.print(")")
    }
}
