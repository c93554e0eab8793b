/*
 * Reformats the files produced by the new-project wizard. reformatProjectFiles splits the files
 * into source files and other files, and it records each source document with its modification
 * stamp. formatWhenReady then runs formatAction once the project model has synced at least once.
 * If it has not synced yet, a coroutine polls every 100 ms until it has. Under modal progress,
 * formatAction refreshes code style settings, sends each unchanged source document to the backend
 * formatter and reformats the other files locally. Backend results are applied later, and only to
 * documents not edited since the request.
 */
package com.jetbrains.cidr.radler.format

import com.intellij.application.options.CodeStyle
import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchWithModalProgress
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.codeStyle.CodeStyleSettingsManager
import com.intellij.psi.codeStyle.CustomCodeStyleSettings
import com.intellij.psi.codeStyle.ExternalFormatProcessor
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.jetbrains.cidr.lang.CidrLangBundle
import com.jetbrains.cidr.lang.formatting.CidrProjectWizardFilesFormatter
import com.jetbrains.cidr.project.CidrProjectWizardUtil
import com.jetbrains.cidr.radler.projectmodel.RadProjectModelHost
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.lang.toRdLanguageOrThrow
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.util.idea.toRdTextRange
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.model.RadStringRange
import com.jetbrains.rider.model.radFormatterModel
import kotlinx.coroutines.delay
import kotlin.jvm.optionals.getOrNull

class RadProjectWizardFormatter : CidrProjectWizardFilesFormatter() {
    override fun reformatProjectFiles(files: List<VirtualFile>, project: Project) {
        log("{ reformatProjectFiles")

        val sourceFiles = files.filter { isSourceFile(it) }
        // subtract returns a Set, so duplicate entries in files collapse to one.
        val otherFiles = files.subtract(sourceFiles.toSet())

        // LinkedHashMap keeps the order of files, so requests go out in that order; a repeated
        // path keeps its first position but its last document and stamp.
        val sourceFilesToReformat = LinkedHashMap<String, Pair<Document, Long>>()
        for (file in sourceFiles) {
            val document = FileDocumentManager.getInstance().getDocument(file)
            if (document == null) {
                log("Cannot format project file: document is null")
                continue
            }
            // The stamp is taken now so that formatting, which may run much later, skips documents
            // edited in between.
            sourceFilesToReformat[file.path] = document to document.modificationStamp
        }

        formatWhenReady(project, sourceFilesToReformat, otherFiles)

        log("} reformatProjectFiles")
    }

    @RequiresReadLock
    private fun formatWhenReady(
        project: Project,
        sourceFilesToReformat: LinkedHashMap<String, Pair<Document, Long>>,
        otherFiles: Set<VirtualFile>
    ) {
        val projectModelHost = RadProjectModelHost.getInstance(project)
        if (projectModelHost.isProjectSyncedAtLeastOnce) {
            log("- reformatProjectFiles - synced")
            formatAction(project, sourceFilesToReformat, otherFiles)
            return
        }

        log("- reformatProjectFiles - not synced yet, postpone")
        project.lifetime.launch {
            log("- (postponed) reformatProjectFiles - waiting for sync")

            // delay is cancellable, so ending the project lifetime stops this loop even if sync
            // never happens.
            while (!projectModelHost.isProjectSyncedAtLeastOnce) {
                delay(100)
            }

            log("- (postponed) reformatProjectFiles - synced")
            formatAction(project, sourceFilesToReformat, otherFiles)
        }
    }

