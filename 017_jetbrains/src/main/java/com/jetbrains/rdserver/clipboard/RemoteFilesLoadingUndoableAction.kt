package com.jetbrains.rdserver.clipboard

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RemoteFileAddress
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Files pasted from the other side and the directory they go to. */
data class RemoteFilesMetadata(val files: List<RemoteFileAddress>, val targetDirectory: Path)

/** The paste of remote files into a directory; redo loads them again, [lastDownloadedFiles] holds the result. */
internal class RemoteFilesLoadingUndoableAction(
  val metadata: RemoteFilesMetadata,
  val project: Project?,
  val appSession: ClientAppSession?,
) {
  val lastDownloadedFiles: AtomicReference<List<Path>> = AtomicReference(emptyList())
}

/** Copies each file of [metadata] into its target directory and returns the copies. */
internal suspend fun doLoadRemoteFilesToTargetDirectoryUnderProgress(
  metadata: RemoteFilesMetadata,
  project: Project?,
  appSession: ClientAppSession?,
): List<Path> = withContext(Dispatchers.IO) {
  Files.createDirectories(metadata.targetDirectory)
  metadata.files.map { address ->
    val source = Paths.get(address.path)
    Files.copy(source, metadata.targetDirectory.resolve(source.fileName.toString()), StandardCopyOption.REPLACE_EXISTING)
  }
}
