/*
 * A protocol extension model with two members: a nullable property holding the current project
 * template session, and a call that sends a solution-file expansion command and returns nothing.
 * Its companion registers the marshallers for every related model type. The companion's create is
 * the only way to obtain an instance, because both constructors are private. The no-argument
 * constructor builds the two members with their serializers. The init block lists those members as
 * bindable children, so binding the model to a protocol also binds them.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class ProjectTemplatesModel private constructor(
    private val _session: RdProperty<com.jetbrains.rider.model.RdProjectTemplateSession?>,
    private val _expandSolutionFile: RdCall<com.jetbrains.rider.model.RdExpandSolutionFileCommand, Unit>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Each model type is registered through its companion marshaller, except
         * RdTextParameterStyle, which is registered through its marshaller property.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(com.jetbrains.rider.model.RdFileToOpen)
            serializers.register(com.jetbrains.rider.model.RdStringPair)
            serializers.register(com.jetbrains.rider.model.RdProjectTemplate)
            serializers.register(com.jetbrains.rider.model.RdProjectTemplateGroupOption)
            serializers.register(com.jetbrains.rider.model.RdProjectTemplateGroupParameter)
            serializers.register(com.jetbrains.rider.model.RdProjectTemplateTextParameter)
            serializers.register(com.jetbrains.rider.model.RdProjectTemplateInvalidParameter)
            serializers.register(com.jetbrains.rider.model.RdNoDotNetCoreMessage)
            serializers.register(com.jetbrains.rider.model.RdProjectTemplateCategory)
            serializers.register(com.jetbrains.rider.model.RdProjectTemplatePlatform)
            serializers.register(com.jetbrains.rider.model.RdExpandProjectTemplateCommand)
            serializers.register(com.jetbrains.rider.model.RdExpandProjectTemplateInfo)
            serializers.register(com.jetbrains.rider.model.RdExpandProjectTemplateResult)
            serializers.register(com.jetbrains.rider.model.RdExpandSolutionFileCommand)
            serializers.register(com.jetbrains.rider.model.RdProjectTemplateSource)
            serializers.register(com.jetbrains.rider.model.RdProjectTemplateSession)
            serializers.register(com.jetbrains.rider.model.RdTextParameterStyle.marshaller)
        }
        
        /**
         * The model first gets an id mixed from RdId.Null and its name, and is then bound to the
         * protocol for the given lifetime under that same name.
         */
        fun create(lifetime: Lifetime, protocol: IProtocol): ProjectTemplatesModel  {
            // IdeRoot's serializers are registered with the protocol's serializer set before the
            // model is built.
            IdeRoot.register(protocol.serializers)
            
            return ProjectTemplatesModel().apply {
                identify(protocol.identity, RdId.Null.mix("ProjectTemplatesModel"))
                bind(lifetime, protocol, "ProjectTemplatesModel")
            }
        }
        
        // Optional session: a presence flag followed by the session itself
        private val __RdProjectTemplateSessionNullableSerializer : ISerializer<com.jetbrains.rider.model.RdProjectTemplateSession?> = object : ISerializer<com.jetbrains.rider.model.RdProjectTemplateSession?>{
            
            // A false flag yields null and consumes nothing further from the buffer, while true
            // means a full session follows.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): com.jetbrains.rider.model.RdProjectTemplateSession?  {
                return if (buffer.readBoolean()) com.jetbrains.rider.model.RdProjectTemplateSession.read(ctx, buffer) else null
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: com.jetbrains.rider.model.RdProjectTemplateSession?)  {
                // This must stay paired with read above, which expects the presence flag first and
                // the session only when the value is non-null.
                buffer.writeNullable(value){ com.jetbrains.rider.model.RdProjectTemplateSession.write(ctx, buffer, it)}
            }
        }
        
    }
    /**
     * Points the framework at the companion, so its registrations apply to this model.
     */
    override val serializersOwner: ISerializersOwner get() = ProjectTemplatesModel
    override val serializationHash: Long get() = 60245093967705087L
    
    //fields
    val session: IProperty<com.jetbrains.rider.model.RdProjectTemplateSession?> get() = _session
    /**
     * The public members expose only the property and call interfaces over the private fields, so
     * outside code cannot replace the members themselves.
     */
    val expandSolutionFile: IRdCall<com.jetbrains.rider.model.RdExpandSolutionFileCommand, Unit> get() = _expandSolutionFile
    //initializer
    init {
        // These names label each child when it is bound together with the model.
        bindableChildren.add("session" to _session)
        bindableChildren.add("expandSolutionFile" to _expandSolutionFile)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdProperty<com.jetbrains.rider.model.RdProjectTemplateSession?>(null, __RdProjectTemplateSessionNullableSerializer),
        RdCall<com.jetbrains.rider.model.RdExpandSolutionFileCommand, Unit>(com.jetbrains.rider.model.RdExpandSolutionFileCommand, FrameworkMarshallers.Void)
    
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Each child prints itself, so the output shows the property and call objects, not plain
        // values.
        printer.println("ProjectTemplatesModel (")
        printer.indent {
            print("session = "); _session.print(printer); println()
            print("expandSolutionFile = "); _expandSolutionFile.print(printer); println()
        }
        printer.print(")")
    }
}
