/*
 * Reacts to a single C/C++ file being opened as a project: it waits for symbol building to finish,
 * then checks the file for an entry point and creates or selects a run configuration for it. The
 * listener is registered under a disposable whose parent is the project's
 * CppFileLegacyScopeProvider, and its work runs in that service's coroutine scope. The other two
 * overrides answer entry-point questions for single elements and files by delegating to
 * OCTargetConfigurationHelper.
 */
package com.jetbrains.cidr.cpp.runfile.legacy

import com.intellij.execution.PsiLocation
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.jetbrains.cidr.cpp.runfile.createOrSelectCppFileRunConfiguration
import com.jetbrains.cidr.cpp.runfile.CppFileEntryPointDetector
import com.jetbrains.cidr.execution.OCTargetConfigurationHelper
import com.jetbrains.cidr.lang.navigation.OCLineMarkerProvider
import com.jetbrains.cidr.lang.symbols.symtable.building.OCSymbolBuildingListener
import kotlinx.coroutines.launch

internal class CppFileLegacyEntryPointDetector : CppFileEntryPointDetector {

    override fun onSingleFileProjectOpened(virtualFile: VirtualFile, project: Project) {
        val scopeProvider = project.service<CppFileLegacyScopeProvider>()
        // Making the scope provider the parent ties the subscription to that project service's
        // lifetime, so it is released along with the service even if symbol building never
        // finishes.
        val disposable = Disposer.newDisposable(scopeProvider)

        project.messageBus.connect(disposable).subscribe(
            OCSymbolBuildingListener.TOPIC,
            object : OCSymbolBuildingListener {
                override fun symbolBuildingFinished(project: Project) {
                    val scopeProvider2 = project.service<CppFileLegacyScopeProvider>()

                    scopeProvider2.coroutineScope.launch {
                        try {
                            val (location, hasEntryPoint) = runBlockingCancellable {
                                // smartReadAction waits until indexing is done and runs the block
                                // under a read lock, because finding the PSI file and checking it
                                // for an entry point both read PSI.
                                smartReadAction(project) {
                                    val file = PsiManager.getInstance(project).findFile(virtualFile)
                                    val location = PsiLocation.fromPsiElement(file)

                                    val hasMain = OCTargetConfigurationHelper.hasEntryPoint(file)
                                    // When no entry point is found, the file's top-level PSI
                                    // children are logged to show what the file was parsed into.
                                    if (!hasMain && file != null) {
                                        LOG.info(
                                            file.children.joinToString {
                                                it.toString()
                                            }
                                        )
                                    }

                                    location to hasMain
                                }
                            }

                            createOrSelectCppFileRunConfiguration(
                                project = project,
                                location = location,
                                hasEntryPoint = hasEntryPoint
                            )
                        } finally {
                            // Disposing in finally disconnects the listener after the first
                            // notification it handles, whether or not creating the configuration
                            // succeeded.
                            Disposer.dispose(disposable)
                        }
                    }
                }
            }
        )
    }

    override fun isMainOrIsInMain(element: PsiElement?): Boolean {
        if (element == null) return false

        // a leaf element may be the identifier of an entry point declaration
        if (element is LeafPsiElement) {
            // getOwnerById maps the leaf to the declaration it identifies; a null owner, or an
            // owner that is not an entry point, falls through to the body check.
            val owner = OCLineMarkerProvider.getOwnerById(element)
            if (owner != null && OCTargetConfigurationHelper.isEntryPoint(owner)) {
                return true
            }
        }

        // Non-leaf elements, and leaves that do not name an entry point, count as true only when
        // they sit inside an entry point's body.
        return OCTargetConfigurationHelper.isInEntryPointBody(element)
    }

    override fun hasEntryPoint(file: PsiFile?): Boolean {
        return OCTargetConfigurationHelper.hasEntryPoint(file)
    }

    companion object {
        private val LOG = Logger.getInstance(CppFileLegacyEntryPointDetector::class.java)
    }
}
