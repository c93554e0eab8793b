package com.intellij.platform.execution.frontend.split

import com.intellij.build.FilePosition
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.impl.MessageEventImpl
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.pom.Navigatable
import com.jetbrains.rd.ide.model.FilePositionModel
import com.jetbrains.rd.ide.model.ThinClientBuildModel

/** A build message at a place in a file: navigating to it opens the file there. */
internal class BuildModelUtilsCreateMessageEventClosure(
  val buildModel: ThinClientBuildModel,
  val filePositionModel: FilePositionModel,
  parentId: Any,
  kind: MessageEvent.Kind,
  group: String,
  message: String,
  detailedMessage: String?,
  val filePosition: FilePosition,
) : MessageEventImpl(parentId, kind, group, message, detailedMessage) {
  override fun getNavigatable(project: Project): Navigatable? {
    val file = LocalFileSystem.getInstance().findFileByPath(filePosition.file.path) ?: return null
    val descriptor = OpenFileDescriptor(project, file, filePosition.startLine, filePosition.startColumn)
    return object : Navigatable {
      override fun navigate(requestFocus: Boolean) = descriptor.navigate(requestFocus)
      override fun canNavigate() = true
      override fun canNavigateToSource() = true
    }
  }
}
