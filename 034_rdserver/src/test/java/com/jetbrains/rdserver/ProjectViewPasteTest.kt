package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.ProjectViewSelection
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files
import java.nio.file.Path

class ProjectViewPasteTest {
  private val dir = Files.createTempDirectory("rdserverPaste")
  private val project = Host.openProject(dir)
  private val session = object : ClientProjectSession {
    override fun getProject(): Project = this@ProjectViewPasteTest.project
    override fun getClientId(): ClientId = ClientId.localId
  }

  /** The data the registered provider gives for the client's project view with [selected] selected. */
  private fun dataFor(selected: Path): DataContext {
    val file = LocalFileSystem.getInstance().findFileByNioFile(selected)!!
    return dataFor(object : ProjectViewNode<VirtualFile>(project, file) {
      override fun getVirtualFile(): VirtualFile = file
    })
  }

  /** The same for [node] selected; as in the host, the first value given for a key wins. */
  private fun dataFor(node: ProjectViewNode<*>): DataContext {
    val values = HashMap<String, () -> Any?>()
    val sink = object : DataSink {
      override fun <T : Any> set(key: DataKey<T>, data: T?) { values.putIfAbsent(key.name) { data } }
      override fun <T : Any> lazy(key: DataKey<T>, data: () -> T?) { values.putIfAbsent(key.name, data) }
      override fun <T : Any> lazyNull(key: DataKey<T>) { values.putIfAbsent(key.name) { null } }
    }
    val snapshot = object : DataSnapshot {
      @Suppress("UNCHECKED_CAST")
      override fun <T : Any> get(key: DataKey<T>): T? = when (key) {
        BackendDataKeys.PROJECT_SESSION -> session as T
        BackendDataKeys.PROJECT_VIEW_SELECTION -> ProjectViewSelection(listOf(node)) as T
        else -> null
      }
    }
    Host.extensions<BackendActionDataProvider>("com.jetbrains.rdserver.backendActionDataProvider", null).single().dataSnapshot(sink, snapshot)
    return DataContext { values[it]?.invoke() }
  }

  @Test
  fun copiedFolderIsPastedWithItsContents() {
    val folder = Files.createDirectories(dir.resolve("src/sub"))
    Files.writeString(folder.resolve("a.txt"), "a")
    val target = Files.createDirectories(dir.resolve("target"))

    val copyData = dataFor(dir.resolve("src"))
    PlatformDataKeys.COPY_PROVIDER.getData(copyData)!!.performCopy(copyData)
    val pasteData = dataFor(target)
    PlatformDataKeys.PASTE_PROVIDER.getData(pasteData)!!.performPaste(pasteData)

    assertEquals("a", Files.readString(target.resolve("src/sub/a.txt")))
  }

  @Test
  fun selectedModuleNodeGivesTheModuleContext() {
    val module = object : Module {
      override fun getName() = "core"
      override fun getProject(): Project = this@ProjectViewPasteTest.project
    }
    val data = dataFor(object : ProjectViewNode<Module>(project, module) {})
    assertEquals(module, LangDataKeys.MODULE_CONTEXT.getData(data))
  }

  @Test
  fun selectedModuleGroupNodeGivesThatGroup() {
    val group = ModuleGroup(listOf("libs"))
    val data = dataFor(object : ProjectViewNode<ModuleGroup>(project, group) {})
    assertArrayEquals(arrayOf(group), ModuleGroup.ARRAY_DATA_KEY.getData(data))
  }
}
