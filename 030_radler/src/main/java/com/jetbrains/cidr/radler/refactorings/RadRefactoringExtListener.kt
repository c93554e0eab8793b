/*
 * Answers two backend model calls for renaming files or directories: one gathers the text
 * (non-code) usages of the listed files, and the other renames each file when needed, then
 * rewrites its references and the text usages the backend selected. Both handlers go through
 * collectUsagesForFile. It resolves the old path to a PSI file or directory, commits and saves
 * documents, and runs RenameUtil.findUsages in a cancellable progress task under a read action.
 * Text usages cross the model as a path plus start and end offsets produced by toTextUsage, and
 * the rename handler matches the backend's selection against freshly collected usages through the
 * same conversion.
 */
package com.jetbrains.cidr.radler.refactorings

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiReference
import com.intellij.refactoring.rename.RenameUtil
import com.intellij.refactoring.rename.RenameUtilBase
import com.intellij.refactoring.util.NonCodeUsageInfo
import com.intellij.usageView.UsageInfo
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.document.RdCommandService
import com.jetbrains.rider.model.RadFileInfo
import com.jetbrains.rider.model.RadRefactoringModel
import com.jetbrains.rider.model.RadTextUsageInfo
import java.io.File
import java.nio.file.Path
import kotlin.collections.emptyList
import kotlin.collections.emptyMap

class RadRefactoringExtListener : SolutionExtListener<RadRefactoringModel> {
  companion object {
    private val LOG = Logger.getInstance(RadRefactoringExtListener::class.java)
  }

