/*
 * Downloads a tool archive (.tar.gz or .zip) from a URL, unpacks it into a per-URL folder under a
 * persistent cache and returns that folder. Later calls reuse the folder when it holds a valid
 * stamp. The entry point calls downloadFile, which retries and checks the size against an HTTP
 * HEAD. It then extracts into a temporary sibling folder, moves that folder into place and writes
 * a stamp recording the folder name and the expected file count. hasValidStamp reads that stamp
 * back; under TeamCity it also recounts the files on disk. Every extracted path and symlink target
 * is checked with requireInside so it stays within its base folder.
 */
package com.jetbrains.rider.test.framework

import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtil
import com.intellij.util.io.createSymbolicLink
import com.intellij.util.io.outputStream
import com.jetbrains.rider.test.RiderTestsConsoleReporter
import com.jetbrains.rider.utils.CompanySpecificLocation
import jetbrains.buildServer.messages.serviceMessages.ServiceMessage
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream
import org.apache.commons.io.FileUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.attribute.PosixFilePermission
import java.security.MessageDigest
import java.util.UUID
import java.util.stream.Collectors
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

fun downloadAndExtractArchiveArtifactIntoPersistentCache(artifactUrl: String, postDownloadAction: ((File) -> Unit)? = null): File {
    val persistentCacheFolder = getPersistentCacheFolder()
    // The cache key depends only on the URL text, so the same URL always maps to the same folder.
    val sha1 = MessageDigest.getInstance("SHA-1").apply { update(artifactUrl.toByteArray(Charsets.UTF_8)) }.digest()
    // first 4 bytes of the URL hash as 8 hex chars
    val artifactUrlHash = sha1.map { "%02x".format(it).toLowerCase() }.joinToString("").subSequence(0, 8)
    val fileFromUrl = File(artifactUrl.split('/').last())
    // For ".../tool.tar.gz", nameWithoutExtension gives "tool.tar" and removing ".tar" gives
    // "tool"; for ".../tool.zip" it also gives "tool".
    val onlyArchiveFileName = fileFromUrl.nameWithoutExtension.removeSuffix(".tar")
    val destinationFolder = File(persistentCacheFolder, "TestTools-$artifactUrlHash-${onlyArchiveFileName}")

    // An existing folder is reused only when its stamp validates; otherwise it is treated as a
    // partial or altered extraction and removed before downloading again.
    if (destinationFolder.exists()) {
        if (hasValidStamp(destinationFolder))
        {
            frameworkLogger.info("TestToolsDownloadHelper: URL $artifactUrl already downloaded into ${destinationFolder.canonicalPath}")
            return destinationFolder
        }

        frameworkLogger.info("TestToolsDownloadHelper: Cleanup existing destination folder: ${destinationFolder.canonicalPath}")
        destinationFolder.deleteRecursively()
    }

    assert(!destinationFolder.exists()) { "Cannot cleanup destination directory: ${destinationFolder.canonicalPath}" }

    // The download gets a random name in the cache folder, keeping the compound "tar.gz" suffix
    // because the extraction branch below checks the full name for it.
    val archiveFile = File(persistentCacheFolder, "${UUID.randomUUID()}.${if (fileFromUrl.name.endsWith(".tar.gz")) "tar.gz" else fileFromUrl.extension}")
    frameworkLogger.info("TestToolsDownloadHelper: Start download URL: $artifactUrl into ${archiveFile.canonicalPath} free space ${"%.2f".format(persistentCacheFolder.freeSpace / (1024.0 * 1024.0))} MB")
    downloadFile(artifactUrl, archiveFile)

    // For "uuid.tar.gz", nameWithoutExtension is "uuid.tar", so the folder is "uuid.tar.temp"; for
    // "uuid.zip" it is "uuid.temp".
    val tempDir = File(persistentCacheFolder, "${archiveFile.nameWithoutExtension}.temp")
    frameworkLogger.info("TestToolsDownloadHelper: Extract file $archiveFile into ${tempDir.canonicalPath} free space ${"%.2f".format(persistentCacheFolder.freeSpace / (1024.0 * 1024.0))} MB")
    when {
        // Tar extraction also gets the final destination folder, because symlink targets are
        // computed against the path the files will have after the move below.
        archiveFile.name.endsWith(".tar.gz") -> untarArchive(archiveFile, tempDir.toPath(), destinationFolder.toPath())
        archiveFile.extension == "zip" -> unzipArchive(archiveFile, tempDir.canonicalPath)
        else -> throw Exception("Unknown archive extension: $artifactUrl")
    }

    frameworkLogger.info("TestToolsDownloadHelper: Delete $archiveFile")

    frameworkLogger.info("TestToolsDownloadHelper: Move folder $tempDir into $destinationFolder")
    // Extraction goes into the temp folder first and is moved into place only afterwards. An
    // interrupted run therefore leaves no folder under the final name, or leaves one without a
    // stamp that the next call deletes.
    Files.move(tempDir.toPath(), destinationFolder.toPath())
    // The stamp is written only after the move, so its presence marks a complete extraction.
    writeStamp(archiveFile, destinationFolder)

    val archiveFileList = archiveFile.listArchiveFiles()
    var attempts = 1
    // Loops while the archive still exists and attempts remain, sleeping one second after each
    // failed delete.
    while (archiveFile.exists() && attempts > 0) {
        try {
            Files.delete(archiveFile.toPath())
            break
        }
        catch (e: IOException) {
            frameworkLogger.warn("Cannot delete file: $archiveFile", e)
            attempts--
            Thread.sleep(1000)
        }
    }

    // If the archive could not be deleted, the JVM is asked to remove it at exit instead.
    if (archiveFile.exists())
        archiveFile.deleteOnExit()

    frameworkLogger.info("TestToolsDownloadHelper: Finish download and extract")
    frameworkLogger.info("TestToolsDownloadHelper: Validate stamp")
    // A failed check writes the archive's file list and the folder's file list into temp logs for
    // comparison before failing.
    if (!hasValidStamp(destinationFolder)) {
        val unpackedFileList = Files.createTempFile("ArchiveContent-$onlyArchiveFileName", ".log")
        Files.write(unpackedFileList, archiveFileList)
        val existedFileList = Files.createTempFile("FsContent-$onlyArchiveFileName", ".log")
        Files.write(existedFileList, destinationFolder.toPath().listFilesFromFolder())

        if (TeamCityHelper.isUnderTeamCity) {
            // Uses the reporter's stdout when set, otherwise System.out.
            val writer = RiderTestsConsoleReporter.stdOut ?: System.out

            // display in TeamCity UI as artifacts
            writer.println(ServiceMessage.asString("publishArtifacts", unpackedFileList.toAbsolutePath().toString()))
            writer.println(ServiceMessage.asString("publishArtifacts", existedFileList.toAbsolutePath().toString()))
        }
        throw AssertionError("Stamp file invalid")
    }

    // The optional callback runs only after the stamp has validated, and receives the final
    // folder.
    postDownloadAction?.invoke(destinationFolder)

    return destinationFolder
}

