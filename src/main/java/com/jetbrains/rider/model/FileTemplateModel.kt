/*
 * Defines a Solution extension for file templates: a map of templates keyed by Int, plus two
 * remote calls, one that requests templates and one that creates an item from a template and
 * returns a ProjectModelTaskResult. The companion registers the marshallers for the template and
 * command types, and the public no-arg constructor builds each member with its key, argument and
 * result marshallers. The init blocks then register the three members as named bindable children,
 * and print renders them as a nested block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Callers can't pass members in directly; the no-arg constructor below supplies them, each paired
 * with its marshallers.
 */
class FileTemplateModel private constructor(
    private val _itemTemplates: RdMap<Int, RdFileTemplate>,
    private val _getTemplates: RdCall<RdGetTemplatesCommand, RdGeTemplatesResult>,
    private val _createFromTemplate: RdCall<RdCreateFromTemplateCommand, ProjectModelTaskResult>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers the marshallers for the template, location, command and result types carried
         * by the map and calls.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RdFileTemplate)
            serializers.register(RdTemplateNodeLocation)
            serializers.register(RdTemplatePathLocation)
            serializers.register(RdGetTemplatesCommand)
            serializers.register(RdGeTemplatesResult)
            serializers.register(RdCreateFromTemplateCommand)
        }
        
        
        
        
    }
    //fields
    val itemTemplates: IMutableViewableMap<Int, RdFileTemplate> get() = _itemTemplates
    val getTemplates: IRdCall<RdGetTemplatesCommand, RdGeTemplatesResult> get() = _getTemplates
    val createFromTemplate: IRdCall<RdCreateFromTemplateCommand, ProjectModelTaskResult> get() = _createFromTemplate
    //initializer
    init {
        // Sets optimizeNested on the template map before the next init block registers it as a
        // child.
        _itemTemplates.optimizeNested = true
    }
    
    init {
        // Each member is registered under the same name as its public property, and print labels
        // them with the same names.
        bindableChildren.add("itemTemplates" to _itemTemplates)
        bindableChildren.add("getTemplates" to _getTemplates)
        bindableChildren.add("createFromTemplate" to _createFromTemplate)
    }
    
    //secondary constructor
    constructor() : this(
        RdMap<Int, RdFileTemplate>(FrameworkMarshallers.Int, RdFileTemplate),
        RdCall<RdGetTemplatesCommand, RdGeTemplatesResult>(RdGetTemplatesCommand, RdGeTemplatesResult),
        RdCall<RdCreateFromTemplateCommand, ProjectModelTaskResult>(RdCreateFromTemplateCommand, ProjectModelTaskResult)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("FileTemplateModel (")
        printer.indent {
            print("itemTemplates = "); _itemTemplates.print(printer); println()
            print("getTemplates = "); _getTemplates.print(printer); println()
            print("createFromTemplate = "); _createFromTemplate.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Points to the companion, so registerSerializersCore above supplies the serializers for this
     * model.
     */
    override val serializersOwner: ISerializersOwner get() = FileTemplateModel
    override val serializationHash: Long get() = -2254238076584558809L
    
}
