/*
 * Declares an extension root with two signals: open, which carries an optional SettingsLayer, and
 * openPage, which carries a string. The create method first registers the IdeRoot serializers with
 * the protocol. It then identifies a new instance with an id mixed from "OptionsUtils" and binds
 * it under that same name for the given lifetime. The signals are exposed only as ISource, so
 * callers using these properties can subscribe to them but cannot fire them.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class OptionsUtils private constructor(
    private val _open: RdSignal<SettingsLayer?>,
    private val _openPage: RdSignal<String>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        fun create(lifetime: Lifetime, protocol: IProtocol): OptionsUtils {
            IdeRoot.register(protocol.serializers)
            
            return OptionsUtils().apply {
                // The id is mixed from RdId.Null and a constant name, so the value passed to
                // identify is the same on every call.
                identify(protocol.identity, RdId.Null.mix("OptionsUtils"))
                bind(lifetime, protocol, "OptionsUtils")
            }
        }
        
        
        private val settingsLayerSerializer: ISerializer<SettingsLayer?> = SettingsLayer.nullable()
        
    }
    override val serializersOwner: ISerializersOwner get() = OptionsUtils
    override val serializationHash: Long get() = -4576304871461941009L
    
    //fields
    val open: ISource<SettingsLayer?> get() = _open
    val openPage: ISource<String> get() = _openPage
    //initializer
    init {
        bindableChildren.add("open" to _open)
        bindableChildren.add("openPage" to _openPage)
    }
    
    /**
     * The open signal uses a nullable SettingsLayer serializer, so a null layer can be sent. The
     * openPage signal uses the framework's string marshaller.
     */
    private constructor(): this(RdSignal<SettingsLayer?>(Companion.settingsLayerSerializer), RdSignal<String>(FrameworkMarshallers.String))
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("OptionsUtils (")
        printer.indent {
            print("open = "); _open.print(printer); println()
            print("openPage = "); _openPage.print(printer); println()
        }
        printer.print(")")
    }
}