private fun getPersistentCacheFolder(): File {
    // The TeamCity agent property takes priority; a missing or empty value selects a per-OS
    // fallback folder.
    val persistentCache = TeamCityHelper.systemProperties["agent.persistent.cache"].orEmpty()
    if (persistentCache.isEmpty()) {
        frameworkLogger.info("TestToolsDownloadHelper: Property \"agent.persistent.cache\" not exists. Using company specific temp folder.")
        if (SystemInfo.isWindows) {
            if (!CompanySpecificLocation.tempFolder.exists()) {
                CompanySpecificLocation.tempFolder.mkdirs()
            }
            return CompanySpecificLocation.tempFolder
        }
        else {
            // On non-Windows systems the fallback is ~/.local/share/JetBrains/TestTools, created
            // if needed.
            val folder = File(System.getProperty("user.home")).resolve(".local").resolve("share").resolve("JetBrains").resolve("TestTools")
            folder.mkdirs()
            return folder
        }
    }
    val persistentCacheFolder = File(persistentCache)
    frameworkLogger.info("TestToolsDownloadHelper: Using agent persistent cache from folder: ${persistentCacheFolder.canonicalPath}")
    // A configured agent cache folder is not created here; it must already exist as a directory.
    assert(persistentCacheFolder.exists() && persistentCacheFolder.isDirectory) { "persistentCacheFolder not exists" }
    return persistentCacheFolder
}

