/*
 * Bundles the state and commands for NuGet feed configuration into one bindable model of ten
 * reactive members: a reload signal; optional properties for detailed info, known feeds, config
 * files, an ultra config and selected feed names; a string-keyed map of feed credentials; and
 * signals carrying add, update and delete feed arguments. The companion marshaller writes the
 * model's id and then each member in one fixed order, and reading rebuilds the model in that same
 * order. The public no-argument constructor creates empty members wired to the companion's
 * serializers. The init blocks then flag some members for nested optimization and register all ten
 * as named bindable children.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
class RdNuGetConfigManager private constructor(
    private val _reload: RdSignal<Unit>,
    private val _detailedInfo: RdOptionalProperty<String>,
    private val _knownFeeds: RdOptionalProperty<List<RdNuGetFeed>>,
    private val _feedCredentials: RdMap<String, RdNuGetFeedCredentials>,
    private val _configFiles: RdOptionalProperty<List<RdNuGetConfigFile>>,
    private val _updateFeed: RdSignal<RdNuGetConfigUpdateFeedArgs>,
    private val _deleteFeed: RdSignal<RdNuGetConfigDeleteFeedArgs>,
    private val _addFeed: RdSignal<RdNuGetConfigAddFeedArgs>,
    private val _ultraConfig: RdOptionalProperty<RdNuGetUltraConfig>,
    private val _selectedFeeds: RdOptionalProperty<List<String>>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdNuGetConfigManager> {
        override val _type: Class<RdNuGetConfigManager> = RdNuGetConfigManager::class.java
        /**
         * Encodes a feed list as an Int count followed by each feed in order via RdNuGetFeed, so a
         * list of two feeds becomes the count 2 followed by two feed records. When the count is 0,
         * the range 1..0 is empty and reading returns an empty list.
         */
        private val feedListSerializer: ISerializer<List<RdNuGetFeed>> = object: ISerializer<List<RdNuGetFeed>> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<RdNuGetFeed> {
                val size = buffer.readInt()
                // A negative count cannot come from write, which always sends a list's size, so
                // reading stops here with a NullPointerException that names the bad count.
                if (size < 0) { throw NullPointerException("Length of array is negative: ${size}") }
                // The list's capacity is preset to the count read, so adding elements does not
                // regrow it.
                val array = ArrayList<RdNuGetFeed>(size)
                for (index in 1..size) {
                    val key = RdNuGetFeed.read(ctx, buffer)
                    
                    array.add(key)
                }
                return array
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<RdNuGetFeed>) {
                val size = value.size
                buffer.writeInt(size)
                for (key in value) {
                    RdNuGetFeed.write(ctx, buffer, key)
                }
            }
        }
        
        /**
         * Uses the same count-then-elements layout as the feed list, but each element is read and
         * written through RdNuGetConfigFile.
         */
        private val configFileListSerializer: ISerializer<List<RdNuGetConfigFile>> = object: ISerializer<List<RdNuGetConfigFile>> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<RdNuGetConfigFile> {
                val size = buffer.readInt()
                if (size < 0) { throw NullPointerException("Length of array is negative: ${size}") }
                val array = ArrayList<RdNuGetConfigFile>(size)
                for (index in 1..size) {
                    val key = RdNuGetConfigFile.read(ctx, buffer)
                    
                    array.add(key)
                }
                return array
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<RdNuGetConfigFile>) {
                val size = value.size
                buffer.writeInt(size)
                for (key in value) {
                    RdNuGetConfigFile.write(ctx, buffer, key)
                }
            }
        }
        
        /**
         * Uses the same count-then-elements layout for plain strings through
         * FrameworkMarshallers.String, for example the count 3 followed by three strings.
         */
        private val stringListSerializer: ISerializer<List<String>> = object: ISerializer<List<String>> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<String> {
                val size = buffer.readInt()
                if (size < 0) { throw NullPointerException("Length of array is negative: ${size}") }
                val array = ArrayList<String>(size)
                for (index in 1..size) {
                    val key = FrameworkMarshallers.String.read(ctx, buffer)
                    
                    array.add(key)
                }
                return array
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<String>) {
                val size = value.size
                buffer.writeInt(size)
                for (key in value) {
                    FrameworkMarshallers.String.write(ctx, buffer, key)
                }
            }
        }
        
        /**
         * Reading has to consume fields in exactly the order write produces them: the RdId first,
         * then the ten members in constructor order. Otherwise every later member would be decoded
         * with the wrong serializer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetConfigManager  {
            val id = RdId.read(buffer)
            // The Void marshaller matches the Unit payload, so reload fires carry no data.
            val _reload = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _detailedInfo = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _knownFeeds = RdOptionalProperty.read(ctx, buffer, feedListSerializer)
            // Keys use the string marshaller and values use the RdNuGetFeedCredentials companion,
            // which matches how the public constructor builds this map.
            val _feedCredentials = RdMap.read(ctx, buffer, FrameworkMarshallers.String, RdNuGetFeedCredentials)
            val _configFiles = RdOptionalProperty.read(ctx, buffer, configFileListSerializer)
            val _updateFeed = RdSignal.read(ctx, buffer, RdNuGetConfigUpdateFeedArgs)
            val _deleteFeed = RdSignal.read(ctx, buffer, RdNuGetConfigDeleteFeedArgs)
            val _addFeed = RdSignal.read(ctx, buffer, RdNuGetConfigAddFeedArgs)
            val _ultraConfig = RdOptionalProperty.read(ctx, buffer, RdNuGetUltraConfig)
            val _selectedFeeds = RdOptionalProperty.read(ctx, buffer, stringListSerializer)
            // withId attaches the id read at the start, so the rebuilt model keeps its identity
            // instead of taking a fresh one.
            return RdNuGetConfigManager(_reload, _detailedInfo, _knownFeeds, _feedCredentials, _configFiles, _updateFeed, _deleteFeed, _addFeed, _ultraConfig, _selectedFeeds).withId(id)        
        }
        
        
        /**
         * Mirrors read field by field. Adding, removing or swapping any of these lines needs the
         * same change in read, or the peer will decode members under the wrong types.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetConfigManager)  {
            // The id goes first because read begins with RdId.read.
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._reload)
            RdOptionalProperty.write(ctx, buffer, value._detailedInfo)
            RdOptionalProperty.write(ctx, buffer, value._knownFeeds)
            RdMap.write(ctx, buffer, value._feedCredentials)
            RdOptionalProperty.write(ctx, buffer, value._configFiles)
            RdSignal.write(ctx, buffer, value._updateFeed)
            RdSignal.write(ctx, buffer, value._deleteFeed)
            RdSignal.write(ctx, buffer, value._addFeed)
            RdOptionalProperty.write(ctx, buffer, value._ultraConfig)
            RdOptionalProperty.write(ctx, buffer, value._selectedFeeds)
        }
        
        
    }
    //fields
    val reload: ISignal<Unit> get() = _reload
    /**
     * Each getter hands out the private member through an interface type (ISignal, IOptProperty or
     * IMutableViewableMap), so callers can fire, set or observe a member but cannot replace the
     * instance that is registered and serialized.
     */
    val detailedInfo: IOptProperty<String> get() = _detailedInfo
    val knownFeeds: IOptProperty<List<RdNuGetFeed>> get() = _knownFeeds
    val feedCredentials: IMutableViewableMap<String, RdNuGetFeedCredentials> get() = _feedCredentials
    val configFiles: IOptProperty<List<RdNuGetConfigFile>> get() = _configFiles
    val updateFeed: ISignal<RdNuGetConfigUpdateFeedArgs> get() = _updateFeed
    val deleteFeed: ISignal<RdNuGetConfigDeleteFeedArgs> get() = _deleteFeed
    val addFeed: ISignal<RdNuGetConfigAddFeedArgs> get() = _addFeed
    val ultraConfig: IOptProperty<RdNuGetUltraConfig> get() = _ultraConfig
    val selectedFeeds: IOptProperty<List<String>> get() = _selectedFeeds
    //initializer
    init {
        // Only these four members get optimizeNested set to true. configFiles, ultraConfig and the
        // signals keep whatever value their own classes give by default.
        _detailedInfo.optimizeNested = true
        _knownFeeds.optimizeNested = true
        _feedCredentials.optimizeNested = true
        _selectedFeeds.optimizeNested = true
    }
    
    /**
     * Registering each member in bindableChildren lets RdBindableBase bind it together with this
     * model, with the string as the child's name. The names match the public property names, and a
     * member left out of this list would not be bound with the model.
     */
    init {
        bindableChildren.add("reload" to _reload)
        bindableChildren.add("detailedInfo" to _detailedInfo)
        bindableChildren.add("knownFeeds" to _knownFeeds)
        bindableChildren.add("feedCredentials" to _feedCredentials)
        bindableChildren.add("configFiles" to _configFiles)
        bindableChildren.add("updateFeed" to _updateFeed)
        bindableChildren.add("deleteFeed" to _deleteFeed)
        bindableChildren.add("addFeed" to _addFeed)
        bindableChildren.add("ultraConfig" to _ultraConfig)
        bindableChildren.add("selectedFeeds" to _selectedFeeds)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<List<RdNuGetFeed>>(feedListSerializer),
        RdMap<String, RdNuGetFeedCredentials>(FrameworkMarshallers.String, RdNuGetFeedCredentials),
        RdOptionalProperty<List<RdNuGetConfigFile>>(configFileListSerializer),
        RdSignal<RdNuGetConfigUpdateFeedArgs>(RdNuGetConfigUpdateFeedArgs),
        RdSignal<RdNuGetConfigDeleteFeedArgs>(RdNuGetConfigDeleteFeedArgs),
        RdSignal<RdNuGetConfigAddFeedArgs>(RdNuGetConfigAddFeedArgs),
        RdOptionalProperty<RdNuGetUltraConfig>(RdNuGetUltraConfig),
        RdOptionalProperty<List<String>>(stringListSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // The output has a header line, then one indented "name = value" line per member in
        // declaration order, each value printed by the member's own print method, and finally a
        // closing parenthesis.
        printer.println("RdNuGetConfigManager (")
        printer.indent {
            print("reload = "); _reload.print(printer); println()
            print("detailedInfo = "); _detailedInfo.print(printer); println()
            print("knownFeeds = "); _knownFeeds.print(printer); println()
            print("feedCredentials = "); _feedCredentials.print(printer); println()
            print("configFiles = "); _configFiles.print(printer); println()
            print("updateFeed = "); _updateFeed.print(printer); println()
            print("deleteFeed = "); _deleteFeed.print(printer); println()
            print("addFeed = "); _addFeed.print(printer); println()
            print("ultraConfig = "); _ultraConfig.print(printer); println()
            print("selectedFeeds = "); _selectedFeeds.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, so a caller that prints this model
        // inside another one can continue on the same line.
        printer.print(")")
    }
}
