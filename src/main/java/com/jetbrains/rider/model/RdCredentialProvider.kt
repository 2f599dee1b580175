/*
 * Wraps one asynchronous request/response endpoint that answers credential queries, registered as
 * a bindable child so it is bound along with this object. The companion writes the object's RdId
 * and then the endpoint, and read consumes them in that same order before reattaching the id with
 * withId. The public no-argument constructor builds a fresh endpoint, while the private one is
 * used when deserializing.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.util.string.PrettyPrinter

class RdCredentialProvider private constructor(
    private val _getProviderCredentials: RdEndpoint<RdCredentialProviderGetCredentialsArgs, RdCredentialProviderGetCredentialsResponse>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdCredentialProvider> {
        override val _type: Class<RdCredentialProvider> = RdCredentialProvider::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCredentialProvider  {
            val id = RdId.read(buffer)
            val getProviderCredentials = RdEndpoint.read(ctx, buffer, RdCredentialProviderGetCredentialsArgs, RdCredentialProviderGetCredentialsResponse)
            // Without withId the rebuilt object would not carry the id that write sent.
            return RdCredentialProvider(getProviderCredentials).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCredentialProvider)  {
            value.rdid.write(buffer)
            RdEndpoint.write(ctx, buffer, value._getProviderCredentials)
        }
        
        
    }
    //fields
    val getProviderCredentials: RdEndpoint<RdCredentialProviderGetCredentialsArgs, RdCredentialProviderGetCredentialsResponse> get() = _getProviderCredentials
    //initializer
    init {
        // Set in init so that every construction path, deserialized or new, marks the endpoint
        // async.
        _getProviderCredentials.async = true
        
        // Registering the child is what makes binding this object bind the endpoint too.
        bindableChildren.add("getProviderCredentials" to _getProviderCredentials)
    }
    //secondary constructor
    constructor() : this(
        RdEndpoint(RdCredentialProviderGetCredentialsArgs, RdCredentialProviderGetCredentialsResponse)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCredentialProvider (")
        printer.indent {
            print("getProviderCredentials = "); _getProviderCredentials.print(printer); println()
        }
        printer.print(")")
    }
}
