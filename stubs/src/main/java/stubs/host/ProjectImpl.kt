// The host stand-in's project: a folder, its services and its message bus.
package stubs.host

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path

class ProjectImpl(private val dir: Path?) :
  ComponentManagerImpl((ApplicationManager.getApplication() as ApplicationImpl).messageBusImpl), Project {

  override fun registrations() = Host.projectServices

  override fun getName(): String = dir?.fileName?.toString() ?: "Default (Template) Project"

  override fun getBasePath(): String? = dir?.toString()?.replace('\\', '/')

  override fun getBaseDir(): VirtualFile? = dir?.let { LocalFileSystem.getInstance().findFileByNioFile(it) }

  override fun isOpen(): Boolean = dir != null && !isDisposed

  override fun isDefault(): Boolean = dir == null

  override fun toString(): String = "Project '$name'"
}
