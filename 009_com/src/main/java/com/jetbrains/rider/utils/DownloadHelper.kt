/*
 * Downloads a URL to a file and unpacks zip, nupkg and tar.gz archives into a destination folder,
 * in a deprecated blocking form and a suspend form. Downloads first ask for the remote size with
 * an HTTP HEAD request, then stream the body in 1 MiB chunks and retry failed attempts. When an
 * attempt fails after some bytes were written, the next attempt resumes from the written length
 * with a Range request. Unpacking first counts the archive's file entries to scale progress, then
 * extracts into a temporary folder and moves it to the destination. Every entry path and link
 * target is checked by ensureInside before anything is written.
 */
package com.jetbrains.rider.utils

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.util.progress.reportSequentialProgress
import com.intellij.util.io.outputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.attribute.PosixFilePermission
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import kotlin.io.path.deleteIfExists
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream
import java.util.concurrent.CancellationException

/**
 * Only when the file exists is the remote size fetched and compared with the local length, so a
 * missing file never causes a network call; a fetch failure throws FetchUrlSizeException rather
 * than returning false.
 */
fun isFileDownloadedAndConsistent(url: String, file: File, authToken: String?, logger: Logger?, cleanup: Boolean = true): Boolean {
    if (file.exists() && fetchUrlSize(url, authToken, logger) == file.length())
        return true
    if (cleanup)
        // A size mismatch or a missing file deletes the local copy by default, so a later download
        // starts from an empty path.
        file.toPath().deleteIfExists()
    return false
}

/**
 * The target must not exist yet, so callers delete stale files first, for example through
 * isFileDownloadedAndConsistent; a failed attempt keeps its partial file so the next attempt can
 * append to it.
 */
@Deprecated("Use suspend one")
fun downloadUrlToFile(url: String, file: File, authToken: String?, handler: DownloadStatusHandler, retryCount: Int) {
    if (handler.isCancelled)
        return
    if (file.exists())
        throw Error("File $file already exists")

    // Holds the bytes written so far and survives across attempts, which is what lets a retry
    // resume instead of starting again.
    var currentSize = 0L

    val startTime = System.currentTimeMillis()
    for(i in 1..retryCount) {
        handler.logger?.info("DownloadHelper: Attempt $i to download url: $url")
        try {
            val size = fetchUrlSize(url, authToken, handler.logger)
            // The size is fetched again on each attempt; if the remote file shrank below what is
            // already on disk, the partial file is dropped and the download restarts from zero.
            if (currentSize > size) {
                currentSize = 0L
                file.toPath().deleteIfExists()
            }

            handler.reportProgress(size, currentSize)
            handler.logger?.info("DownloadHelper: Downloading $url -> ${file.canonicalPath}")
            // Opening in append mode only when bytes already exist keeps the earlier part of the
            // file; with currentSize 0 the file is truncated.
            FileOutputStream(file, currentSize > 0L).use { output ->
                val conn = URL(url).openConnection()
                if (currentSize > 0) {
                    // Asks the server for the remaining bytes only, for example "bytes=4096-10000"
                    // after 4096 bytes were written for a 10000 byte file.
                    conn.setRequestProperty("Range", "bytes=$currentSize-$size")
                }
                if (authToken != null) {
                    conn.setRequestProperty("Authorization", "Bearer $authToken")
                }
                conn.connect()
                val input = conn.getInputStream()
                input.buffered().use { buffered ->
                    val bufferSize = 1024 * 1024
                    // A 1 MiB buffer is reused for every read; the loop below also stops as soon
                    // as the handler reports cancellation, between two chunk writes.
                    val data = ByteArray(bufferSize)
                    var len: Int
                    // stop downloading
                    while (buffered.read(data).also { len = it } >= 1 && !handler.isCancelled) {
                        output.write(data, 0, len)
                        currentSize += len
                        handler.reportProgress(size, currentSize)
                    }
                }
            }

            // A cancelled download returns quietly and leaves the partial file on disk, without
            // the size check or a retry.
            if (handler.isCancelled)
                return

            // A length that differs from the HEAD size is treated like a network failure, so the
            // catch block below retries it.
            if (file.length() != size)
                throw Exception("DownloadHelper: Downloaded " + file.length() + " bytes from " + url + " but expected " + size)

            val downloadTime = (System.currentTimeMillis() - startTime)
            // Converts bytes per millisecond to MiB per second; for example 10 MiB in 2000 ms
            // gives 10485760 * 1000 / 2000 / 1048576 = 5.00.
            val speed = if (downloadTime <= 0) 0.0 else size * 1000.0 / downloadTime / (1 shl 20)
            val sizeMB = size / (1024.0 * 1024.0)
            handler.logger?.info("DownloadHelper: Downloaded $url in ${downloadTime / 1000}s, size ${"%.1f".format(sizeMB)} MB, avg ${"%.2f".format(speed)} MB/s")
            return
        }
        catch (e: Throwable) {
            // Failures before the last attempt are logged as warnings and retried; the last one is
            // logged as an error and rethrown to the caller.
            if (i < retryCount) {
                handler.logger?.warn("DownloadHelper: Cannot download file ${e.message}", e)
                // Backs off by the triangular number of the attempt in seconds: 1 s after attempt
                // 1, 3 s after attempt 2, 6 s after attempt 3.
                Thread.sleep(i * (i + 1) / 2 * 1000L)
                if (i != retryCount)
                    continue
                return
            }
            handler.logger?.error("DownloadHelper: Cannot download file ${e.message}", e)
            throw e
        }
    }

}
/**
 * Follows the same resume-and-retry scheme as the deprecated download, but reads and writes on the
 * IO dispatcher, reports through reportSequentialProgress, and goes straight to the next attempt
 * without pausing.
 */
