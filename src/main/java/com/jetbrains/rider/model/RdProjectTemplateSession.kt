/*
 * Describes a bindable session that carries a fixed list of template source locations, a reactive
 * property holding the available template platforms, and a call that turns an expand command into
 * a result. The companion marshaller writes fields in one fixed order: the id, the source count
 * and each source, the property, then the call. Read must mirror that order exactly. The public
 * constructor starts the property at null and creates a fresh call, while read rebuilds both from
 * the buffer through the private constructor.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

class RdProjectTemplateSession private constructor(
    _templateSources: List<com.jetbrains.rider.model.RdProjectTemplateSource>,
    _templates: RdProperty<List<com.jetbrains.rider.model.RdProjectTemplatePlatform>?>,
    _expandProjectTemplate: com.jetbrains.rider.framework.impl.RdCall<com.jetbrains.rider.model.RdExpandProjectTemplateCommand, com.jetbrains.rider.model.RdExpandProjectTemplateResult>
) : com.jetbrains.rider.framework.base.RdBindableBase() {
    //companion
    
    companion object : com.jetbrains.rider.framework.IMarshaller<RdProjectTemplateSession> {
        override val _type: Class<RdProjectTemplateSession> = RdProjectTemplateSession::class.java
        
        /**
         * The id is read first but applied last through withId, after the constructor has built
         * the object.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTemplateSession {
            val _id = RdId.read(buffer)
            val templateSourcesSize = buffer.readInt()
            // A negative count is rejected before it reaches ArrayList as a capacity; a count of 0
            // leaves the loop empty and yields an empty list.
            if (templateSourcesSize < 0) throw NullPointerException("Length of array is negative: $templateSourcesSize")
            val templateSources = ArrayList<com.jetbrains.rider.model.RdProjectTemplateSource>(templateSourcesSize)
            // The range only sets how many times the loop runs, so with a count of 3, three
            // sources are read in buffer order.
            for (i in 1..templateSourcesSize) templateSources.add(com.jetbrains.rider.model.RdProjectTemplateSource.read(ctx, buffer))
            // The property is decoded with the nullable list serializer, so its value may arrive
            // as null as well as a list.
            val templates = RdProperty.read(ctx, buffer, RdProjectTemplateSession.templatePlatformListSerializer)
            val expandProjectTemplate = RdCall.read(ctx, buffer, com.jetbrains.rider.model.RdExpandProjectTemplateCommand, com.jetbrains.rider.model.RdExpandProjectTemplateResult)
            return RdProjectTemplateSession(templateSources, templates, expandProjectTemplate).withId(_id)
        }
        
        /**
         * Sources are written as a length prefix followed by each element, matching the loop in
         * read; templates and the call are written through their private backing fields rather
         * than their read-only views.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTemplateSession)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.templateSources.size)
            for (v in value.templateSources) com.jetbrains.rider.model.RdProjectTemplateSource.write(ctx, buffer, v)
            RdProperty.write(ctx, buffer, value._templates)
            RdCall.write(ctx, buffer, value._expandProjectTemplate)
        }
        
        private val platformSerializer = RdProjectTemplatePlatform
        
        /**
         * Encodes a non-null list as an int length followed by each platform; read applies the
         * same negative-length check used for sources.
         */
        private val platformListSerializer = object : ISerializer<List<RdProjectTemplatePlatform>> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<RdProjectTemplatePlatform> {
                val size = buffer.readInt()
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val list = ArrayList<RdProjectTemplatePlatform>(size)
                for (i in 1..size) list.add(platformSerializer.read(ctx, buffer))
                return list
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<RdProjectTemplatePlatform>) {
                buffer.writeInt(value.size)
                value.forEach { platformSerializer.write(ctx, buffer, it) }
            }
        }
        
        /**
         * Adds a leading boolean to the list encoding: read takes true as "a list follows" and
         * false as null, and write leaves the flag to writeNullable.
         */
        private val __RdProjectTemplatePlatformListNullableSerializer = object : ISerializer<List<RdProjectTemplatePlatform>?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<RdProjectTemplatePlatform>? {
                return if(buffer.readBoolean()) {platformListSerializer.read(ctx, buffer)} else null
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<RdProjectTemplatePlatform>?) {
                buffer.writeNullable(value) {platformListSerializer.write(ctx, buffer, it)}
            }
        }
        
        /**
         * Used both by read and by the public constructor, so both sides of the property agree on
         * the wire form.
         */
        private val templatePlatformListSerializer: ISerializer<List<com.jetbrains.rider.model.RdProjectTemplatePlatform>?> get() = __RdProjectTemplatePlatformListNullableSerializer
        
    }
    //fields
    val templateSources: List<com.jetbrains.rider.model.RdProjectTemplateSource> = _templateSources
    
    private val _templates: RdProperty<List<com.jetbrains.rider.model.RdProjectTemplatePlatform>?> = _templates
    /**
     * The mutable RdProperty stays private; outside code only sees it through this view, and the
     * call below is exposed the same way.
     */
    val templates: IPropertyView<List<com.jetbrains.rider.model.RdProjectTemplatePlatform>?> get() = _templates
    private val _expandProjectTemplate: com.jetbrains.rider.framework.impl.RdCall<com.jetbrains.rider.model.RdExpandProjectTemplateCommand, com.jetbrains.rider.model.RdExpandProjectTemplateResult> = _expandProjectTemplate
    val expandProjectTemplate: com.jetbrains.rider.framework.IRdCall<com.jetbrains.rider.model.RdExpandProjectTemplateCommand, com.jetbrains.rider.model.RdExpandProjectTemplateResult> get() = _expandProjectTemplate
    //constructors
    constructor(templateSources: List<com.jetbrains.rider.model.RdProjectTemplateSource>) : this(
        templateSources,
        RdProperty(null, com.jetbrains.rider.model.RdProjectTemplateSession.templatePlatformListSerializer),
        RdCall(com.jetbrains.rider.model.RdExpandProjectTemplateCommand, com.jetbrains.rider.model.RdExpandProjectTemplateResult)
    )
    //initializer
    init {
        // Sets optimizeNested on the templates property as soon as the object is built, before any
        // binding.
        _templates.optimizeNested = true
    }
    
    init {
        // Registers the property and call as bindable children under these names; templateSources
        // is a plain list and is not registered.
        bindableChildren.add("templates" to _templates)
        bindableChildren.add("expandProjectTemplate" to _expandProjectTemplate)
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Each field goes on its own indented line between the header and the closing parenthesis,
        // and the property and call print themselves.
        printer.println("RdProjectTemplateSession (")
        printer.indent { 
            print("templateSources = "); templateSources.print(printer); println()
            print("templates = "); _templates.print(printer); println()
            print("expandProjectTemplate = "); _expandProjectTemplate.print(printer); println()
        }
        printer.print(")")
    }
}
