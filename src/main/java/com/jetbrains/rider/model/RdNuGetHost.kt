/*
 * Defines one NuGet protocol model as an RdExtBase extension whose children are signals, a map,
 * optional properties and nested models, each built with the marshaller that encodes its values.
 * The public no-argument constructor creates every child in a fixed positional order and passes
 * them to the private primary constructor. Its init blocks then first tune the optional properties
 * and afterwards register every child by name in bindableChildren. The companion registers the
 * serializers for all types the model carries and holds the two list serializers that the
 * constructor needs. Callers use the public interface views, never the private underscore fields,
 * and print dumps the whole tree in declaration order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.notifications.RdNotificationEntry
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Takes every child positionally as a concrete rd object, so the arguments in the secondary
 * constructor must stay in exactly this order and these types. Nested models such as
 * nuGetOperator, configManager, caches, stateInfo and credentialProvider are public vals as they
 * are; plain signals and properties stay private behind narrower views.
 */
class RdNuGetHost private constructor(
    private val _clearCache: RdSignal<Unit>,
    private val _log: RdSignal<List<RdNuGetLogMessage>>,
    private val _viewModelLog: RdSignal<String>,
    private val _notify: RdSignal<RdNotificationEntry>,
    val nuGetOperator: RdNuGetOperator,
    private val _zeroLatencyUpdate: RdSignal<Unit>,
    private val _zeroLatencyUpdateFinished: RdSignal<Unit>,
    private val _projectInfos: RdMap<Int, RdNuGetProjectInfo>,
    private val _contextProjectId: RdOptionalProperty<Int>,
    private val _searchTerm: RdOptionalProperty<String>,
    private val _foundPackages: RdOptionalProperty<List<RdNuGetSmartMetadata>>,
    private val _targetPackageId: RdOptionalProperty<String>,
    private val _targetPackageVersion: RdOptionalProperty<String>,
    private val _targetPackageFeedId: RdOptionalProperty<String>,
    private val _targetPackageDetails: RdOptionalProperty<RdNuGetTargetPackageDetails>,
    private val _includePrerelease: RdOptionalProperty<Boolean>,
    private val _includeUnlisted: RdOptionalProperty<Boolean>,
    private val _dependencyBehavior: RdOptionalProperty<RdNuGetDependencyBehavior>,
    private val _fileConflictAction: RdOptionalProperty<RdNuGetFileConflictAction>,
    private val _removeDependencies: RdOptionalProperty<Boolean>,
    private val _forceRemove: RdOptionalProperty<Boolean>,
    private val _versionConstraints: RdOptionalProperty<RdNuGetVersionConstraints>,
    private val _enabled: RdOptionalProperty<Boolean>,
    val configManager: RdNuGetConfigManager,
    private val _status: RdSignal<String>,
    private val _isLoaded: RdOptionalProperty<Boolean>,
    private val _disableContentFileReader: RdOptionalProperty<Boolean>,
    val caches: RdNuGetCaches,
    val stateInfo: RdNuGetStateInfo,
    private val _verifyPackageSpecs: RdSignal<Int>,
    private val _verifyPackageSpecsFinish: RdSignal<RdNuGetVerifyPackageSpecsResult>,
    val credentialProvider: RdCredentialProvider
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers every type the model can carry, including request, feed, config and credential
         * types that no field of this class declares directly. Types passed with .marshaller use a
         * separate marshaller object, while the rest pass their companion, which itself acts as
         * the serializer.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RdNuGetDependencyBehavior.marshaller)
            serializers.register(RdNuGetFileConflictAction.marshaller)
            serializers.register(RdNuGetVersionConstraints.marshaller)
            // Passing the bare type name hands over its companion object, the same way
            // RdNuGetTargetPackageDetails and RdNuGetProjectInfo are handed to their children in
            // the secondary constructor.
            serializers.register(RdNuGetVersionRange)
            serializers.register(RdNuGetPackageIdentity)
            serializers.register(RdNuGetFramework)
            serializers.register(RdNuGetPackageDependency)
            serializers.register(RdNuGetPackageDependencyGroup)
            serializers.register(RdNuGetPackageMetadata)
            serializers.register(RdNuGetSmartMetadata)
            serializers.register(RdNuGetPackageSource)
            serializers.register(RdNuGetProjects)
            serializers.register(RdNuGetInstallOneRequest)
            serializers.register(RdNuGetNotificationMode.marshaller)
            serializers.register(RdNuGetRestoreStrategy.marshaller)
            serializers.register(RdNuGetLogMessage)
            serializers.register(RdNuGetOperator)
            serializers.register(RdNuGetProjectInfo)
            serializers.register(RdNuGetTargetPackageDetails)
            serializers.register(RdNuGetConfigManager)
            serializers.register(RdNuGetCaches)
            serializers.register(RdNuGetStateInfo)
            serializers.register(RdNuGetVerifyPackageSpecsResult)
            serializers.register(RdCredentialProvider)
            serializers.register(RdCredentialProviderCredential)
            serializers.register(RdNuGetRemoteVersion)
            serializers.register(RdNuGetLogLevel.marshaller)
            
            serializers.register(RdNuGetInstallRequest)
            serializers.register(RdNuGetUninstallRequest)
            serializers.register(RdNuGetRestoreRequest)
            serializers.register(RdNuGetVersionsInFeed)
            serializers.register(RdNuGetFeed)
            
            serializers.register(RdNuGetFeedCredentials)
            serializers.register(RdNuGetFeedDetails)
            serializers.register(RdNuGetConfigFile)
            serializers.register(RdNuGetConfigUpdateFeedArgs)
            serializers.register(RdNuGetConfigDeleteFeedArgs)
            serializers.register(RdNuGetConfigAddFeedArgs)
            serializers.register(RdNuGetUltraConfig)
            serializers.register(RdNuGetCacheFolder)
            
            serializers.register(RdCredentialProviderGetCredentialsArgs)
            serializers.register(RdCredentialProviderGetCredentialsResponse)
            serializers.register(RdCredentialProviderGetCredentialStatus.marshaller)
            
            serializers.register(RdNuGetRestoreConsent)
        }
        
        // length-prefixed list of log messages
        private val __RdNuGetLogMessageListSerializer = object : ISerializer<List<RdNuGetLogMessage>> {
            // Reads a 32-bit count and then exactly that many messages back to back. For a count
            // of 3 it calls RdNuGetLogMessage.read three times and returns a list of size 3. A
            // count of 0 makes the range 1..0 empty and yields an empty list, and a negative count
            // throws before the list is created.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<RdNuGetLogMessage> {
                val size = buffer.readInt()
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                // The list is sized to the count up front, before any entry has been read from the
                // buffer.
                val list = ArrayList<RdNuGetLogMessage>(size)
                // The range 1..size is inclusive, so it runs exactly size times; the index itself
                // is unused.
                for (i in 1..size) list.add(RdNuGetLogMessage.read(ctx, buffer))
                return list
            }
            
            // Mirrors read by writing value.size as the count, then each element in iteration
            // order, so read and write must change together or the two sides will misalign.
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<RdNuGetLogMessage>) {
                buffer.writeInt(value.size)
                for (item in value) RdNuGetLogMessage.write(ctx, buffer, item)
            }
        }
        
        // length-prefixed list of package metadata
        private val __RdNuGetSmartMetadataListSerializer = object : ISerializer<List<RdNuGetSmartMetadata>> {
            // Same layout as the log message list: a 32-bit count, then each entry read through
            // RdNuGetSmartMetadata.read. A count of 0 gives an empty list and a negative one
            // throws.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<RdNuGetSmartMetadata> {
                val size = buffer.readInt()
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val list = ArrayList<RdNuGetSmartMetadata>(size)
                for (i in 1..size) list.add(RdNuGetSmartMetadata.read(ctx, buffer))
                return list
            }
            
            // Writes the count first and then each element, matching the read order above;
            // foundPackages is the only child built with this serializer.
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<RdNuGetSmartMetadata>) {
                buffer.writeInt(value.size)
                for (item in value) RdNuGetSmartMetadata.write(ctx, buffer, item)
            }
        }
        
    }
    
    // Points the base class at the companion, so the registrations in registerSerializersCore are
    // the ones tied to this model.
    override val serializersOwner: ISerializersOwner get() = Companion
    
    // Returns one fixed constant on every call. Nothing in this class derives it from the fields,
    // so changing the model's shape does not update it by itself.
    override val serializationHash: Long get() = -7472112394804856637L
    
    //fields
    val clearCache: ISignal<Unit> get() = _clearCache
    // Each signal is exposed either as an ISignal, which this side may also fire (clearCache,
    // zeroLatencyUpdate, verifyPackageSpecs), or as an ISource, which only allows listening (log,
    // viewModelLog, notify, status and the two Finished signals).
    val log: ISource<List<RdNuGetLogMessage>> get() = _log
    val viewModelLog: ISource<String> get() = _viewModelLog
    val notify: ISource<RdNotificationEntry> get() = _notify
    val zeroLatencyUpdate: ISignal<Unit> get() = _zeroLatencyUpdate
    val zeroLatencyUpdateFinished: ISource<Unit> get() = _zeroLatencyUpdateFinished
    // Exposed as a mutable viewable map keyed by Int, the same key type contextProjectId holds,
    // with values encoded by RdNuGetProjectInfo.
    val projectInfos: IMutableViewableMap<Int, RdNuGetProjectInfo> get() = _projectInfos
    // Optional properties start without a value and are exposed as IOptProperty, so holders of
    // this object can both read and set them.
    val contextProjectId: IOptProperty<Int> get() = _contextProjectId
    val searchTerm: IOptProperty<String> get() = _searchTerm
    val foundPackages: IOptProperty<List<RdNuGetSmartMetadata>> get() = _foundPackages
    val targetPackageId: IOptProperty<String> get() = _targetPackageId
    val targetPackageVersion: IOptProperty<String> get() = _targetPackageVersion
    val targetPackageFeedId: IOptProperty<String> get() = _targetPackageFeedId
    val targetPackageDetails: IOptProperty<RdNuGetTargetPackageDetails> get() = _targetPackageDetails
    val includePrerelease: IOptProperty<Boolean> get() = _includePrerelease
    val includeUnlisted: IOptProperty<Boolean> get() = _includeUnlisted
    val dependencyBehavior: IOptProperty<RdNuGetDependencyBehavior> get() = _dependencyBehavior
    val fileConflictAction: IOptProperty<RdNuGetFileConflictAction> get() = _fileConflictAction
    val removeDependencies: IOptProperty<Boolean> get() = _removeDependencies
    val forceRemove: IOptProperty<Boolean> get() = _forceRemove
    val versionConstraints: IOptProperty<RdNuGetVersionConstraints> get() = _versionConstraints
    val enabled: IOptProperty<Boolean> get() = _enabled
    val status: ISource<String> get() = _status
    // isLoaded is the only optional property handed out as a read-only IOptPropertyView, so it
    // cannot be set through this public API.
    val isLoaded: IOptPropertyView<Boolean> get() = _isLoaded
    val disableContentFileReader: IOptProperty<Boolean> get() = _disableContentFileReader
    val verifyPackageSpecs: ISignal<Int> get() = _verifyPackageSpecs
    val verifyPackageSpecsFinish: ISource<RdNuGetVerifyPackageSpecsResult> get() = _verifyPackageSpecsFinish
    
    //initializer
    init {
        // Calls setOptimizeNested(true) on every optional property except targetPackageDetails.
        // Init blocks run top to bottom after the constructor properties are assigned, so this
        // runs before any child is added to bindableChildren below.
        _contextProjectId.setOptimizeNested(true)
        _searchTerm.setOptimizeNested(true)
        _foundPackages.setOptimizeNested(true)
        _targetPackageId.setOptimizeNested(true)
        _targetPackageVersion.setOptimizeNested(true)
        _targetPackageFeedId.setOptimizeNested(true)
        _includePrerelease.setOptimizeNested(true)
        _includeUnlisted.setOptimizeNested(true)
        _dependencyBehavior.setOptimizeNested(true)
        _fileConflictAction.setOptimizeNested(true)
        _removeDependencies.setOptimizeNested(true)
        _forceRemove.setOptimizeNested(true)
        _versionConstraints.setOptimizeNested(true)
        _enabled.setOptimizeNested(true)
        _isLoaded.setOptimizeNested(true)
        _disableContentFileReader.setOptimizeNested(true)
    }
    
    init {
        // Adds each child under a string key equal to its field name; nested models are added the
        // same way as signals and properties. The keys are plain strings, so renaming a field
        // leaves its key unchanged unless this line is edited as well.
        bindableChildren.add("clearCache" to _clearCache)
        bindableChildren.add("log" to _log)
        bindableChildren.add("viewModelLog" to _viewModelLog)
        bindableChildren.add("notify" to _notify)
        bindableChildren.add("nuGetOperator" to nuGetOperator)
        bindableChildren.add("zeroLatencyUpdate" to _zeroLatencyUpdate)
        bindableChildren.add("zeroLatencyUpdateFinished" to _zeroLatencyUpdateFinished)
        bindableChildren.add("projectInfos" to _projectInfos)
        bindableChildren.add("contextProjectId" to _contextProjectId)
        bindableChildren.add("searchTerm" to _searchTerm)
        bindableChildren.add("foundPackages" to _foundPackages)
        bindableChildren.add("targetPackageId" to _targetPackageId)
        bindableChildren.add("targetPackageVersion" to _targetPackageVersion)
        bindableChildren.add("targetPackageFeedId" to _targetPackageFeedId)
        bindableChildren.add("targetPackageDetails" to _targetPackageDetails)
        bindableChildren.add("includePrerelease" to _includePrerelease)
        bindableChildren.add("includeUnlisted" to _includeUnlisted)
        bindableChildren.add("dependencyBehavior" to _dependencyBehavior)
        bindableChildren.add("fileConflictAction" to _fileConflictAction)
        bindableChildren.add("removeDependencies" to _removeDependencies)
        bindableChildren.add("forceRemove" to _forceRemove)
        bindableChildren.add("versionConstraints" to _versionConstraints)
        bindableChildren.add("enabled" to _enabled)
        bindableChildren.add("configManager" to configManager)
        bindableChildren.add("status" to _status)
        bindableChildren.add("isLoaded" to _isLoaded)
        bindableChildren.add("disableContentFileReader" to _disableContentFileReader)
        bindableChildren.add("caches" to caches)
        bindableChildren.add("stateInfo" to stateInfo)
        bindableChildren.add("verifyPackageSpecs" to _verifyPackageSpecs)
        bindableChildren.add("verifyPackageSpecsFinish" to _verifyPackageSpecsFinish)
        bindableChildren.add("credentialProvider" to credentialProvider)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<List<RdNuGetLogMessage>>(__RdNuGetLogMessageListSerializer),
        RdSignal<String>(FrameworkMarshallers.String),
        RdSignal<RdNotificationEntry>(RdNotificationEntry),
        RdNuGetOperator(),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdMap<Int, RdNuGetProjectInfo>(FrameworkMarshallers.Int, RdNuGetProjectInfo),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<List<RdNuGetSmartMetadata>>(__RdNuGetSmartMetadataListSerializer),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<RdNuGetTargetPackageDetails>(RdNuGetTargetPackageDetails),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<RdNuGetDependencyBehavior>(RdNuGetDependencyBehavior.marshaller),
        RdOptionalProperty<RdNuGetFileConflictAction>(RdNuGetFileConflictAction.marshaller),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<RdNuGetVersionConstraints>(RdNuGetVersionConstraints.marshaller),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdNuGetConfigManager(),
        RdSignal<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdNuGetCaches(),
        RdNuGetStateInfo(),
        RdSignal<Int>(FrameworkMarshallers.Int),
        RdSignal<RdNuGetVerifyPackageSpecsResult>(RdNuGetVerifyPackageSpecsResult),
        RdCredentialProvider()
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Writes the header, then, inside printer.indent, one line per child in the form name =
        // value using that child's own print. Nested models therefore print their own trees one
        // level deeper, and the print and println calls in the lambda resolve to the printer.
        printer.println("RdNuGetHost (")
        printer.indent {
            print("clearCache = "); _clearCache.print(printer); println()
            print("log = "); _log.print(printer); println()
            print("viewModelLog = "); _viewModelLog.print(printer); println()
            print("notify = "); _notify.print(printer); println()
            print("nuGetOperator = "); nuGetOperator.print(printer); println()
            print("zeroLatencyUpdate = "); _zeroLatencyUpdate.print(printer); println()
            print("zeroLatencyUpdateFinished = "); _zeroLatencyUpdateFinished.print(printer); println()
            print("projectInfos = "); _projectInfos.print(printer); println()
            print("contextProjectId = "); _contextProjectId.print(printer); println()
            print("searchTerm = "); _searchTerm.print(printer); println()
            print("foundPackages = "); _foundPackages.print(printer); println()
            print("targetPackageId = "); _targetPackageId.print(printer); println()
            print("targetPackageVersion = "); _targetPackageVersion.print(printer); println()
            print("targetPackageFeedId = "); _targetPackageFeedId.print(printer); println()
            print("targetPackageDetails = "); _targetPackageDetails.print(printer); println()
            print("includePrerelease = "); _includePrerelease.print(printer); println()
            print("includeUnlisted = "); _includeUnlisted.print(printer); println()
            print("dependencyBehavior = "); _dependencyBehavior.print(printer); println()
            print("fileConflictAction = "); _fileConflictAction.print(printer); println()
            print("removeDependencies = "); _removeDependencies.print(printer); println()
            print("forceRemove = "); _forceRemove.print(printer); println()
            print("versionConstraints = "); _versionConstraints.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("configManager = "); configManager.print(printer); println()
            print("status = "); _status.print(printer); println()
            print("isLoaded = "); _isLoaded.print(printer); println()
            print("disableContentFileReader = "); _disableContentFileReader.print(printer); println()
            print("caches = "); caches.print(printer); println()
            print("stateInfo = "); stateInfo.print(printer); println()
            print("verifyPackageSpecs = "); _verifyPackageSpecs.print(printer); println()
            print("verifyPackageSpecsFinish = "); _verifyPackageSpecsFinish.print(printer); println()
            print("credentialProvider = "); credentialProvider.print(printer); println()
        }
        // Closes with a bare parenthesis and no newline, leaving any line break to the caller.
        printer.print(")")
    }
}
