package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.DeleteProvider
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import java.nio.file.Files
import java.nio.file.Paths

/** Deletes the files selected in a client's project view. */
internal object BackendProjectViewDeleteElementProvider : DeleteProvider {
  override fun deleteElement(dataContext: DataContext) {
    for (file in CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext).orEmpty()) {
      val path = Paths.get(file.path)
      if (Files.isDirectory(path)) path.toFile().deleteRecursively() else Files.deleteIfExists(path)
    }
  }

  override fun canDeleteElement(dataContext: DataContext): Boolean = !CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext).isNullOrEmpty()
}
