/*
 * Defines the file-system model shared between two processes as an RdExtBase extension. Endpoints
 * cover creating, deleting, moving, copying and refreshing; each takes a request of its first type
 * and answers with its second. A nullable syncRequest property, a change signal carrying delta
 * batches, a map of external roots keyed by Int and a readiness flag carry the shared state. Init
 * registers all eleven children by name so they bind with the model. The companion registers the
 * serializers of every custom type these children carry, and serializersOwner points the extension
 * at it.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.IViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The primary constructor is private; the no-argument constructor creates every child with its
 * serializers.
 */
class FileSystemModel private constructor(
    private val _createFile: RdEndpoint<String, RdOperationResult>,
    private val _createDirectory: RdEndpoint<String, RdOperationResult>,
    private val _delete: RdEndpoint<String, RdOperationResult>,
    private val _move: RdEndpoint<RdFromTo, RdOperationResult>,
    private val _copy: RdEndpoint<RdFromTo, RdOperationResult>,
    private val _refreshPaths: RdEndpoint<RdRefreshRequest, Unit>,
    private val _refreshFiles: RdEndpoint<FilesToSave, Boolean>,
    private val _syncRequest: RdProperty<RdSyncRequest?>,
    private val _change: RdSignal<RdDeltaBatch>,
    private val _externalRoots: RdMap<Int, RdExternalRoot>,
    private val _fileSystemTrackerReady: RdOptionalProperty<Boolean>
) : RdExtBase() {
    
    companion object : ISerializersOwner {
        
        /**
         * Each custom type used by the children is registered here so its values can be written
         * and read; RdDeltaType is added through its marshaller.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RdFromTo)
            serializers.register(FileToSave)
            serializers.register(FilesToSave)
            serializers.register(RdRefreshRequest)
            serializers.register(RdDelta)
            serializers.register(RdDeltaBatch)
            serializers.register(RdOperationResult)
            serializers.register(RdExternalRoot)
            serializers.register(RdSyncRequest)
            serializers.register(RdDeltaType.marshaller)
        }
        
        // A presence flag precedes the value
        private val rdSyncRequestNullableSerializer : ISerializer<RdSyncRequest?> = object : ISerializer<RdSyncRequest?> {
            // Reads the presence flag first: false yields null without consuming more bytes, and
            // true reads a full RdSyncRequest, matching the layout writeNullable produces.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSyncRequest? {
                return if (!buffer.readBoolean()) null else RdSyncRequest.read(ctx, buffer)
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSyncRequest?) {
                buffer.writeNullable(value) { elem -> RdSyncRequest.write(ctx, buffer, elem) }
            }
        }
        
    }
    /**
     * Returning the companion ties this model to the serializers registered in
     * registerSerializersCore.
     */
    override val serializersOwner: ISerializersOwner
        get() = FileSystemModel
    override val serializationHash: Long
        get() = 3109107820882792771L
    
    /**
     * Endpoints are exposed with their concrete RdEndpoint type, while the remaining children are
     * exposed further down through reactive interfaces.
     */
    val createFile : RdEndpoint<String, RdOperationResult>
        get() = _createFile
    val createDirectory : RdEndpoint<String, RdOperationResult>
        get() = _createDirectory
    val delete : RdEndpoint<String, RdOperationResult>
        get() = _delete
    val move : RdEndpoint<RdFromTo, RdOperationResult>
        get() = _move
    val copy : RdEndpoint<RdFromTo, RdOperationResult>
        get() = _copy
    val refreshPaths : RdEndpoint<RdRefreshRequest, Unit>
        get() = _refreshPaths
    val refreshFiles : RdEndpoint<FilesToSave, Boolean>
        get() = _refreshFiles
    
    init {
        // optimizeNested is set only on the external-roots map and the readiness flag.
        _externalRoots.optimizeNested = true
        _fileSystemTrackerReady.optimizeNested = true
        // Children are registered in constructor order, including those whose public views are
        // declared after this block.
        bindableChildren.add("createFile" to _createFile)
        bindableChildren.add("createDirectory" to _createDirectory)
        bindableChildren.add("delete" to _delete)
        bindableChildren.add("move" to _move)
        bindableChildren.add("copy" to _copy)
        bindableChildren.add("refreshPaths" to _refreshPaths)
        bindableChildren.add("refreshFiles" to _refreshFiles)
        bindableChildren.add("syncRequest" to _syncRequest)
        bindableChildren.add("change" to _change)
        bindableChildren.add("externalRoots" to _externalRoots)
        bindableChildren.add("fileSystemTrackerReady" to _fileSystemTrackerReady)
    }
    
    /**
     * A mutable property that starts as null, which the nullable serializer writes as a single
     * false flag.
     */
    val syncRequest : IProperty<RdSyncRequest?>
        get() = _syncRequest
    val change : ISignal<RdDeltaBatch>
        get() = _change
    /**
     * Keys are Int and values are RdExternalRoot, each read with its own marshaller.
     */
    val externalRoots : IViewableMap<Int, RdExternalRoot>
        get() = _externalRoots
    /**
     * Optional, so it holds no value until one is set, unlike syncRequest, which always holds one,
     * possibly null.
     */
    val fileSystemTrackerReady : IOptProperty<Boolean>
        get() = _fileSystemTrackerReady
    /**
     * Each child gets the serializers for its request, response, key or value types;
     * FrameworkMarshallers.Void pairs with refreshPaths' Unit response and Bool with refreshFiles'
     * Boolean.
     */
    constructor() : this(
        RdEndpoint(FrameworkMarshallers.String, RdOperationResult),
        RdEndpoint(FrameworkMarshallers.String, RdOperationResult),
        RdEndpoint(FrameworkMarshallers.String, RdOperationResult),
        RdEndpoint(RdFromTo, RdOperationResult),
        RdEndpoint(RdFromTo, RdOperationResult),
        RdEndpoint(RdRefreshRequest, FrameworkMarshallers.Void),
        RdEndpoint(FilesToSave, FrameworkMarshallers.Bool),
        RdProperty<RdSyncRequest?>(null,
            rdSyncRequestNullableSerializer),
        RdSignal(RdDeltaBatch),
        RdMap(FrameworkMarshallers.Int, RdExternalRoot),
        RdOptionalProperty(FrameworkMarshallers.Bool)
    )
    /**
     * Prints each child on its own indented line, in declaration order.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("FileSystemModel (")
        printer.indent {
            print("createFile = "); _createFile.print(printer); println()
            print("createDirectory = "); _createDirectory.print(printer); println()
            print("delete = "); _delete.print(printer); println()
            print("move = "); _move.print(printer); println()
            print("copy = "); _copy.print(printer); println()
            print("refreshPaths = "); _refreshPaths.print(printer); println()
            print("refreshFiles = "); _refreshFiles.print(printer); println()
            print("syncRequest = "); _syncRequest.print(printer); println()
            print("change = "); _change.print(printer); println()
            print("externalRoots = "); _externalRoots.print(printer); println()
            print("fileSystemTrackerReady = "); _fileSystemTrackerReady.print(printer); println()
        }
        printer.print(")")
    }
}