suspend fun downloadUrlToFileSus(url: String, file: File, handler: DownloadStatusHandlerSus, authToken: String? = null, retryCount: Int) {
    if (handler.isCancelled())
        return
    if (file.exists()) {
        throw Error("File $file already exists")
    }

    var currentSize = 0L

    val startTime = System.currentTimeMillis()
    // The size is fetched once, outside the retry loop, so a failure here escapes as
    // FetchUrlSizeException and the retry count does not apply to it.
    val size = fetchUrlSize(url, authToken, handler.logger)
    // The progress total is Int.MAX_VALUE, so each step is the downloaded fraction scaled to the
    // full Int range.
    reportSequentialProgress(Int.MAX_VALUE) { reporter ->
        for (i in 1..retryCount) {
            handler.logger?.info("DownloadHelper: Attempt $i to download url: $url")
            try {
                // Because size is never refetched here, this branch only matters if currentSize
                // has gone past the size fetched before the loop.
                if (currentSize > size) {
                    currentSize = 0L
                    file.toPath().deleteIfExists()
                }

                handler.logger?.info("DownloadHelper: Downloading $url -> ${file.canonicalPath}")
                withContext(Dispatchers.IO) {
                    // Append mode on a retry keeps the bytes already written, and
                    // tryEstablishConnection then adds a Range header for the rest.
                    FileOutputStream(file, currentSize > 0L).use { output ->
                        val conn = tryEstablishConnection(url, currentSize, size, authToken)
                        val input = conn.getInputStream()
                        input.buffered().use { inpStream ->
                            val bufferSize = 1024 * 1024
                            val data = ByteArray(bufferSize)
                            var len = inpStream.read(data)
                            // stop downloading
                            while (len >= 1 && !handler.isCancelled()) {
                                output.write(data, 0, len)
                                currentSize += len
                                len = inpStream.read(data)
                                // For example, 50 of 100 bytes gives 0.5 * Int.MAX_VALUE, about
                                // 1073741823; the step is reported after the next chunk has
                                // already been read.
                                val progress = (currentSize / size.toDouble() * Int.MAX_VALUE).toInt()
                                reporter.nextStep(progress,
                                                  handler.getProgressText(size, currentSize))
                            }
                        }
                    }
                }

                // A cancelled run leaves the partial file and ends the whole progress block, not
                // just the current attempt.
                if (handler.isCancelled())
                    return@reportSequentialProgress

                if (file.length() != size)
                    throw Exception("DownloadHelper: Downloaded " + file.length() + " bytes from " + url + " but expected " + size)

                val downloadTime = (System.currentTimeMillis() - startTime)
                val speed = if (downloadTime <= 0) 0.0 else size * 1000.0 / downloadTime / (1 shl 20)
                val sizeMB = size / (1024.0 * 1024.0)
                handler.logger?.info("DownloadHelper: Downloaded $url in ${downloadTime / 1000}s, size ${"%.1f".format(sizeMB)} MB, avg ${"%.2f".format(speed)} MB/s")
                return@reportSequentialProgress
            }
            catch (e: Throwable) {
                // A failed attempt other than the last moves on to the next one at once; the last
                // failure is logged as an error and rethrown out of reportSequentialProgress.
                if (i < retryCount) {
                    handler.logger?.warn("DownloadHelper: Cannot download file ${e.message}", e)
                    if (i != retryCount)
                        continue
                    return@reportSequentialProgress
                }

                handler.logger?.error("DownloadHelper: Cannot download file ${e.message}", e)
                throw e
            }
        }
    }
}

