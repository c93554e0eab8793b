package com.jetbrains.rdserver.clipboard

// Loads the remote files again and remembers the result as the last downloaded files.
internal suspend fun redoRemoteFilesLoading(action: RemoteFilesLoadingUndoableAction) {
  val downloadedFilesRef = action.lastDownloadedFiles
  val downloadedFiles = doLoadRemoteFilesToTargetDirectoryUnderProgress(action.metadata, action.project, action.appSession)
  downloadedFilesRef.set(downloadedFiles)
}