  override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: RadRefactoringModel) {
    val project = session.project

    // distinct() drops duplicate entries in filesToRename, so each file is searched once; code
    // references are thrown away here and only non-code usages that toTextUsage can convert are
    // returned.
    model.collectUsages.set(null, null) { arg ->
      ApplicationManager.getApplication().assertIsDispatchThread()
      val textUsages = mutableListOf<RadTextUsageInfo>()
      for (fileInfo in arg.filesToRename.distinct()) {
        val (_, nonCodeUsages) = collectUsagesForFile(fileInfo, arg.searchNonCodeUsages, project)
        textUsages.addAll(nonCodeUsages.mapNotNull { toTextUsage(it) })
      }
      textUsages
    }

    model.renameUsages.set { arg ->
      ApplicationManager.getApplication().assertIsDispatchThread()
      for (fileInfo in arg.filesToRename.distinct()) {
        // The non-code search runs only when the backend sent at least one text usage to rename;
        // with an empty list only code references are collected.
        val (usages, nonCodeUsages) = collectUsagesForFile(fileInfo, arg.nonCodeUsages.isNotEmpty(), project)
        val fileOrDirectory = renameFileOrDirectory(fileInfo, project)
        // Usages were collected before the rename, but if no PSI element is found after it, that
        // file's usages are skipped and the loop moves on.
        if (fileOrDirectory == null) continue

        RdCommandService.getInstance(session.appSession).startSessionIfThereIsCommandFromBackend {
          runWriteAction {
            CommandProcessor.getInstance().runUndoTransparentAction {
              // Selection uses equality of the converted RadTextUsageInfo, so a usage whose path
              // or offsets differ from what was sent, or that converts to null, is left unchanged.
              val nonCodeUsagesToRename = nonCodeUsages.filter {
                arg.nonCodeUsages.contains(toTextUsage(it))
              }.toTypedArray()
              renameUsages(fileOrDirectory, fileInfo.newName, usages, nonCodeUsagesToRename, project)
            }
          }
        }
      }
    }
  }

  private fun renameFileOrDirectory(fileInfo: RadFileInfo, project: Project): PsiElement? {
    val oldFilePath = Path.of(fileInfo.oldFilePath)
    // The new path keeps the old parent directory, e.g. old path /src/a.h with newName b.h gives
    // /src/b.h.
    val newFilePath = Path.of(FileUtil.join(File(fileInfo.oldFilePath).parent, fileInfo.newName))
    LOG.debug("Started rename for: $newFilePath")

    // If something already exists at the new path, it is used as is and no rename is issued.
    var virtualFile: VirtualFile? = VfsUtil.findFile(newFilePath, true)
    if (virtualFile == null) {
      val oldVirtualFile = VfsUtil.findFile(oldFilePath, true)
      if (oldVirtualFile != null) {
        // Runs the closure built from the old file, this listener and fileInfo inside a
        // backend-command session; the new path is then looked up again, and if it is still
        // missing the check below logs an error and returns null.
        RdCommandService.getInstance(project.frontendProjectSession.appSession)
          .startSessionIfThereIsCommandFromBackend(RadRefactoringExtListenerRenameFileOrDirectoryClosure(oldVirtualFile, this, fileInfo))
        virtualFile = VfsUtil.findFile(newFilePath, true)
      }
    }

    if (virtualFile == null) {
      LOG.error("Cannot find virtualFile (while renaming usages): $newFilePath")
      return null
    }

    val fileOrDirectory = findFileOrDirectory(virtualFile, project)
    if (fileOrDirectory == null) {
      LOG.error("Cannot find psiFile or psiDirectory (while renaming usages): ${virtualFile.path}")
      return null
    }

    return fileOrDirectory
  }

  /**
   * Returns null when the usage has no range, when its file has no virtual file, or when its
   * element is in the C++ language.
   */
  internal fun toTextUsage(usage: NonCodeUsageInfo): RadTextUsageInfo? {
    val range = usage.psiFileRange.range ?: return null
    val filePath = usage.file?.virtualFile?.path ?: return null
    if (usage.element?.language === CppLanguage) return null
    return RadTextUsageInfo(filePath, range.startOffset, range.endOffset)
  }

  private fun collectUsagesForFile(
    fileInfo: RadFileInfo,
    searchNonCodeUsages: Boolean,
    project: Project
  ): Pair<List<PsiReference>, List<NonCodeUsageInfo>> {
    LOG.debug("Started collecting usages for: ${FileUtil.join(File(fileInfo.oldFilePath).parent, fileInfo.newName)}")

    val virtualFile = VfsUtil.findFile(Path.of(fileInfo.oldFilePath), true)
    if (virtualFile == null) {
      LOG.error("Cannot find virtual file (while collecting usages): ${fileInfo.oldFilePath}")
      return emptyList<PsiReference>() to emptyList()
    }

    val fileOrDirectory = findFileOrDirectory(virtualFile, project)
    if (fileOrDirectory == null) {
      LOG.error("Cannot find psiFile or psiDirectory for virtualFile (while collecting usages): ${virtualFile.path}")
      return emptyList<PsiReference>() to emptyList()
    }

    // Pending PSI edits are committed and documents saved before searching, so the search sees the
    // current editor text.
    PsiDocumentManager.getInstance(project).commitAllDocuments()
    FileDocumentManager.getInstance().saveAllDocuments()

    val task = object : Task.WithResult<Array<UsageInfo>, ProcessCanceledException>(
      project, RadBundle.message("refactoring.rename.collecting.usages.title"), true
    ) {
      override fun compute(indicator: ProgressIndicator): Array<UsageInfo> {
        return runReadAction {
          // The flag is passed both as the search-in-strings-and-comments and the text-occurrences
          // argument; no other renames are supplied.
          RenameUtil.findUsages(
            fileOrDirectory, fileInfo.newName, searchNonCodeUsages, searchNonCodeUsages, emptyMap()
          )
        }
      }
    }


    val usages = arrayListOf<PsiReference>()
    val nonCodeUsages = arrayListOf<NonCodeUsageInfo>()
    val foundUsages = ProgressManager.getInstance().run(task)
    // Non-code usages go to the second list; any other usage is kept only if it carries a
    // reference.
    for (usage in foundUsages) {
      if (usage is NonCodeUsageInfo) {
        nonCodeUsages.add(usage)
      } else if (usage.reference != null) {
        usages.add(usage.reference!!)
      }
    }

    return usages to nonCodeUsages
  }

  private fun findFileOrDirectory(virtualFile: VirtualFile, project: Project): PsiElement? {
    val psiManager = PsiManager.getInstance(project)
    val psiFile = psiManager.findFile(virtualFile)
    // A file is tried first, with the directory as fallback; null when the virtual file maps to
    // neither.
    return psiFile ?: psiManager.findDirectory(virtualFile)
  }

  internal fun renameUsages(
    fileOrDirectory: PsiElement,
    newName: String,
    usages: List<PsiReference>,
    nonCodeUsages: Array<NonCodeUsageInfo>,
    project: Project
  ) {
    for (usage in usages) {
      // References whose element is not physical or is no longer valid are skipped rather than
      // renamed.
      if (usage.element.isPhysical && usage.element.isValid) {
        RenameUtilBase.renameReference(fileOrDirectory, newName, usage)
      }
    }

    // Text usages are rewritten after all code references have been renamed.
    RenameUtil.renameNonCodeUsages(project, nonCodeUsages)
  }
}