/**
 * Any failure while opening, configuring or connecting is wrapped in ConnectionException, so
 * callers see a single exception type from this step.
 */
@Throws(ConnectionException::class)
private fun tryEstablishConnection(url: String, currentSize: Long, size: Long, authToken: String?): URLConnection {
    try {
        val conn = URL(url).openConnection()

        if (currentSize > 0) {
            conn.setRequestProperty("Range", "bytes=$currentSize-$size")
        }
        if (authToken != null) {
            conn.setRequestProperty("Authorization", "Bearer $authToken")
        }
        // Only the connect phase gets a 5 second limit; no read timeout is set, so reads from the
        // returned stream use the connection's default.
        conn.connectTimeout = 5000
        conn.connect()
        return conn
    }
    catch (e: Throwable) {
        throw ConnectionException(e)
    }
}

/**
 * Sends a HEAD request and counts the URL as reachable only when the answer is exactly 200;
 * redirects, 206 and errors give false.
 */
fun isUrlReachable(url: String, authToken: String?): Boolean {
    val connection = URL(url).openConnection()
    try {
        // Only HTTP connections get a HEAD request and an Authorization header.
        if (connection is HttpURLConnection) {
            connection.requestMethod = "HEAD"
            if (authToken != null) {
                connection.setRequestProperty("Authorization", "Bearer $authToken")
            }
            return connection.responseCode == HttpURLConnection.HTTP_OK
        }
        // Any connection that is not HTTP counts as reachable without any request being sent.
        return true
    }
    catch (e: Exception) {
        return false
    }
    finally {
        if (connection is HttpURLConnection) {
            connection.disconnect()
        }
    }
}

/**
 * Reads the Content-Length from a HEAD request, trying up to retries times, and returns it only
 * when it is positive.
 */
private fun fetchUrlSize(url: String, authToken: String?, logger: Logger?, retries: Int = 3, delay: Long = 5000): Long {
    var conn: HttpURLConnection? = null
    for (i in 1..retries) {
        try {
            // The cast makes any URL that is not HTTP fail with ClassCastException, which takes
            // the same retry path as a network error.
            conn = URL(url).openConnection() as HttpURLConnection
            conn.requestMethod = "HEAD"
            conn.connectTimeout = 30 * 1000
            conn.readTimeout = 30 * 1000
            if (authToken != null) {
                conn.setRequestProperty("Authorization", "Bearer $authToken")
            }

            val responseCode = conn.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK)
                throw ConnectionException("$url returned code $responseCode, accepting only ${HttpURLConnection.HTTP_OK}")

            // A zero or unknown length (-1) is rejected, so callers can rely on a positive size
            // when they compare it with a file length or build a Range header.
            return conn.contentLengthLong.also {
                if (it <= 0)
                    throw ConnectionException("Unable to get size of $url")
            }
        }
        catch (e: Throwable) {
            // The last failure is wrapped in FetchUrlSizeException with the original exception as
            // its cause.
            if (i >= retries) {
                throw FetchUrlSizeException(e)
            }
            // Waits 1, 3, 6 seconds after attempts 1, 2, 3 before logging and trying again; the
            // finally block disconnects each attempt's connection.
            Thread.sleep(i * (i + 1) / 2 * 1000L)
            logger?.warn("Fetch URL size failed, retry $i/$retries: ${e.message}")
        }
        finally {
            conn?.disconnect()
        }
    }
    // Reached only when retries is below 1, because every attempt either returns or throws on its
    // last pass.
    error("Fetch URL size failed after $retries attempts")
}

/**
 * With unarchiveHere the archive is extracted straight into destinationFolder; otherwise it goes
 * to a sibling folder named after the archive and is moved into place afterwards.
 */
