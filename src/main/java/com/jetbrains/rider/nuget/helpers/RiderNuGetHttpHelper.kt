/*
 * Plain HTTP GET for package icons and licence texts. A request follows redirects and the
 * system's proxy settings; any status other than 2xx is an IOException. A progress indicator, when
 * given, can cancel the read before it starts.
 */
package com.jetbrains.rider.nuget.helpers

import com.intellij.openapi.progress.ProgressIndicator
import org.apache.http.client.methods.HttpGet
import org.apache.http.impl.client.HttpClients
import org.apache.http.util.EntityUtils
import java.io.IOException

class RiderNuGetHttpHelper {
    companion object {
        fun buildRequest(url: String): Request = Request(url)
    }

    class Request(val url: String) {
        fun readBytes(indicator: ProgressIndicator?): ByteArray {
            indicator?.checkCanceled()
            HttpClients.createSystem().use { client ->
                client.execute(HttpGet(url)).use { response ->
                    val status = response.statusLine.statusCode
                    if (status !in 200..299) throw IOException("HTTP $status for $url")
                    return response.entity?.let { EntityUtils.toByteArray(it) } ?: ByteArray(0)
                }
            }
        }

        fun readString(indicator: ProgressIndicator?): String = String(readBytes(indicator), Charsets.UTF_8)
    }
}
