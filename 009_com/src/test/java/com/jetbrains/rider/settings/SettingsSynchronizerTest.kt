package com.jetbrains.rider.settings

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.editor.ex.EditorSettingsExternalizable
import com.intellij.application.options.CodeStyle
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files

/** Opening a project pushes the editor and code-style settings to the backend's settings model under its keys. */
class SettingsSynchronizerTest {
  @Test
  fun openingAProjectPushesTheSettingsTable() {
    val project = Host.openProjectWithProcessors(Files.createTempDirectory("settings"))
    val session = ClientSessionsUtil.getCurrentSession(ApplicationManager.getApplication())
    val model = SettingsSynchronizer.getInstance(session).settingsModel
    val indentGuides = key("CodeInspection/Highlighting/ShowIndentGuides")
    val deadline = System.currentTimeMillis() + 5000
    while (model.protocolStorage[indentGuides] == null && System.currentTimeMillis() < deadline) Thread.sleep(10)

    assertEquals(EditorSettingsExternalizable.getInstance().isIndentGuidesShown.asPredefinedType(), model.protocolStorage[indentGuides])
    assertEquals(16, model.protocolStorage.keys.count { it.components.first() in setOf("CodeEditing", "CodeStyle", "CodeInspection", "Environment") })
    assertEquals(CodeStyle.getSettings(project).defaultRightMargin, model.rightMargin.value)
  }
}
