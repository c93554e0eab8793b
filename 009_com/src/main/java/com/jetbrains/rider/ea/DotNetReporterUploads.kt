/*
 * Uploads files and attachments in chunks through the exception submitter and returns what
 * endFileUpload yields. The path overload checks that the file exists, takes the last known
 * endpoint and a fresh random report id, then passes a stream to the stream overload. That
 * overload calls beginFileUpload, then uploadFilePart once per chunk read, then endFileUpload, in
 * that order. uploadAttachments repeats this for each distinct attachment and keeps the non-null
 * results.
 */
package com.jetbrains.rider.ea

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicatorProvider
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DotNetReporterUploads {
  private val logger: Logger = Logger.getInstance(DotNetReporterUploads::class.java)

  internal suspend fun uploadFile(filename: String): String? {
    val file = File(filename)

    if (!file.exists())
      throw IllegalArgumentException("File '$filename' doesn't exist")

    val endpointUrl = DotNetReporterEndpoints.getLastKnownEndpointUrl()

    val reportUuid = UUID.randomUUID().toString();

    return uploadFile(reportUuid, file.name, FileInputStream(file), endpointUrl)
  }

  internal suspend fun uploadFile(reportId: String, fileName: String, fileContentStream: InputStream, endpoint: String): String? {
    val submitter = IExceptionSubmitter.getInstance()
    val uploadFileName = submitter.encrypt(fileName)

    // Checked before beginFileUpload, so an empty stream opens no upload and must be closed here,
    // since use below is not reached.
    if (fileContentStream.available() == 0) {
      logger.warn("File $fileName is empty, cancel upload")
      fileContentStream.close()
      return null
    }

    submitter.beginFileUpload(reportId, uploadFileName, endpoint)

    // Send the content in chunks of 512 KiB
    return fileContentStream.use {
      val bufferSize = 512 * 1024
      val data = ByteArray(bufferSize)
      var totalBytesCount = 0
      while (true) {
        // Throws ProcessCanceledException when the running progress is cancelled; use still closes
        // the stream.
        ProgressIndicatorProvider.checkCanceled()
        val bytesCount = withContext(Dispatchers.IO) { it.read(data) }
        if (bytesCount <= 0)
          break
        // Only the bytes read are sent, so a 600 KiB file goes as 524288 then 90112 bytes,
        // totalling 614400.
        submitter.uploadFilePart(reportId, uploadFileName, endpoint, data.copyOfRange(0, bytesCount))
        totalBytesCount += bytesCount
      }
      submitter.endFileUpload(reportId, uploadFileName, endpoint, totalBytesCount) as String?
    }
  }

  internal suspend fun uploadAttachments(attachments: List<ExceptionAttachment>, endpoint: String): List<String> {
    val tokens = mutableListOf<String>()
    // distinct drops attachments that are equal, so each is uploaded once.
    for (attachmentInfo in attachments.distinct()) {
      val uploadResult = try {
        val uuid = UUID.randomUUID().toString()
        val stream = try {
          attachmentInfo.attachment.openContentStream()
        }
        catch (e: ProcessCanceledException) {
          throw e
        }
        catch (e: CancellationException) {
          throw e
        }
        catch (e: Throwable) {
          // TODO: May be need to return from here and no to proceed with other attachments and uploads?
          logger.warn(null, e)
          null
        } ?: continue
        uploadFile(uuid, attachmentInfo.attachment.name, stream, endpoint)
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Throwable) {
        logger.warn(e)
        null
      }
      uploadResult?.let {
        tokens.add(it)
      }
    }
    return tokens
  }
}
