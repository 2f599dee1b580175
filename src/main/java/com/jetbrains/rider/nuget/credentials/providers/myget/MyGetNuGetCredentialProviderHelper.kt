/*
 * Builds and sends the HTTP requests for the MyGet OAuth flow and decides which feed URIs the flow
 * applies to. isMyGetEndpoint filters URIs first. buildOAuthAuthorizeUri produces the page the
 * browser dialog opens. buildOAuthTokenUri then packs the returned code into a URI, which
 * postAuthorizationCode turns into a form POST. All state is constant; the functions share only
 * the redirect URL, the scope and the feed URI passed as state.
 */
package com.jetbrains.rider.nuget.credentials.providers.myget

import org.apache.http.client.methods.HttpPost
import org.apache.http.client.utils.URIBuilder
import org.apache.http.entity.StringEntity
import org.apache.http.impl.client.HttpClients
import org.apache.http.message.BasicNameValuePair
import java.net.URI
import kotlin.io.readText

class MyGetNuGetCredentialProviderHelper
{
    companion object
    {
        private const val SupportedTargetHost = ".myget.org"
        private val AuthenticatedEndpointRegEx = "/([Ff])/([\\w-]+)/auth/".toRegex()
        private const val OAuthAuthorizeUriPath = "/oauth/authorize"
        private const val OAuthTokenUriPath = "/oauth/access_token"
        private const val OAuthScope = "feed:read"

        const val RedirectUrl = "https://oauth-response.myget.org/"

        fun isMyGetEndpoint(uri: URI): Boolean
        {
            val isSupportedHost = uri.host.endsWith(SupportedTargetHost, ignoreCase = true)
            val isAuthenticatedEndpoint = isAuthenticatedEndpoint(uri)
            // True only for a myget.org subdomain whose path contains no match for
            // AuthenticatedEndpointRegEx.
            return isSupportedHost && !isAuthenticatedEndpoint
        }

        // Feed paths that already carry authentication are not handled by the OAuth flow
        private fun isAuthenticatedEndpoint(uri: URI): Boolean
        {
            return AuthenticatedEndpointRegEx.containsMatchIn(uri.path)
        }

        // Keeps the feed URI's host and port, forces https, and replaces both the path and the
        // whole query. The original feed URI is carried in the state parameter.
        fun buildOAuthAuthorizeUri(uri: URI, clientId: String): URI
        {
            val uriBuilder = URIBuilder(uri)
            uriBuilder.scheme = "https"
            uriBuilder.path = OAuthAuthorizeUriPath
            uriBuilder.setParameters(listOf(
                    BasicNameValuePair("client_id", clientId),
                    BasicNameValuePair("scope", OAuthScope),
                    BasicNameValuePair("redirect_uri", RedirectUrl),
                    BasicNameValuePair("state", uri.toString())))
            return uriBuilder.build()
        }

        // Uses the same host rewrite as the authorize URI, adding the client secret and the
        // authorization code to the query. The query is moved into a POST body by
        // postAuthorizationCode.
        fun buildOAuthTokenUri(uri: URI, clientId: String, clientSecret: String, code: String): URI
        {
            val uriBuilder = URIBuilder(uri)
            uriBuilder.scheme = "https"
            uriBuilder.path = OAuthTokenUriPath
            uriBuilder.setParameters(listOf(
                    BasicNameValuePair("client_id", clientId),
                    BasicNameValuePair("client_secret", clientSecret),
                    BasicNameValuePair("code", code),
                    BasicNameValuePair("scope", OAuthScope),
                    BasicNameValuePair("redirect_uri", RedirectUrl),
                    BasicNameValuePair("state", uri.toString())))
            return uriBuilder.build()
        }

        // Splits the URI. The request goes to the URI with its query removed, and the query string
        // is sent as the form-encoded body.
        fun postAuthorizationCode(url: URI): String?
        {
            val uriBuilder = URIBuilder(url)
            // The client is built from JVM system properties, such as proxy settings.
            val client = HttpClients.createSystem()
            val httpPost = HttpPost(uriBuilder.removeQuery().toString())
            httpPost.addHeader("Content-type", "application/x-www-form-urlencoded")
            httpPost.entity = StringEntity(url.rawQuery)

            try
            {
                val response = client.execute(httpPost)
                val entity = response.entity
                return when (response.statusLine.statusCode)
                {
                    // Only status 200 returns the body as text; every other status, including
                    // other 2xx codes, returns null.
                    200 -> entity.content.reader().readText()
                    else -> null
                }
            }
            finally
            {
                // Closes the client even when execute throws; the exception still reaches the
                // caller.
                client.close()
            }
        }
    }
}
