package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

// Coroutine body that gathers the local logs of the given project.
internal class ClientCollectLogsUtilCollectLogsFromClientLogsClientLogsJobClosure1x1x1(
  private val project: Project
) : suspend (CoroutineScope) -> Path {
  override suspend fun invoke(p1: CoroutineScope): Path {
    return collectLocalLogs(project)
  }
}
