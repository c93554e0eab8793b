package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.fileEditor.FileDocumentManager
import kotlinx.coroutines.CoroutineScope

/** Saves the open documents, on the EDT, so that the compiler reads the file as it is edited. */
internal class CppFileBuildTaskRunnerExecuteTaskClosure2 : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    FileDocumentManager.getInstance().saveAllDocuments()
  }
}
