/*
 * Runs downloadAndExtractArchiveArtifactIntoPersistentCache against an HTTP server made in the
 * test from a raw ServerSocket. zip builds archives in memory. serving starts the server, points
 * testServerProperty at it, and moves user.home to an empty temp folder so every run starts with
 * an empty cache. It restores both properties and closes the server in finally, and the block gets
 * the list of GET paths served so far.
 */
package com.jetbrains.rider.test.framework

import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.expectThrows
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.concurrent.thread

/**
 * The suite's toolset downloads: fetched from the test server on this machine with the named
 * host as the first path segment, unpacked into the cache once and reused while its stamp holds;
 * an archive entry that leaves its folder is refused.
 */
class ToolsDownloadTest {
    /**
     * Each pair becomes one entry with the text as its bytes. use closes the ZipOutputStream,
     * which writes the archive's end records, before toByteArray reads the bytes.
     */
    private fun zip(vararg entries: Pair<String, String>): ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip -> for ((name, text) in entries) { zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()) } }
    }.toByteArray()

    /** A loopback HTTP server answering GET and HEAD for [files] by path; records the GET paths. */
    private fun <T> serving(files: Map<String, ByteArray>, block: (List<String>) -> T): T {
        // Port 0 lets the system pick a free port, and binding to the loopback address keeps the
        // server local.
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        // The server thread adds paths while the test thread reads them, so the list is
        // synchronized.
        val gets = java.util.Collections.synchronizedList(ArrayList<String>())
        // As a daemon thread, the server loop cannot keep the JVM alive after the tests.
        thread(isDaemon = true) {
            while (!server.isClosed) {
                // accept fails once the socket is closed in finally, and the loop then ends.
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                socket.use {
                    val request = it.getInputStream().bufferedReader()
                    // A request line such as "GET /repo.example/data/Tool.zip HTTP/1.1" splits
                    // into method, path and version, and only the first two are kept.
                    val (method, path) = request.readLine().split(" ")
                    // Header lines are read and dropped up to the blank line that ends them, or up
                    // to the end of the stream.
                    while (!request.readLine().isNullOrEmpty()) { }
                    val body = files[path]
                    // Only GETs of a served path are recorded, so HEAD requests do not count as
                    // fetches.
                    if (method == "GET" && body != null) gets.add(path)
                    // An unknown path gets 404 with no body. A HEAD of a known path gets the real
                    // Content-Length but no body.
                    val head = if (body == null) "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n" else "HTTP/1.1 200 OK\r\nContent-Length: ${body.size}\r\n"
                    // Connection: close, with the socket closed by use, ends each exchange after
                    // one response.
                    it.getOutputStream().write("${head}Connection: close\r\n\r\n".toByteArray())
                    if (method == "GET" && body != null) it.getOutputStream().write(body)
                }
            }
        }
        val home = System.getProperty("user.home")
        System.setProperty(testServerProperty, "http://127.0.0.1:${server.localPort}")
        // A fresh home folder means the persistent cache under it starts empty.
        System.setProperty("user.home", Files.createTempDirectory("home").toString())
        try {
            return block(gets)
        } finally {
            System.clearProperty(testServerProperty)
            System.setProperty("user.home", home)
            server.close()
        }
    }

    @Test
    fun anArchiveIsFetchedFromTheTestServerOnceAndReusedWhileItsStampHolds() {
        val files = mapOf("/repo.example/data/Tool.zip" to zip("bin/tool.txt" to "tool", "readme.txt" to "read me"))
        serving(files) { gets ->
            val folder = downloadAndExtractArchiveArtifactIntoPersistentCache("http://repo.example/data/Tool.zip")
            assertEquals(File(folder, "bin/tool.txt").readText(), "tool")
            assertTrue(hasValidStamp(folder))
            // The second call finds the cached folder with a valid stamp and returns the same
            // folder without another GET.
            assertEquals(downloadAndExtractArchiveArtifactIntoPersistentCache("http://repo.example/data/Tool.zip"), folder)
            assertEquals(gets, listOf("/repo.example/data/Tool.zip"))

            // Replacing the stamp's content makes the folder fail hasValidStamp, so the next call
            // downloads and extracts again and writes a valid stamp.
            File(folder, STAMP_FILE_NAME).writeText("Other/3")
            downloadAndExtractArchiveArtifactIntoPersistentCache("http://repo.example/data/Tool.zip")
            assertEquals(gets.size, 2, "a folder whose stamp does not hold is fetched again")
            assertTrue(hasValidStamp(folder))
        }
    }

    @Test
    fun anArchiveEntryOutsideItsFolderIsRefused() {
        // The entry name "../evil.txt" would resolve one level above the folder the archive is
        // unpacked into.
        serving(mapOf("/repo.example/data/Evil.zip" to zip("../evil.txt" to "x"))) {
            val error = expectThrows(Exception::class.java) { downloadAndExtractArchiveArtifactIntoPersistentCache("http://repo.example/data/Evil.zip") }
            assertTrue(error.message!!.startsWith("Can't unzip"))
            // This is the cache folder under the temporary user.home.
            val cache = File(System.getProperty("user.home"), ".local/share/JetBrains/TestTools")
            assertFalse(cache.walkTopDown().any { it.name == "evil.txt" })
            // The file must not appear inside the cache or in the folder just above it, where the
            // "../" entry would resolve.
            assertFalse(File(cache.parentFile, "evil.txt").exists())
        }
    }
}
