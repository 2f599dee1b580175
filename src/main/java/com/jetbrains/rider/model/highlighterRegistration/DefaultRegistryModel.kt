/*
 * Defines a registry model made of three reactive signals, carrying registration packs, a colors
 * scheme and a color settings page. The companion reads and writes the id and then the three
 * signals in a fixed order. Both paths take the incoming context, derive one through
 * `withInternRootHere` and store it on the instance. `getSerializationContext` hands that stored
 * context to anyone who asks later. The public constructor creates fresh signals for a new, local
 * instance.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.withInternRootHere
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class DefaultRegistryModel private constructor(
    private val _registrationPacks: RdSignal<MyList>,
    private val _colorsScheme: RdSignal<RiderColorsSchemeModel>,
    private val _colorSettingsPage: RdSignal<RiderColorSettingsPageModel>
) : AbstractRegistryModel()
 {
    
    companion object : IMarshaller<DefaultRegistryModel> {
        override val _type: Class<DefaultRegistryModel> = DefaultRegistryModel::class.java
        
        @Suppress("LocalVariableName")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DefaultRegistryModel  {
            // Reading derives the context with `false`, while writing uses `true`. Each side keeps
            // the context it built.
            val ctx = ctx.withInternRootHere(false)
            val _id = RdId.read(buffer)
            // The three signals are read in the same order that `write` emits them. Changing
            // either sequence breaks decoding.
            val _registrationPacks = RdSignal.read(ctx, buffer, MyList)
            val _colorsScheme = RdSignal.read(ctx, buffer, RiderColorsSchemeModel)
            val _colorSettingsPage = RdSignal.read(ctx, buffer, RiderColorSettingsPageModel)
            val res = DefaultRegistryModel(
                _registrationPacks,
                _colorsScheme,
                _colorSettingsPage
            )
            // The context is stored before returning, so `getSerializationContext` succeeds on a
            // deserialized instance.
            res.mySerializationContext = ctx
            return res.withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DefaultRegistryModel)  {
            val ctx = ctx.withInternRootHere(true)
            // The writer also stores its context on the value being sent, so the local copy can
            // answer `getSerializationContext` afterwards.
            value.mySerializationContext = ctx
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._registrationPacks)
            RdSignal.write(ctx, buffer, value._colorsScheme)
            RdSignal.write(ctx, buffer, value._colorSettingsPage)
        }
        
        
    }
    //fields
    val registrationPacks: ISource<MyList> get() = _registrationPacks
    val colorsScheme: ISource<RiderColorsSchemeModel> get() = _colorsScheme
    val colorSettingsPage: ISource<RiderColorSettingsPageModel> get() = _colorSettingsPage
    //initializer
    init {
        // Each signal is registered under a name as a bindable child, so it is bound together with
        // this model.
        bindableChildren.add("registrationPacks" to _registrationPacks)
        bindableChildren.add("colorsScheme" to _colorsScheme)
        bindableChildren.add("colorSettingsPage" to _colorSettingsPage)
    }
    
    /**
     * Creates unbound signals using each type's marshaller; no context is stored until the
     * instance is written.
     */
    constructor() : this(
        RdSignal(MyList),
        RdSignal(RiderColorsSchemeModel),
        RdSignal(RiderColorSettingsPageModel)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DefaultRegistryModel (")
        printer.indent {
            print("registrationPacks = "); _registrationPacks.print(printer); println()
            print("colorsScheme = "); _colorsScheme.print(printer); println()
            print("colorSettingsPage = "); _colorSettingsPage.print(printer); println()
        }
        printer.print(")")
    }
    private var mySerializationContext : SerializationCtx? = null
    /**
     * Throws if called before this instance has been read or written, because only those paths set
     * the context.
     */
    override val serializationContext: SerializationCtx get() = mySerializationContext ?: throw IllegalStateException("Attempting to get serialization context too soon for $name")
 }
