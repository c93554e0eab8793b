package com.jetbrains.rdclient.services.popups

import com.intellij.codeInsight.daemon.impl.IntentionMenuContributor
import com.intellij.codeInsight.daemon.impl.ShowIntentionsPass
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.ide.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.ide.model.popups.RdPopupMenuItemKind
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.ide.model.popups.RdPopupMenuModelItems
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.editor.EditorSynchronizer
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RichAttributedStringModel
import com.jetbrains.rd.ide.model.RichAttributedTextModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlLocation
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.ide.model.altEnterModel
import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.document.putEditorSynchronizer
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.Host
import stubs.host.Typing
import java.nio.file.Files

class FrontendIntentionMenuContributorTest {
  private fun item(id: Int, text: String, kind: RdPopupMenuItemKind, enabled: Boolean = true) =
    RdPopupMenuModelItem(id, null, null, RichAttributedTextModel(listOf(RichAttributedStringModel(text, null, FontStyle.Regular))), null, null,
                         null, null, false, enabled, false, false, emptyList(), kind, null, null)

  @Test
  fun theBackendsAltEnterItemsAreOfferedByKindAndRunOnTheBackend() {
    val dir = Files.createTempDirectory("intentions")
    Files.writeString(dir.resolve("a.cpp"), "int x = 1;\n")
    val project = Host.openProject(dir)
    val editor = Typing.openEditor(project, LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.cpp"))!!)
    val model = TextControlModel()
    val session = ClientSessionsUtil.getCurrentSession(ApplicationManager.getApplication())
    putEditorSynchronizer(editor, EditorSynchronizer(Lifetime.Eternal, session, editor, TextControlId(object : RdDocumentId() {}, "local", TextControlLocation.EditorTab), model))

    val asked = mutableListOf<Int>()
    val executed = mutableListOf<Int>()
    model.altEnterModel.altEnterPopup.set { _, parameters ->
      asked += parameters.offset
      val menu = RdPopupMenuModel(emptyList(), RdDefaultPopupWindowContext(), null, true, true)
      menu.items.set(RdPopupMenuModelItems(listOf(item(1, "Add missing include", RdPopupMenuItemKind.ErrorFix),
                                                  item(2, "Rename x", RdPopupMenuItemKind.Intention),
                                                  item(3, "Unavailable", RdPopupMenuItemKind.Intention, enabled = false),
                                                  item(4, "Fix typo", RdPopupMenuItemKind.InspectionFix)), 0, 0))
      menu.executeItem.set { _, id -> executed += id; RdTask.fromResult(true) }
      RdTask.fromResult(menu)
    }

    val contributor = Host.extensions<IntentionMenuContributor>("com.intellij.intentionMenuContributor", project)
      .single { it is FrontendIntentionMenuContributor }
    val file = PsiDocumentManager.getInstance(project).getPsiFile(editor.document)!!
    val intentions = ShowIntentionsPass.IntentionsInfo()
    contributor.collectActions(editor, file, intentions, -1, 4)

    assertEquals(listOf(4), asked)
    assertEquals(listOf("Add missing include"), intentions.errorFixesToShow.map { it.action.text })
    assertEquals(listOf("Fix typo"), intentions.inspectionFixesToShow.map { it.action.text })
    assertEquals(listOf("Rename x"), intentions.intentionsToShow.map { it.action.text })
    val rename = intentions.intentionsToShow.single().action
    assertEquals(true, rename.isAvailable(project, editor, file))
    rename.invoke(project, editor, file)
    assertEquals(listOf(2), executed)
  }
}
