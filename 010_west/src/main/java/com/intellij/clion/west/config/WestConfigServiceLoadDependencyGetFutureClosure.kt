/*
 * Runs once when the dependency loads. It sets the INI file type on the west config file once per
 * project. It then installs the file-system listener and sends an ON_START alert, because the
 * listener only reacts to later saves.
 */
package com.intellij.clion.west.config

import com.intellij.clion.west.WestProjectPathService
import com.intellij.ide.util.runOnceForProject
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.file.exclude.OverrideFileTypeManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFileManager
import com.jetbrains.cidr.cpp.cmake.workspace.ReloadFlag
import ini4idea.file.IniFileType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WestConfigServiceLoadDependencyGetFutureClosure(
  private val project: Project
) : suspend (CoroutineScope) -> ReloadFlag {
  override suspend fun invoke(coroutineScope: CoroutineScope): ReloadFlag {
    // Associate the west config file with the INI file type once per project
    runOnceForProject(project, "west.config.association.type.startup.service") {
      val westConfigPath = WestProjectPathService.getInstance(project).getWestConfigPath() ?: return@runOnceForProject
      val file = LocalFileSystem.getInstance().findFileByNioFile(westConfigPath) ?: return@runOnceForProject
      // The file type override is changed on the EDT.
      withContext(Dispatchers.EDT) {
        OverrideFileTypeManager.getInstance().addFile(file, IniFileType)
      }
    }

    LOGGER.info("Installing West Config listener")

    val listener = WestConfigFileVfsListener(project)
    // Using WestConfigService as the parent Disposable removes the listener when that service is
    // disposed.
    VirtualFileManager.getInstance().addAsyncFileListener(listener, WestConfigService.getInstance(project))
    listener.alert(WestConfigListener.ChangeType.ON_START)

    // The result asks for a reload only when something has changed.
    return ReloadFlag.RELOAD_ONLY_WHEN_CHANGED
  }
}
