/*
 * Checks how asProtocolMessage turns a credential provider's response into a protocol message. A
 * success copies the user name and password. A success without a user name becomes the host's
 * invalid-data message, and an error keeps its text. Cancel and not-applicable become the host's
 * shared messages. assertSame checks identity, so those cases must return the host's own objects,
 * not equal copies.
 */
package com.jetbrains.rider.nuget.credentials

import com.jetbrains.rider.framework.impl.RdSecureString
import com.jetbrains.rider.model.RdCredentialProviderGetCredentialStatus
import com.jetbrains.rider.nuget.RiderNuGetCredentialProviderHost
import com.jetbrains.rider.nuget.asProtocolMessage
import org.testng.Assert.assertEquals
import org.testng.Assert.assertSame
import org.testng.annotations.Test

class NuGetCredentialChainTest {
    @Test
    fun providerAnswersBecomeProtocolMessages() {
        // The password travels as an RdSecureString, and its contents must arrive unchanged.
        val ok = NuGetCredentialProviderResponse(NuGetCredentials("ann", RdSecureString("key")), NuGetCredentialProviderStatus.Success, null).asProtocolMessage()
        assertEquals(ok.status, RdCredentialProviderGetCredentialStatus.SUCCESS)
        assertEquals(ok.credentials!!.username, "ann")
        assertEquals(ok.credentials!!.password!!.contents, "key")

        // A success without a user name is invalid data; an error keeps the provider's message.
        assertSame(NuGetCredentialProviderResponse(NuGetCredentials("", null), NuGetCredentialProviderStatus.Success, null).asProtocolMessage(),
                   RiderNuGetCredentialProviderHost.errorInvalidData)
        // Only the message is checked for an error: it must be the provider's text, "denied".
        assertEquals(NuGetCredentialProviderResponse(null, NuGetCredentialProviderStatus.Error, "denied").asProtocolMessage().message, "denied")
        assertSame(NuGetCredentialProviderResponse(null, NuGetCredentialProviderStatus.UserCanceled, null).asProtocolMessage(),
                   RiderNuGetCredentialProviderHost.userCanceled)
        assertSame(NuGetCredentialProviderResponse(null, NuGetCredentialProviderStatus.ProviderNotApplicable, null).asProtocolMessage(),
                   RiderNuGetCredentialProviderHost.providerNotApplicable)
    }
}
