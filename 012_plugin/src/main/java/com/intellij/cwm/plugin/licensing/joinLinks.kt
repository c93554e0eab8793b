package com.intellij.cwm.plugin.licensing

import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project
import java.awt.datatransfer.StringSelection

/** The join link of this project's running session, copied to the clipboard when [copy] is set; null without a session. */
fun Project.joinLink(copy: Boolean): String? {
  val link = HostSessionService.getInstance(this).session?.joinLink?.toString() ?: return null
  if (copy) CopyPasteManager.getInstance().setContents(StringSelection(link))
  return link
}