    private fun formatAction(
        project: Project,
        sourceFilesToReformat: LinkedHashMap<String, Pair<Document, Long>>,
        otherFiles: Set<VirtualFile>
    ) {
        project.lifetime.launchWithModalProgress(project, CidrLangBundle.message("project.wizard.format.source.files")) {
            try {
                log("{ wizard format")
                // The flag stays set for the whole run, and the finally block clears it even on
                // failure or cancellation.
                CidrProjectWizardUtil.NEW_PROJECT_GENERATION_IN_PROGRESS.set(project, true)

                edtWriteAction {
                    log("{ prepare CS settings")

                    // Firing the change notification first makes the formatting below see current
                    // code style settings.
                    CodeStyleSettingsManager.getInstance(project).fireCodeStyleSettingsChanged()
                    createClangFormatConfigurationIfNeed(project)
                    log("} prepare CS settings")
                }

                delay(100)
                log("{ format files")
                edtWriteAction {
                    for ((filePath, docAndStamp) in sourceFilesToReformat) {
                        val (document, modificationStamp) = docAndStamp
                        // Compares against the stamp recorded in reformatProjectFiles; a mismatch
                        // means the user or another tool already edited the file, so it is left
                        // alone.
                        if (document.modificationStamp != modificationStamp) {
                            log("Cannot format project file $filePath: already changed")
                            continue
                        }
                        log("- formatting $filePath")
                        // This only sends the request, so the loop ends before any document
                        // changes; the result arrives through the callback in
                        // sendRequestToFormatSourceFile.
                        sendRequestToFormatSourceFile(document, filePath, project)
                    }
                }

                runFormatAction(project) {
                    // Non-source files go through the base-class text reformatting with this
                    // file's logger.
                    reformatTextFiles(otherFiles, logger, project)
                }

                log("} format files")
            }
            finally {
                CidrProjectWizardUtil.NEW_PROJECT_GENERATION_IN_PROGRESS.set(project, null)
                log("} wizard format")
            }
        }
    }

    private fun sendRequestToFormatSourceFile(document: Document, filePath: String, project: Project) {
        val backend = IdeBackend.getInstance(project)
        val language = CppLanguage.toRdLanguageOrThrow();
        // The range always covers the whole text, from 0 to textLength; an empty document gives
        // 0..0.
        val range = TextRange.create(0, document.textLength)
        // This second stamp guards the gap between sending the request and receiving the backend's
        // answer.
        val requestStamp = document.modificationStamp
        val request = RadStringRange(
            document.text,
            filePath,
            range.toRdTextRange(),
            language
        )

        // Both the task and the subscription are bound to the project lifetime, so closing the
        // project drops a pending result; adviseOnce handles only the first result.
        backend.solution.radFormatterModel.doFormatText.start(project.lifetime, request).result.adviseOnce(project.lifetime) { result ->
            when (result) {
                is RdTaskResult.Success -> {
                    WriteAction.run<Throwable> {
                        // Replaces the whole document with the backend's result, unless it was
                        // edited after the request was sent.
                        if (document.modificationStamp != requestStamp) {
                            log("Cannot format project file $filePath: already changed")
                        }
                        else {
                            document.setText(result.value)
                        }
                    }
                }
                is RdTaskResult.Fault -> {
                    // On a fault only the cause is logged and the document keeps its text.
                    log("Cannot format project file " + result.error.cause);
                }
                is RdTaskResult.Cancelled -> {
                    log("Cannot format project file: Task cancelled");
                }
            }
        }
    }
}

private val logger = Logger.getInstance(RadProjectWizardFormatter::class.java)

private fun log(message: String) {
    // Every message is logged at warn level, including routine progress markers.
    logger.warn(message)
}

private fun createClangFormatConfigurationIfNeed(project: Project) {
    // When no external formatter named ClangFormat is registered, nothing is created and nothing
    // is logged.
    val extFormatProcessor = ExternalFormatProcessor.findExternalFormatter("ClangFormat").getOrNull() ?: return
    try {
        // The ClangFormat settings class lives in the external formatter's plugin, so it is loaded reflectively
        val clangFormatSettingsClass = extFormatProcessor.javaClass.classLoader.loadClass("com.jetbrains.clangFormat.settings.ClangFormatSettings") as Class<CustomCodeStyleSettings>
        val cfSettings = CodeStyle.getSettings(project).getCustomSettings(clangFormatSettingsClass)
        // The ENABLED field is read reflectively from the project's ClangFormat settings, and a
        // configuration is created only when it is true.
        val enabled = clangFormatSettingsClass.getDeclaredField("ENABLED").get(cfSettings) as Boolean
        if (enabled) {
            extFormatProcessor.createConfiguration(project)
        }
        log(".clang-format is created")
    }
    catch (t: Throwable) {
        log("Error while creating ClangFormat configuration: $t")
    }
}
