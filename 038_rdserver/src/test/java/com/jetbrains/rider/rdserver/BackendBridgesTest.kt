package com.jetbrains.rider.rdserver

import com.intellij.lang.Language
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.fileEditor.impl.text.TextEditorImpl
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rd.ide.model.HintInlayHighlighterModel
import com.jetbrains.rd.ide.model.RdDocumentVersion
import com.jetbrains.rd.ide.model.RichAttributedTextModel
import com.jetbrains.rd.ide.model.StructureTimestamp
import com.jetbrains.rd.lang.ProtocolLanguageManager
import com.jetbrains.rdclient.daemon.highlighters.inlays.FrontendInlineHintRenderer
import com.jetbrains.rdclient.daemon.highlighters.inlays.InlayInfo
import com.jetbrains.rdclient.daemon.highlighters.inlays.InlayProperties
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.rdclient.document.getDocumentSynchronizer
import com.jetbrains.rdclient.fileStructure.FrontendFileStructureHost
import com.jetbrains.rdserver.BackendFileStructureHost
import com.jetbrains.rdserver.SelectedEditor
import com.jetbrains.rdserver.StructureViewData
import com.jetbrains.rdserver.daemon.BackendMarkupModelContributor
import com.jetbrains.rdserver.daemon.BackendRangeMarkerModelCreator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import stubs.host.Typing
import java.nio.file.Files
import javax.swing.SwingUtilities

class BackendBridgesTest {
  private class HintInlay(private val document: Document, private val offset: Int, private val renderer: FrontendInlineHintRenderer) :
    UserDataHolderBase(), Inlay<FrontendInlineHintRenderer> {
    override fun getEditor(): Editor? = null
    override fun getRenderer() = renderer
    override fun getOffset() = offset
    override fun getPlacement() = renderer.info.placement
    override fun getDocument() = document
    override fun getStartOffset() = offset
    override fun getEndOffset() = offset
    override fun getId() = 7L
    override fun isGreedyToRight() = true
    override fun dispose() {}
  }

  /** An inlay drawn by a frontend renderer becomes the hint model sent to a client; other markers are left alone. */
  @Test
  fun aFrontendHintInlayIsSentAsAHintModel() {
    Host.start()
    val text = RichAttributedTextModel(emptyList())
    val info = InlayInfo(text, Inlay.Placement.AFTER_LINE_END, true, 3, null, InlayProperties(true))
    val inlay = HintInlay(DocumentImpl("int x = f(1);\n"), 10, FrontendInlineHintRenderer(42, info, emptyList()))
    val contributor = object : BackendMarkupModelContributor {
      override val documentVersion = RdDocumentVersion(2, 0)
    }

    val model = BackendRangeMarkerModelCreator.modelOf(inlay, contributor) as HintInlayHighlighterModel

    assertEquals(Inlay.Placement.AFTER_LINE_END, model.placement)
    assertEquals(text, model.text)
    assertEquals(3, model.priority)
    assertEquals(InlayProperties(true), model.inlayInfoProperties)
    assertEquals(RdDocumentVersion(2, 0), model.documentVersion)
    assertEquals(7L, model.id)
    assertEquals(10, model.start)
    assertTrue(model.isGreedyToRight && !model.isGreedyToLeft)
    assertNull(model.icon)
  }

  /** For a protocol language the Structure view waits for the frontend's structure of the same document version. */
  @Test
  fun theStructureWaitsForTheFrontendStructureOfTheSameDocumentAndVersion() = runBlocking {
    Host.start()
    val dir = Files.createTempDirectory("structure")
    Files.writeString(dir.resolve("a.cpp"), "int main() { return 0; }\n")
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.cpp"))!!
    val editor = Typing.openEditor(project, file)
    ProtocolLanguageManager.getInstance()!!.registerProtocolLanguage(PsiDocumentManager.getInstance(project).getPsiFile(editor.document)!!.language)
    val session = ClientSessionsUtil.getCurrentSession(ApplicationManager.getApplication())
    SwingUtilities.invokeAndWait { FrontendDocumentHost.getInstance(session).bindDocument(editor.document) }
    val synchronizer = editor.document.getDocumentSynchronizer(project)!!
    val host = BackendFileStructureHost.getInstance(project)
    val selected = SelectedEditor(TextEditorImpl(project, file, editor))
    val structure = FrontendFileStructureHost.getInstance(project).structureTree
    var otherDocument: com.jetbrains.rd.ide.model.RdDocumentId? = null
    SwingUtilities.invokeAndWait { otherDocument = FrontendDocumentHost.getInstance(session).bindDocument(DocumentImpl("other")) }

    val built = async(Dispatchers.Default) { host.getStructureViewBuilder(selected) }
    val updated = async(Dispatchers.Default) { host.updateStructureOnPsiChanged(StructureViewData(), selected) }
    // a structure of another document at the same version satisfies neither
    structure.set(Triple(null, null, StructureTimestamp(otherDocument!!, synchronizer.version)))
    delay(300)
    assertFalse(built.isCompleted || updated.isCompleted)
    structure.set(Triple(null, null, StructureTimestamp(synchronizer.documentId, synchronizer.version)))
    withTimeout(5000) { built.await(); updated.await() }
  }
}