@Deprecated("Use suspend one")
fun unarchive(
    archiveFile: File, destinationFolder: File, excludeFileList: List<String>,
    handler: DownloadStatusHandler, unarchiveHere: Boolean = false
) {
    if (handler.isCancelled)
        return
    // nameWithoutExtension drops only the last extension, so "pkg.tar.gz" extracts into
    // "pkg.tar.temp" and "pkg.zip" into "pkg.temp".
    val folderForExtract =
        if (unarchiveHere) destinationFolder
        else File(archiveFile.parentFile, archiveFile.nameWithoutExtension + ".temp")
    // The ".tar.gz" check runs first because File.extension would only see "gz"; link targets are
    // computed against destinationFolder, where the files end up.
    if (archiveFile.name.endsWith(".tar.gz"))
        untar(archiveFile, folderForExtract.toPath(), destinationFolder.toPath(), excludeFileList, handler)
    else if (archiveFile.extension in arrayOf("zip", "nupkg"))
        unzip(archiveFile, folderForExtract.canonicalPath, excludeFileList, handler)
    else
        throw Exception("Unknown archive extension: $archiveFile")
    if (unarchiveHere)
        return
    // A cancelled run is discarded; the folder is also missing when the archive had no files to
    // extract, since extraction then returns before creating anything.
    if (handler.isCancelled || !folderForExtract.exists()) {
        folderForExtract.deleteRecursively()
        return
    }
    // Files.move without options throws when destinationFolder already exists.
    Files.move(folderForExtract.toPath(), destinationFolder.toPath())
}

/**
 * Always extracts into a temporary folder next to the archive and then moves it to
 * destinationFolder; the move and cleanup run on the IO dispatcher.
 */
suspend fun unarchive(
    archiveFile: File, destinationFolder: File, excludeFileList: List<String>,
    handler: DownloadStatusHandlerSus
) {
    if (handler.isCancelled())
        return
    // pick another temp folder name while the existing one can't be removed
    var folderForExtract = File(archiveFile.parentFile, archiveFile.nameWithoutExtension + ".temp")
    // Tries "pkg.temp", then "pkg1.temp", "pkg2.temp" and so on, stopping at the first name that
    // is free or whose old folder could be deleted.
    for (i in 1..Int.MAX_VALUE) {
        if (!folderForExtract.exists())
            break
        if (folderForExtract.deleteRecursively())
            break
        // The first candidate has no number, so numbering starts at 1 only after it fails.
        folderForExtract = File(archiveFile.parentFile, archiveFile.nameWithoutExtension + "$i.temp")
    }

    // Names ending in ".tar.gz" take the tar branch; any other name must have a zip or nupkg
    // extension or an exception is thrown.
    if (!archiveFile.name.endsWith(".tar.gz")) {
        if (archiveFile.extension in arrayOf("zip", "nupkg")) {
            unzip(archiveFile, folderForExtract.canonicalPath, excludeFileList, handler)
        } else {
            throw Exception("Unknown archive extension: $archiveFile")
        }
    } else {
        untar(archiveFile, folderForExtract.toPath(), destinationFolder.toPath(), excludeFileList, handler)
    }
    // A cancelled or empty extraction removes the temporary folder and leaves destinationFolder
    // untouched.
    withContext(Dispatchers.IO) {
        if (handler.isCancelled() || !folderForExtract.exists()) {
            folderForExtract.deleteRecursively()
            return@withContext
        }
        Files.move(folderForExtract.toPath(), destinationFolder.toPath())
    }
}

/**
 * Returns the sorted entry names of files, not a count, with the same exclusion rule used during
 * extraction.
 */
fun getFilesCountFromArchive(archiveFile: File, excludeFileList: List<String>): List<String> = if (archiveFile.name.endsWith(".tar.gz")) {
    getFilesFromTarGz(archiveFile, excludeFileList)
} else {
    if (archiveFile.extension in arrayOf("zip", "nupkg"))
        getFilesFromZip(archiveFile, excludeFileList)
    else {
        throw Exception("Unknown archive type: ${archiveFile.canonicalPath}")
    }
}

/**
 * Directory entries and files whose base name is in excludeFileList are dropped; the result has
 * the same length as the number of files the extractors write.
 */
