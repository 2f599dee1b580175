/*
 * Holds three Xamarin settings (Android SDK path, Android NDK path and an iOS codesign-key flag)
 * as optional reactive properties shared over an IDE protocol connection. The companion's create
 * registers the root serializers, builds the model with empty properties, gives it a name-derived
 * id and binds it under a lifetime. After binding, each property can be read, set or observed
 * through its read-only IOptProperty accessor. Both constructors are private, so create is the
 * only way to get an instance.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdDynamic
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Properties start unset because the secondary constructor passes fresh RdOptionalProperty
 * instances; a read before a value arrives sees no value rather than a default.
 */
class XamarinSettingsHostModel private constructor(
    private val _androidSdkPath: RdOptionalProperty<String>,
    private val _androidNdkPath: RdOptionalProperty<String>,
    private val _iOSAlwaysSuggestUpdateCodesignKey: RdOptionalProperty<Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Left empty because the members use only the framework's String and Bool marshallers, so
         * there is no model-specific type to register.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        fun create(lifetime: Lifetime, protocol: IProtocol): XamarinSettingsHostModel  {
            // Registration runs before bind so that any serializer the protocol needs is present
            // when the model starts exchanging values.
            IdeRoot.register(protocol.serializers)
            
            return XamarinSettingsHostModel().apply {
                // The id is mixed from the fixed name "XamarinSettingsHostModel" rather than from
                // a parent, so every create call on a protocol yields the same id.
                identify(protocol.identity, RdId.Null.mix("XamarinSettingsHostModel"))
                // The cast is needed because bind takes an IRdDynamic parent; binding ends when
                // the lifetime terminates.
                bind(lifetime, protocol as IRdDynamic, "XamarinSettingsHostModel")
            }
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = XamarinSettingsHostModel
    /**
     * Opaque constant handed to the base class; treat it as part of the model's definition and do
     * not edit it alone.
     */
    override val serializationHash: Long get() = -4436182523809596559L
    
    //fields
    val androidSdkPath: IOptProperty<String> get() = _androidSdkPath
    val androidNdkPath: IOptProperty<String> get() = _androidNdkPath
    val iOSAlwaysSuggestUpdateCodesignKey: IOptProperty<Boolean> get() = _iOSAlwaysSuggestUpdateCodesignKey
    //initializer
    init {
        // Kotlin runs init blocks in declaration order, so these flags are set before the next
        // block registers the properties as children.
        _androidSdkPath.optimizeNested = true
        _androidNdkPath.optimizeNested = true
        _iOSAlwaysSuggestUpdateCodesignKey.optimizeNested = true
    }
    
    init {
        // The string keys name the children when binding; they match the public accessor names.
        bindableChildren.add("androidSdkPath" to _androidSdkPath)
        bindableChildren.add("androidNdkPath" to _androidNdkPath)
        bindableChildren.add("iOSAlwaysSuggestUpdateCodesignKey" to _iOSAlwaysSuggestUpdateCodesignKey)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdOptionalProperty<String>( FrameworkMarshallers.String ),
        RdOptionalProperty<String>( FrameworkMarshallers.String ),
        RdOptionalProperty<Boolean>( FrameworkMarshallers.Bool )
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Output shape: a header line, one indented "name = value" line per property, then a
        // closing parenthesis with no newline after it.
        printer.println("XamarinSettingsHostModel (")
        printer.indent {
            print("androidSdkPath = "); _androidSdkPath.print(printer); println()
            print("androidNdkPath = "); _androidNdkPath.print(printer); println()
            print("iOSAlwaysSuggestUpdateCodesignKey = "); _iOSAlwaysSuggestUpdateCodesignKey.print(printer); println()
        }
        printer.print(")")
    }
}
