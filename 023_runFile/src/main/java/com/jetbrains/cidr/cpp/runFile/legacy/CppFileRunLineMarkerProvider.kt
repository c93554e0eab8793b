/*
 * Supplies run gutter markers for C/C++ files. A file gets a file-level run marker when it has a
 * single-file target and an entry point. Otherwise the file defers to the CIDR target provider and
 * shows that provider's fallback marker only when the default lookup yields none.
 */
package com.jetbrains.cidr.cpp.runfile.legacy

import com.intellij.execution.lineMarker.ExecutorAction
import com.intellij.execution.lineMarker.RunLineMarkerContributor
import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.cpp.runfile.CppFileBuildTargetsService
import com.jetbrains.cidr.cpp.runfile.CppFileEntryPointDetector
import com.jetbrains.cidr.execution.CidrTargetRunLineMarkerProvider

private val LOG = Logger.getInstance(CppFileRunLineMarkerProvider::class.java)

internal class CppFileRunLineMarkerProvider : CidrTargetRunLineMarkerProvider() {

    override fun getInfo(element: PsiElement): RunLineMarkerContributor.Info? {
        if (element is PsiFile && CppFileBuildTargetsService.hasSingleFileTarget(element)) {
            // If no detector instance is available, the comparison with true is false, so the file
            // gets no file-level marker and processing falls through to the CIDR lookup.
            if (CppFileEntryPointDetector.getInstance()?.hasEntryPoint(element) == true) {
                LOG.debug("$element has single file target, returning line marker info")
                return RunLineMarkerContributor.Info(
                    AllIcons.RunConfigurations.TestState.Run,
                    ExecutorAction.getActions(),
                    null,
                )
            }
        }

        // The one-argument default result only serves as a test here. When it is null, the
        // two-argument overload called with true supplies the marker, which may itself be null.
        if (super.getInfo(element) == null) {
            return super.getInfo(element, true)
        } else {
            // no line marker for default CIDR processing
            LOG.debug("$element has executable target, no line marker needed")
            return null
        }
    }
}
