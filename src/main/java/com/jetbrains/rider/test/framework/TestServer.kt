package com.jetbrains.rider.test.framework

import java.net.URL

/** The setting naming the server on this machine that stands for every download host the tests name. */
const val testServerProperty = "rider.test.server"

/**
 * Where a download named in the tests is fetched from: the server of setting [testServerProperty]
 * (http://127.0.0.1:8111 by default), with the named host as the first path segment, so
 * http://artifacts.example/a/b.zip becomes http://127.0.0.1:8111/artifacts.example/a/b.zip.
 */
fun testServerUrl(url: String): URL {
    val named = URL(url)
    val server = URL(System.getProperty(testServerProperty, "http://127.0.0.1:8111"))
    return URL(server.protocol, server.host, server.port, "/" + named.host + named.file)
}
