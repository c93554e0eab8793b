package com.jetbrains.rdclient.daemon

import com.intellij.codeInsight.daemon.impl.SeverityRegistrar
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rd.ide.model.BackendDaemonStateEnum
import com.jetbrains.rd.ide.model.RdMarkupKey
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rdclient.document.getDocumentSynchronizer
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rider.document.openBoundEditor
import org.junit.Assert.assertEquals
import org.junit.Test

/** The analysis status of an editor, as the backend's daemon state of its document gives it. */
class FrontendTrafficLightRendererTest {
  @Test
  fun aFileTheBackendHidesIsReportedAsNotSupported() {
    val (session, editor) = openBoundEditor("int x;\n")
    val project = editor.project!!
    val markup = RdMarkupModel()
    editor.document.getDocumentSynchronizer(session)!!.modelDocument.markups[RdMarkupKey(project.getRdProjectId())] = markup
    IdeBackend.getInstance(project).solution.isLoaded.set(true)
    markup.daemon.state.set(BackendDaemonStateEnum.HIDDEN)

    // made as its contributor makes it, less the extensions: the stand-in's ExtensionPointName.getExtensions gives an untyped array
    val file = PsiDocumentManager.getInstance(project).getPsiFile(editor.document)
    val renderer = FrontendTrafficLightRenderer(project, editor, file, IdeBackend.getInstance(project), markup.daemon, emptyArray())
    val status = renderer.getDaemonCodeAnalyzerStatus(SeverityRegistrar.getSeverityRegistrar(project))
    assertEquals("Analysis is not supported for this file", status.reasonWhyDisabled)
  }
}
