package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.PasteProvider
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rdserver.actions.ProjectViewSelection
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import javax.swing.JPanel

/**
 * Copy, cut and paste of the files selected in a client's project view: copy and cut keep the files' paths, paste copies
 * (or, after a cut, moves) them into the selected directory.
 */
internal class BackendProjectViewDataProviderDataSnapshotDelegatorClosure(
  private val selection: ProjectViewSelection,
  private val projectSession: ClientProjectSession,
  private val provider: BackendProjectViewDataProvider,
  private val project: Project,
  private val panel: JPanel,
) {
  private fun selectedPaths(): List<Path> =
    selection.getNodes(projectSession).filterIsInstance<ProjectViewNode<*>>()
      .mapNotNull { node -> node.virtualFile?.let { PsiUtilCore.findFileSystemItem(project, it) }?.virtualFile?.path?.let(Paths::get) }

  val copyProvider: CopyProvider = object : CopyProvider {
    override fun performCopy(dataContext: DataContext) = Buffer.put(selectedPaths(), cut = false)
    override fun isCopyEnabled(dataContext: DataContext): Boolean = selectedPaths().isNotEmpty()
  }

  val cutProvider: CutProvider = object : CutProvider {
    override fun performCut(dataContext: DataContext) = Buffer.put(selectedPaths(), cut = true)
    override fun isCutEnabled(dataContext: DataContext): Boolean = selectedPaths().isNotEmpty()
  }

  val pasteProvider: PasteProvider = object : PasteProvider {
    private fun target(dataContext: DataContext): Path? {
      val element = LangDataKeys.PASTE_TARGET_PSI_ELEMENT.getData(dataContext)
      val dir = element as? PsiDirectory ?: (element as? PsiFile)?.containingDirectory ?: return null
      return Paths.get(dir.virtualFile.path)
    }

    override fun performPaste(dataContext: DataContext) {
      val target = target(dataContext) ?: return
      val (paths, cut) = Buffer.take()
      for ((i, path) in paths.withIndex()) {
        val destination = target.resolve(path.fileName)
        try {
          if (cut) Files.move(path, destination)
          else Files.walk(path).use { it.toList() }.forEach { Files.copy(it, destination.resolve(path.relativize(it).toString())) }
        }
        catch (e: Exception) {
          if (cut) Buffer.put(paths.drop(i), cut)
          throw e
        }
      }
    }

    override fun isPasteEnabled(dataContext: DataContext): Boolean = target(dataContext) != null && Buffer.isNotEmpty()
  }

  /** The files copied or cut last, for the next paste. */
  private object Buffer {
    private var paths: List<Path> = emptyList()
    private var cut = false

    @Synchronized fun put(paths: List<Path>, cut: Boolean) {
      this.paths = paths
      this.cut = cut
    }

    @Synchronized fun take(): Pair<List<Path>, Boolean> = (paths to cut).also { if (cut) paths = emptyList() }

    @Synchronized fun isNotEmpty(): Boolean = paths.isNotEmpty()
  }
}