private fun Path.listFilesFromFolder(): List<String> {
    // Walks up to 256 levels deep and keeps only non-directory entries. It returns their paths
    // relative to this folder, sorted, so the count includes the stamp file.
    return Files.find(this, 256, { _, fileAttributes -> !fileAttributes.isDirectory })
        .map { entry -> entry.toFile().relativeTo(this.toFile()).path }.sorted().collect(Collectors.toList())
}

private fun File.listArchiveFiles(): List<String> {
    // The archive type is chosen by file name with the same rules as extraction, so listing and
    // extracting agree on the format.
    return when {
        this.name.endsWith(".tar.gz") -> listFilesFromTarGz(this)
        this.extension == "zip" -> ZipFile(this).use { listFilesFromZip(it) }
        else -> throw Exception("Unknown archive type: ${this.canonicalPath}")
    }
}

/**
 * Lists file entries only, skipping directories, sorted by name.
 */
private fun listFilesFromZip(zip: ZipFile): List<String> {
    return zip.stream()
        .filter { !it.isDirectory }
        .map { it.name }
        .filter { it != null }
        .sorted()
        .collect(Collectors.toList())
}

/**
 * Streams the gzip and tar layers without extracting and collects the names of non-directory
 * entries.
 */
private fun listFilesFromTarGz(file: File): List<String> {
    val fileNames = mutableListOf<String>()
    FileUtils.openInputStream(file).use { fi ->
        GzipCompressorInputStream(fi).use { gzipIn ->
            TarArchiveInputStream(gzipIn).use { tarIn ->
                var entry: TarArchiveEntry?
                while (tarIn.nextTarEntry.also { entry = it } != null) {
                    // entry is a var assigned inside the lambda, so Kotlin cannot smart-cast it
                    // and needs the non-null assertion.
                    if (!entry!!.isDirectory) {
                        fileNames.add(entry!!.name)
                    }
                }
            }
        }
    }
    return fileNames.sorted().toList()
}

private fun unzipArchive(file: File, destination: String) {
    try {
        // Open the zip file
        ZipInputStream(BufferedInputStream(FileInputStream(file), BUFFER_SIZE)).use { zipInput ->
            var entry = zipInput.nextEntry

            frameworkLogger.debug("TestToolsDownloadHelper: Start to unzip $file")

            // Iterate through each entry in the zip file
            while (entry != null) {
                if (!entry.isDirectory) {
                    // If the entry is a file, extract it
                    val filePath = File(destination).toPath().resolveInside(entry.name).toFile()
                    // Zip entries may arrive without their parent directory entries, so parents
                    // are created on demand.
                    filePath.parentFile.mkdirs() // If file path exists, do nothing

                    val bufferSize = BUFFER_SIZE * 8
                    val buffer = ByteArray(bufferSize)
                    BufferedOutputStream(filePath.outputStream()).use { output ->

                    // Read the file contents and write them to the output file
                    var read = zipInput.read(buffer)
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so this copies one entry.
                    while (read != -1) {
                        output.write(buffer, 0, read)
                        read = zipInput.read(buffer)
                    }

                    }
                } else {
                    // If the entry is a directory, create the directory
                    val dirPath = File(destination).toPath().resolveInside(entry.name).toFile()
                    dirPath.mkdirs()
                }

                // Move to the next entry in the zip file
                zipInput.closeEntry()
                entry = zipInput.nextEntry
            }
        }
    }
    catch (e: Throwable) {
        // Any failure, including the path-escape IOException, is wrapped with the archive name.
        throw Exception("Can't unzip $file", e)
    }

    frameworkLogger.info("TestToolsDownloadHelper: File $file was successfully unzipped to $destination")
}

