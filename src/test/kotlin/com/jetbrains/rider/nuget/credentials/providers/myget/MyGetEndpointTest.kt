/*
 * Checks MyGetNuGetCredentialProviderHelper.isMyGetEndpoint on three sample URIs: it accepts a
 * MyGet feed's v3 index and rejects both a MyGet URI under the /auth/ path and a nuget.org URI.
 */
package com.jetbrains.rider.nuget.credentials.providers.myget

import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.net.URI

class MyGetEndpointTest {
    @Test
    fun oAuthFlowTakesOnlyMyGetFeedsWithoutAnAuthenticatedPath() {
        assertTrue(MyGetNuGetCredentialProviderHelper.isMyGetEndpoint(URI("https://www.myget.org/F/team-feed/api/v3/index.json")))
        assertFalse(MyGetNuGetCredentialProviderHelper.isMyGetEndpoint(URI("https://www.myget.org/F/team-feed/auth/")))
        assertFalse(MyGetNuGetCredentialProviderHelper.isMyGetEndpoint(URI("https://api.nuget.org/v3/index.json")))
    }
}
