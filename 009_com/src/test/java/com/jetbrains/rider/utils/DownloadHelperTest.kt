package com.jetbrains.rider.utils

import com.intellij.openapi.diagnostic.Logger
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermission
import java.nio.file.attribute.PosixFilePermissions
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class DownloadHelperTest {
  private val dir = Files.createTempDirectory("download").toFile()
  private val handler = object : DownloadStatusHandlerSus {
    override fun isCancelled() = false
    override val logger: Logger? = null
    override fun getProgressText(total: Long, current: Long) = "$current of $total"
  }

  private fun zip(name: String, vararg entries: Pair<String, String>, mode: Int = "644".toInt(8)) = File(dir, name).also { file ->
    ZipArchiveOutputStream(file).use { zip ->
      for ((path, text) in entries) {
        zip.putArchiveEntry(ZipArchiveEntry(path).also { it.unixMode = mode })
        zip.write(text.toByteArray())
        zip.closeArchiveEntry()
      }
    }
  }

  @Test
  fun downloadsAnArchiveAndUnpacksIt() {
    val archive = zip("tools.zip", "bin/tool.sh" to "echo hi", "README" to "tools")
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    server.createContext("/tools.zip") { exchange ->
      val bytes = archive.readBytes()
      exchange.responseHeaders.add("Content-Length", bytes.size.toString())
      exchange.sendResponseHeaders(200, if (exchange.requestMethod == "HEAD") -1 else bytes.size.toLong())
      if (exchange.requestMethod != "HEAD") exchange.responseBody.use { it.write(bytes) }
      exchange.close()
    }
    server.start()
    try {
      val url = "http://localhost:${server.address.port}/tools.zip"
      val target = File(dir, "downloaded.zip")
      runBlocking { downloadUrlToFileSus(url, target, handler, null, 2) }
      assertArrayEquals(archive.readBytes(), target.readBytes())
      assertTrue(isFileDownloadedAndConsistent(url, target, null, null))

      val out = File(dir, "tools")
      runBlocking { unarchive(target, out, emptyList(), handler) }
      assertEquals("echo hi", File(out, "bin/tool.sh").readText())
      assertEquals(listOf("README", "bin/tool.sh"), getFilesCountFromArchive(target, emptyList()))
    }
    finally {
      server.stop(0)
    }
  }

  @Test
  fun unpackedFilesKeepTheirReadOnlyAndExecutableModes() {
    runBlocking { unarchive(zip("ro.zip", "ro.txt" to "x", mode = "444".toInt(8)), File(dir, "ro"), emptyList(), handler) }
    runBlocking { unarchive(zip("x.zip", "x.sh" to "x", mode = "755".toInt(8)), File(dir, "x"), emptyList(), handler) }
    assertEquals("r--r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(File(dir, "ro/ro.txt").toPath())))
    assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(File(dir, "x/x.sh").toPath())))
  }

  @Test
  fun anEntryThatLeavesTheTargetFolderIsRefused() {
    val archive = zip("evil.zip", "../outside.txt" to "x")
    val failure = runCatching { runBlocking { unarchive(archive, File(dir, "evil"), emptyList(), handler) } }.exceptionOrNull()
    assertTrue(failure?.cause is IOException)
    assertFalse(File(dir, "outside.txt").exists())
  }

  @Test
  fun aZipWithoutUnixModesUnpacksWithUsablePermissions() {
    val archive = File(dir, "plain.zip")
    ZipOutputStream(archive.outputStream()).use { zip ->
      zip.putNextEntry(ZipEntry("lib/"))
      zip.putNextEntry(ZipEntry("lib/a.txt"))
      zip.write("a".toByteArray())
    }
    runBlocking { unarchive(archive, File(dir, "plain"), emptyList(), handler) }
    assertTrue(Files.getPosixFilePermissions(File(dir, "plain/lib").toPath()).contains(PosixFilePermission.OWNER_EXECUTE))
    val file = File(dir, "plain/lib/a.txt").toPath()
    assertTrue(Files.getPosixFilePermissions(file).containsAll(listOf(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE)))
    assertEquals("a", Files.readString(file))
  }

  @Test
  fun excludedFilesAreNotUnpackedFromZipOrTar() {
    val tar = File(dir, "tools.tar.gz")
    TarArchiveOutputStream(GzipCompressorOutputStream(tar.outputStream())).use { out ->
      for (path in listOf("bin/", "bin/tool.sh", "bin/skip.me")) {
        out.putArchiveEntry(TarArchiveEntry(path).also { it.size = if (path.endsWith("/")) 0 else 1 })
        if (!path.endsWith("/")) out.write("x".toByteArray())
        out.closeArchiveEntry()
      }
    }
    val zip = zip("tools.zip", "bin/tool.sh" to "x", "bin/skip.me" to "x")
    for (archive in listOf(zip, tar)) {
      val out = File(dir, "out-" + archive.name)
      runBlocking { unarchive(archive, out, listOf("skip.me"), handler) }
      assertTrue(File(out, "bin/tool.sh").exists())
      assertFalse(File(out, "bin/skip.me").exists())
    }
  }
}
