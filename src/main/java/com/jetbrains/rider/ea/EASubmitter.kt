package com.jetbrains.rider.ea

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Talks to the exception service over HTTP: form posts for the chunked attachment upload and the
 * credentials check, and the report body posted to the endpoint the service's configuration names.
 * Every answer is plain text.
 */
class EASubmitter {
  companion object {
    /** The exception service; the setting rider.ea.service.url points it elsewhere than this machine. */
    val serviceUrl: String get() = System.getProperty("rider.ea.service.url", "http://127.0.0.1:8193").trimEnd('/')
  }

  fun beginFileUpload(fileGuid: String, fileName: String, dumpId: String) {
    post("upload/begin", "fileGuid" to fileGuid, "fileName" to fileName, "dumpId" to dumpId)
  }

  fun uploadFilePart(fileGuid: String, fileName: String, dumpId: String, part: String) {
    post("upload/part", "fileGuid" to fileGuid, "fileName" to fileName, "dumpId" to dumpId, "part" to part)
  }

  /** Returns the service's id of the uploaded file. */
  fun endFileUpload(fileGuid: String, fileName: String, dumpId: String, totalBytes: Int): String =
      post("upload/end", "fileGuid" to fileGuid, "fileName" to fileName, "dumpId" to dumpId, "size" to totalBytes.toString())

  fun verifyCredentials(login: String, password: String, dumpId: String): String =
      post("credentials", "login" to login, "password" to password, "dumpId" to dumpId)

  fun submitException(url: String, request: String): String = send(URL(url), "application/xml; charset=UTF-8", request)

  private fun post(path: String, vararg fields: Pair<String, String>): String =
      send(URL("$serviceUrl/$path"), "application/x-www-form-urlencoded",
           fields.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" })

  private fun send(url: URL, contentType: String, body: String): String {
    val connection = url.openConnection() as HttpURLConnection
    try {
      connection.requestMethod = "POST"
      connection.doOutput = true
      connection.setRequestProperty("Content-Type", contentType)
      connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
      if (connection.responseCode != HttpURLConnection.HTTP_OK)
        throw IOException("Exception service answered ${connection.responseCode} to $url")
      return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    } finally {
      connection.disconnect()
    }
  }
}