fun getFilesFromZip(archiveFile: File, excludeFileList: List<String>): List<String> = ZipFile(archiveFile).use { zipFile: ZipFile ->
    zipFile
        .entries()
        .asSequence()
        .filterNot {
            // Exclusion compares only the last path segment, so excluding "a.dll" drops both
            // "a.dll" and "lib/a.dll".
            it.isDirectory || File(it.name).name in excludeFileList
        }
        .map {
            it.name
        }
        .sorted()
        .toList()
}

/** A file entry is left out of extraction when its name, without folders, is in [excludeFileList], as the counts above leave it out. */
private fun isExcluded(name: String, isDirectory: Boolean, excludeFileList: List<String>): Boolean =
    !isDirectory && File(name).name in excludeFileList

/**
 * Decompresses and walks the whole tar.gz once just to list names, so extracting it reads the
 * archive twice.
 */
private fun getFilesFromTarGz(tagGzFile: File, excludeFileList: List<String>): List<String> {
    val result = ArrayList<String>()

    FileInputStream(tagGzFile).use { gzip ->
        GzipCompressorInputStream(gzip).use { gz ->
            TarArchiveInputStream(gz).use { tar ->
                while (true) {
                    // A null next entry marks the end of the archive.
                    val file = tar.nextTarEntry ?: break
                    if (!file.isDirectory && !(File(file.name).name in excludeFileList)) {
                        result.add(file.name)
                    }
                }
            }
        }
    }
    return result.sorted()
}

/**
 * Normalizes both paths before comparing them, so an entry such as "../x" under base "/out"
 * resolves to "/x" and is rejected with IOException.
 */
private fun ensureInside(base: Path, target: Path): Path {
    val normalizedBase = base.toAbsolutePath().normalize()
    val normalizedTarget = target.toAbsolutePath().normalize()
    // Path.startsWith compares whole name elements, so "/out2/x" is not inside "/out".
    if (!normalizedTarget.startsWith(normalizedBase))
        throw IOException("Archive entry points outside of $base: $target")
    // Returns the path as given, not the normalized one, so callers keep the resolved form.
    return target
}

/**
 * Adds the archive's POSIX permissions to whatever the extracted path already has and never
 * removes any; failures are printed and ignored.
 */