private fun untarArchive(file: File, folder: Path, symlinkBase: Path) {
    try {
        FileUtils.openInputStream(file).buffered(BUFFER_SIZE).use { buffered ->
            GzipCompressorInputStream(buffered).use { zipInput ->
                TarArchiveInputStream(zipInput).use { tarArchiveInputStream ->
                    var entry: TarArchiveEntry?
                    while (tarArchiveInputStream.nextTarEntry.also { entry = it } != null) {
                        // Entries are written under folder, the temp dir, while symlink targets
                        // are resolved against symlinkBase, the final location.
                        if (entry!!.isDirectory) {
                            folder.resolveInside(entry!!.name).toFile().mkdirs()
                        } else {
                            folder.resolveInside(entry!!.name).also {
                                val linkName = entry!!.linkName

                                if (linkName.isNullOrBlank()) {
                                    it.outputStream().use { fileOutputStream ->
                                        FileUtil.copy(tarArchiveInputStream, entry!!.size.toInt(), fileOutputStream)
                                    }
                                    // On Unix, when the entry mode shares any bit with the mask
                                    // 73, the file is given owner read, write and execute
                                    // permissions.
                                    if (SystemInfo.isUnix && (entry!!.mode and 73 != 0)) {
                                        Files.setPosixFilePermissions(it, setOf(PosixFilePermission.OWNER_EXECUTE,PosixFilePermission.OWNER_READ,PosixFilePermission.OWNER_WRITE))
                                    }
                                }
                                else {
                                    val frameworkPath = "/Library/Frameworks"
                                    // Targets under /Library/Frameworks are remapped into
                                    // symlinkBase. For example, /Library/Frameworks/X.framework/Y
                                    // becomes symlinkBase/X.framework/Y.
                                    if (Paths.get(entry!!.linkName).startsWith(frameworkPath)) {
                                        val framework = Paths.get(frameworkPath).relativize(Paths.get(entry!!.linkName))
                                        it.createSymbolicLink(symlinkBase.resolve(framework).requireInside(symlinkBase))
                                    } else {
                                        // A relative link target is resolved from the link's own
                                        // directory as it will sit under symlinkBase. For example,
                                        // entry "a/b/link" with target "../c" resolves to
                                        // symlinkBase/a/c.
                                        val linkPath = symlinkBase.resolve(entry!!.name)
                                        val aim = linkPath.parent.resolve(entry!!.linkName).requireInside(symlinkBase)
                                        it.createSymbolicLink(aim)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    } catch (e: Throwable) {
        throw Exception("Can't untar $file", e)
    }

}

private fun Path.resolveInside(name: String): Path {
    return resolve(name).requireInside(this)
}

private fun Path.requireInside(base: Path): Path {
    // Both paths are made absolute and normalized, and Path.startsWith compares whole name
    // elements. So /base/../x fails the check, and /base2 does not count as inside /base.
    if (!toAbsolutePath().normalize().startsWith(base.toAbsolutePath().normalize())) {
        throw IOException("Archive entry path is outside of the target folder: $this")
    }
    return this
}

const val STAMP_FILE_NAME = "jet-file-stamp.txt"

// Local stamp file: Folder name/ZIP file count
fun writeStamp(archiveFile: File, folder: File) {
    // The count is the archive's file entries plus one for the stamp itself, so an archive with 3
    // files stores 4.
    val fileCount = archiveFile.listArchiveFiles().size + 1 // add "stamp" file to the ZIP files count
    frameworkLogger.info("TestToolsDownloadHelper: Write file count: $fileCount in stamp file")

    // stamp file format: TestTools-71af3e53-ReSharperPlatformVisualStudio/file_count
    val stampText = "${folder.name}/$fileCount"
    // The stamp sits inside the extracted folder, so it is counted by listFilesFromFolder during
    // validation.
    val stampFile = combine(folder, STAMP_FILE_NAME)
    stampFile.writeText(stampText)
}

/**
 * When originFolderName is empty, the folder's own name is compared instead, so a renamed folder
 * fails validation.
 */
fun hasValidStamp(folder: File, originFolderName: String = "") : Boolean {
    val startTime = System.currentTimeMillis()
    frameworkLogger.info("TestToolsDownloadHelper: Start stamp validation for folder: $folder")
    val stampFile = combine(folder, STAMP_FILE_NAME)
    if (stampFile.exists()) {
        val tag = stampFile.readText().trim()
        // A valid stamp has exactly one '/', as in "TestTools-1a2b3c4d-tool/4"; any other shape is
        // rejected.
        val parts = tag.split('/')
        if (parts.size == 2) {
            val savedFolderName = parts[0]
            val savedFileCount = parts[1]
            val underTeamCity = TeamCityHelper.isUnderTeamCity
            // Counting files walks the whole tree, so it runs only under TeamCity. Elsewhere the
            // count is "SKIP" and only the folder name is compared.
            val fileCount = if (underTeamCity) {
                frameworkLogger.info("TestToolsDownloadHelper: Make content check because running under TeamCity")
                folder.toPath().listFilesFromFolder().size.toString()
            } else {
                "SKIP"
            }
            val folderName = originFolderName.ifEmpty { folder.name }
            if (savedFolderName == folderName && (!underTeamCity || savedFileCount == fileCount)) {
                frameworkLogger.info("TestToolsDownloadHelper: Stamp is valid. Validation time ${"%.2f".format((System.currentTimeMillis() - startTime).toDouble() / 1000)}s")
                return true
            }
            frameworkLogger.warn("TestToolsDownloadHelper: Folder content was modified. Details: Stamp file=${tag}, now=$folderName/$fileCount. Validation time ${"%.2f".format((System.currentTimeMillis() - startTime).toDouble() / 1000)}s")
        }
        else {
            frameworkLogger.warn("TestToolsDownloadHelper: Stamp file contains unknown content. Validation time ${"%.2f".format((System.currentTimeMillis() - startTime).toDouble() / 1000)}s")
        }
    }
    else {
        frameworkLogger.warn("TestToolsDownloadHelper: Stamp file not exists. Validation time ${"%.2f".format((System.currentTimeMillis() - startTime).toDouble() / 1000)}s")
    }
    return false
}

private const val BUFFER_SIZE = 8192

private fun downloadFile(downloadUrl: String, outputFile: File) {
    // Up to 10 attempts; the break at the end of the loop body runs only after an attempt
    // succeeds.
    for (attempt in 1..10) {
        frameworkLogger.info("TestToolsDownloadHelper: Attempt $attempt to download url: $downloadUrl")
        try {
            val startTime = System.currentTimeMillis()
            frameworkLogger.info("TestToolsDownloadHelper: Downloading $downloadUrl -> ${outputFile.canonicalPath}")
            FileOutputStream(outputFile).use { output ->
                testServerUrl(downloadUrl).openStream().use { input ->
                    input.copyTo(output, 1024 * 1024)
                }
            }
            // The value is the remote content length in bytes, taken from a separate request after
            // the body has been downloaded.
            val sizeMb = getRemoteFileSize(downloadUrl)
            // A size mismatch throws, so a truncated download goes through the same
            // delete-and-retry path as a network error.
            if (outputFile.length() != sizeMb) {
                throw Exception("TestToolsDownloadHelper: Downloaded ${outputFile.length()} bytes from $downloadUrl but expected $sizeMb")
            }
            val elapsed = System.currentTimeMillis() - startTime
            // Bytes times 1000 divided by milliseconds gives bytes per second, then dividing by
            // 1024² gives MB/s. For example, 10 MiB in 2000 ms gives 5.00. The elapsed check
            // avoids dividing by zero.
            val speed = if (elapsed <= 0) 0.0 else sizeMb * 1000.0 / elapsed / (1024.0 * 1024.0)
            val size = sizeMb / (1024.0 * 1024.0)

            frameworkLogger.info("TestToolsDownloadHelper: TestToolsDownloadHelper: Downloaded $downloadUrl in ${elapsed / 1000}s, size ${"%.1f".format(size)} MB, avg ${"%.2f".format(speed)} MB/s")
        }
        catch (e: Throwable) {
            // The partial file is removed before the next attempt reopens it for writing.
            Files.delete(outputFile.toPath())
            if(attempt < 10) {
                frameworkLogger.warn("TestToolsDownloadHelper: Cannot download file ${e.message}", e)
                continue
            }
            else {
                frameworkLogger.error("TestToolsDownloadHelper: Cannot download file ${e.message}", e)
                // On the tenth failure the last error propagates to the caller.
                throw e
            }
        }
        break
    }
}

private fun getRemoteFileSize(url: String): Long {
    val conn = testServerUrl(url).openConnection()

    try {
        if (conn is HttpURLConnection) {
            // For HTTP URLs a HEAD request fetches headers only, and anything other than 200 is
            // rejected.
            conn.requestMethod = "HEAD"
            val code = conn.responseCode
            if (code != 200) {
                throw Error("$url returned code $code, accepting only 200")
            }
        }

        // A missing or zero Content-Length is reported as -1 or 0 and rejected here. For non-HTTP
        // URLs the connection's own length is used.
        return conn.contentLengthLong.also {
            if (it <= 0)
                throw Error("Unable to get size of $url")
        }
    }
    finally {
        (conn as? HttpURLConnection)?.disconnect()
    }
}
