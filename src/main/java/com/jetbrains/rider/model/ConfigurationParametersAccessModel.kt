/*
 * Defines a model extension exposing one remote call, trySetPropertyInActiveConfiguration, which
 * takes SetPropertyArgs and returns Unit. The companion registers the SetPropertyArgs serializer,
 * and serializersOwner points the framework at that companion. The public constructor builds the
 * call with SetPropertyArgs for requests and the Void marshaller for the Unit response. The
 * private call object is exposed only through its IRdCall interface.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.util.string.PrettyPrinter

class ConfigurationParametersAccessModel private constructor(
    private val _trySetPropertyInActiveConfiguration: RdCall<SetPropertyArgs, Unit>
) : RdExtBase()
{
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
            // Registration is needed so the call's argument type can be serialized when the call
            // is sent or received.
            serializers.register(SetPropertyArgs)
        }
    }
    /**
     * Returns the companion, so the framework finds the registration made in
     * registerSerializersCore.
     */
    override val serializersOwner: ISerializersOwner get() = ConfigurationParametersAccessModel
    override val serializationHash: Long get() = 436293916719854621L
    
    //fields
    val trySetPropertyInActiveConfiguration: IRdCall<SetPropertyArgs, Unit> get() = _trySetPropertyInActiveConfiguration
    //initializer
    init {
        // Adds the call to the inherited bindableChildren under its public name, the same label
        // print uses.
        bindableChildren.add("trySetPropertyInActiveConfiguration" to _trySetPropertyInActiveConfiguration)
    }
    
    //secondary constructor
    constructor() : this(
        RdCall(SetPropertyArgs, FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ConfigurationParametersAccessModel (")
        printer.indent {
            print("trySetPropertyInActiveConfiguration = "); _trySetPropertyInActiveConfiguration.print(printer); println()
        }
        printer.print(")")
    }
}