private fun unixPermissionsCrutch(zipFsPosixPermissions: Set<PosixFilePermission>, outputPath: Path) {
    try {
        val actualPermissions = Files.getPosixFilePermissions(outputPath)
        val updatedPermissions = actualPermissions.union(zipFsPosixPermissions)
        Files.setPosixFilePermissions(outputPath, updatedPermissions)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Streams entries with ZipInputStream and, on Unix, also opens the archive as a zip file system
 * with POSIX attributes to read each entry's permissions.
 */
@Deprecated("Use suspend one")
fun unzip(archiveFile: File, outputFolder: String, excludeFileList: List<String>, handler: DownloadStatusHandler) {
    try {
        handler.logger?.info("Unzipping $archiveFile to $outputFolder")
        // Progress runs over file entries only; an archive with no files returns before anything
        // is created, and the caller then sees no output folder.
        val fileTotalCount = getFilesFromZip(archiveFile, excludeFileList).count()
        if (fileTotalCount == 0)
            return
        var fileCount = 0.0
        handler.reportProgress(fileTotalCount.toLong(), fileCount.toLong())
        // The zip file system is opened only on Unix, and permissions are applied only when it
        // exists.
        val zipFs =
                if (SystemInfo.isUnix) FileSystems.newFileSystem(archiveFile.toPath(), mapOf("enablePosixFileAttributes" to "true"))
                else null
        ZipInputStream(FileInputStream(archiveFile)).use {
            while (true) {
                // Cancellation is checked after reading the next entry and stops extraction
                // without deleting what was already written.
                val entry = it.nextEntry ?: break
                if (handler.isCancelled)
                    break
                handler.logger?.trace("Current entry: $entry")
                // Excluded files are skipped before their path is resolved, so they are neither
                // written nor counted.
                if (isExcluded(entry.name, entry.isDirectory, excludeFileList))
                    continue
                // Rejects entries whose names climb out of the output folder before any folder or
                // file is created for them.
                val outputPath = ensureInside(Paths.get(outputFolder), Paths.get(outputFolder).resolve(entry.name))
                if (!entry.isDirectory && !entry.name.endsWith(File.separator)) {
                    Files.createDirectories(outputPath.parent)
                    // The counter is bumped before the copy, so step n is reported while the nth
                    // file is being written.
                    fileCount++;
                    handler.reportProgress(fileTotalCount.toLong(), fileCount.toLong())
                    Files.newOutputStream(outputPath).use { outputStream ->
                        it.transferTo(outputStream)
                    }
                } else {
                    Files.createDirectories(outputPath)
                }
                // Permissions are also applied to directory entries, looked up by the entry's name
                // inside the zip file system.
                if (zipFs != null) {
                    val posixFilePermissions = Files.getPosixFilePermissions(zipFs.getPath(entry.name))
                    unixPermissionsCrutch(posixFilePermissions, outputPath)
                }
                it.closeEntry()
            }
        }
    }
    catch (e: Throwable) {
        // Any failure, including an unsafe entry path, removes the whole output folder before the
        // wrapped exception is rethrown.
        File(outputFolder).deleteRecursively()
        throw Exception("Can't unzip $archiveFile", e)
    }
    handler.logger?.info("File $archiveFile was successfully unzipped to $outputFolder")
}

// reads the private extraAttributes field of the entry via reflection
fun ZipEntry.getPerm(): Int {
    // Throws NoSuchFieldException if the runtime's ZipEntry has no such field, and setAccessible
    // can be refused where module encapsulation is enforced.
    val extraAttributesField = javaClass.getDeclaredField("extraAttributes")
    extraAttributesField.isAccessible = true
    return extraAttributesField.getInt(this)
}

/**
 * Uses the commons-compress ZipFile so every entry exposes its Unix mode, and reads each entry
 * through random access instead of one stream.
 */
private suspend fun unzip(
    archiveFile: File,
    outputFolder: String,
    excludeFileList: List<String>,
    handler: DownloadStatusHandlerSus
) {
    try {
        val totalFileCount = getFilesFromZip(archiveFile, excludeFileList).count()

        if (totalFileCount == 0) return

        // The total is the file count from getFilesFromZip, and each written file advances the
        // reporter by one step.
        reportSequentialProgress(totalFileCount) { reporter ->
            var fileCount = 0;
            // The zip file is closed when the loop finishes or is broken by cancellation.
            org.apache.commons.compress.archivers.zip.ZipFile(archiveFile).use { zipFile ->
                for (entry in zipFile.entries) {
                    if (handler.isCancelled()) {
                        break;
                    }

                    if (isExcluded(entry.name, entry.isDirectory, excludeFileList)) {
                        continue
                    }

                    // Only file entries advance progress, matching the total, which also leaves
                    // directories out.
                    if (!entry.isDirectory) {
                        fileCount++
                        reporter.nextStep(
                            fileCount,
                            handler.getProgressText(totalFileCount.toLong(), fileCount.toLong())
                        )
                    }

                    // An unsafe entry name throws here, and the catch below wraps that in "Can't
                    // unzip".
                    val file = ensureInside(Paths.get(outputFolder), Paths.get(outputFolder).resolve(entry.name)).toFile()

                    if (entry.isDirectory) {
                        file.mkdirs()
                    } else {
                        file.parentFile.mkdirs()
                        BufferedOutputStream(file.outputStream()).use { bos ->
                            zipFile.getInputStream(entry).transferTo(bos)
                        }
                    }

                    // Permissions are rebuilt from the mode in three groups, so any single bit of
                    // a kind grants that kind to owner, group and others; for example a mode with
                    // only the owner execute bit gives execute to all three.
                    if (SystemInfo.isUnix && entry.unixMode != 0) {
                        val attributesSet: MutableSet<PosixFilePermission> = LinkedHashSet()
                        // any execute bit (0111) set
                        if (entry.unixMode and 73 != 0) {
                            attributesSet.addAll(
                                listOf(
                                    PosixFilePermission.OWNER_EXECUTE,
                                    PosixFilePermission.GROUP_EXECUTE,
                                    PosixFilePermission.OTHERS_EXECUTE
                                )
                            );
                        }
                        // any read bit (0444) set
                        if (entry.unixMode and 292 != 0) {
                            attributesSet.addAll(
                                listOf(
                                    PosixFilePermission.OWNER_READ,
                                    PosixFilePermission.GROUP_READ,
                                    PosixFilePermission.OTHERS_READ
                                )
                            );
                        }
                        // any write bit (0222) set
                        if (entry.unixMode and 146 != 0) {
                            attributesSet.addAll(
                                listOf(
                                    PosixFilePermission.OWNER_WRITE,
                                    PosixFilePermission.OWNER_WRITE,
                                    PosixFilePermission.OWNER_WRITE
                                )
                            );
                        }
                        // This replaces the file's permissions with only the collected set. An
                        // entry with unixMode 0 keeps the default permissions.
                        Files.setPosixFilePermissions(file.toPath(), attributesSet)
                    }
                }
            }
        }
    }  catch (e: CancellationException) {
        // Coroutine cancellation is rethrown as is, so it is not wrapped like other failures; this
        // function does not delete partial output on failure.
        throw e
    } catch (e: Throwable) {
        throw Exception("Can't unzip $archiveFile", e)
    }
}

/**
 * Reads the tar.gz as one stream, writing regular files and directories under tempFolder and
 * creating symbolic links whose targets are resolved against symlinkBase, where the tree ends up.
 */
@Deprecated("Use suspend one")
@Throws(Exception::class)
private fun untar(
    archiveFile: File,
    tempFolder: Path,
    symlinkBase: Path,
    excludeFileList: List<String>,
    handler: DownloadStatusHandler
) {
    try {
        // A first pass counts the files to size the progress; with no files the function returns
        // and creates nothing.
        val totalFileCount = getFilesFromTarGz(archiveFile, excludeFileList).count()
        if (totalFileCount == 0)
            return
        var fileCount = 0.0
        handler.reportProgress(totalFileCount.toLong(), fileCount.toLong())
        // The gzip and tar streams are closed together when extraction ends or is stopped by
        // cancellation.
        FileInputStream(archiveFile).buffered().use { fis ->
            GzipCompressorInputStream(fis).use { gzip ->
                TarArchiveInputStream(gzip).use { tar ->
                    while (true) {
                        val entry = tar.nextTarEntry ?: break
                        if (handler.isCancelled)
                            break
                        if (isExcluded(entry.name, entry.isDirectory, excludeFileList))
                            continue
                        if (!entry.isDirectory) {
                            fileCount++
                            handler.reportProgress(totalFileCount.toLong(), fileCount.toLong())
                        }
                        if (entry.isDirectory) {
                            // Directories are created with all missing parents after the same
                            // containment check as files.
                            ensureInside(tempFolder, tempFolder.resolve(entry.name)).toFile().mkdirs()
                        } else {
                            val file = ensureInside(tempFolder, tempFolder.resolve(entry.name))
                            // An entry with a blank or missing link name is a regular file; any
                            // other non-directory entry becomes a symbolic link.
                            if (entry.linkName == null || entry.linkName.isBlank()) {
                                file.outputStream().use {
                                    // Copies exactly the entry's recorded size from the tar
                                    // stream, which is positioned at this entry's data; the parent
                                    // folder must already exist from an earlier directory entry.
                                    FileUtil.copy(tar, entry.size.toInt(), it)
                                }
                                // setPosixFilePermissions replaces the whole set, so group and
                                // others lose all access on such files, while files without an
                                // execute bit keep their creation defaults.
                                if (SystemInfo.isUnix && (entry.mode and 73 != 0)) {
                                    // 73 = 0111 - check if any of <execute> flags is set
                                    // set all flags for owner
                                    Files.setPosixFilePermissions(
                                        file,
                                        setOf(
                                            PosixFilePermission.OWNER_EXECUTE,
                                            PosixFilePermission.OWNER_READ,
                                            PosixFilePermission.OWNER_WRITE
                                        )
                                    )
                                }
                            } else {
                                // links pointing into /Library/Frameworks are resolved against symlinkBase
                                val baseLinkPath = "/Library/Frameworks"
                                // Path.startsWith matches whole name elements, so only targets
                                // under that folder are rewritten.
                                val symLinkIsAbsolute = Paths.get(entry.linkName).startsWith(baseLinkPath)
                                if (symLinkIsAbsolute) {
                                    // For example, target "/Library/Frameworks/A/B" becomes "A/B"
                                    // and the link points to symlinkBase/A/B.
                                    val relLinkPath = Paths.get(baseLinkPath).relativize(Paths.get(entry.linkName))
                                    val relativePath = ensureInside(symlinkBase, symlinkBase.resolve(relLinkPath))
                                    Files.createSymbolicLink(file, relativePath)
                                } else {
                                    // A relative target is taken from the link's own folder; for
                                    // entry "dir/link" with target "../lib" the link points to
                                    // symlinkBase/dir/../lib, which ensureInside checks after
                                    // normalization.
                                    val relativePath = ensureInside(symlinkBase, symlinkBase.resolve(entry.name).parent.resolve(entry.linkName))
                                    Files.createSymbolicLink(file, relativePath)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    catch (e: Throwable) {
        throw Exception("Can't untar $archiveFile: ${e.message}", e)
    }
}

/**
 * Does the same extraction as the deprecated untar but reports progress through
 * reportSequentialProgress, one step per file entry.
 */
private suspend fun untar(
    archiveFile: File,
    tempFolder: Path,
    symlinkBase: Path,
    excludeFileList: List<String>,
    handler: DownloadStatusHandlerSus
) {
    try {
        // The file count here and the steps below use the same exclusion rule, so the last step
        // reaches the total unless cancellation stops the loop.
        val totalFileCount = getFilesFromTarGz(archiveFile, excludeFileList).count()
        if (totalFileCount == 0) return

        reportSequentialProgress(totalFileCount) { reporter ->
            var fileCount = 0;

            FileInputStream(archiveFile).buffered().use { fis ->
                GzipCompressorInputStream(fis).use { gzip ->
                    TarArchiveInputStream(gzip).use { tar ->
                        while (true) {
                            // Cancellation is checked per entry and just ends the loop; the caller
                            // then discards the temporary folder.
                            val entry = tar.nextTarEntry ?: break

                            if (handler.isCancelled()) {
                                break;
                            }

                            if (isExcluded(entry.name, entry.isDirectory, excludeFileList)) {
                                continue
                            }

                            if (!entry.isDirectory) {
                                fileCount++
                                reporter.nextStep(
                                    fileCount,
                                    handler.getProgressText(totalFileCount.toLong(), fileCount.toLong())
                                )
                            }

                            if (entry.isDirectory) {
                                ensureInside(tempFolder, tempFolder.resolve(entry.name)).toFile().mkdirs()
                            } else {
                                val file = ensureInside(tempFolder, tempFolder.resolve(entry.name))
                                // Regular files are copied and given owner-only permissions when
                                // any execute bit is set, the same as in the deprecated untar.
                                if (entry.linkName == null || entry.linkName.isBlank()) {
                                    file.outputStream().use {
                                        FileUtil.copy(tar, entry.size.toInt(), it)
                                    }
                                    if (SystemInfo.isUnix && (entry.mode and 73 != 0)) {
                                        // 73 = 0111 - check if any of <execute> flags is set
                                        // set all flags for owner
                                        Files.setPosixFilePermissions(
                                            file,
                                            setOf(
                                                PosixFilePermission.OWNER_EXECUTE,
                                                PosixFilePermission.OWNER_READ,
                                                PosixFilePermission.OWNER_WRITE
                                            )
                                        )
                                    }
                                } else {
                                    // links pointing into /Library/Frameworks are resolved against symlinkBase
                                    val baseLinkPath = "/Library/Frameworks"
                                    // Links under the fixed frameworks folder are re-rooted at
                                    // symlinkBase; all other targets are resolved from the link's
                                    // folder inside symlinkBase.
                                    val symLinkIsAbsolute = Paths.get(entry.linkName).startsWith(baseLinkPath)
                                    if (symLinkIsAbsolute) {
                                        val relLinkPath = Paths.get(baseLinkPath).relativize(Paths.get(entry.linkName))
                                        val relativePath = ensureInside(symlinkBase, symlinkBase.resolve(relLinkPath))
                                        Files.createSymbolicLink(file, relativePath)
                                    } else {
                                        val relativePath = ensureInside(symlinkBase, symlinkBase.resolve(entry.name).parent.resolve(entry.linkName))
                                        Files.createSymbolicLink(file, relativePath)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    } catch (e: CancellationException) {
        // Coroutine cancellation passes through unwrapped, while any other failure is wrapped with
        // the archive name.
        throw e
    } catch (e: Throwable) {
        throw Exception("Can't untar $archiveFile", e)
    }
}
