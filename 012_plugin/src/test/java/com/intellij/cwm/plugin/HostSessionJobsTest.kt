package com.intellij.cwm.plugin

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.auth.AuthTokenHolder
import com.intellij.cwm.plugin.auth.authTokenStateFlow
import com.intellij.cwm.plugin.licensing.LicenseVerifier
import com.intellij.cwm.plugin.licensing.joinLink
import com.intellij.cwm.plugin.options.EnterpriseAuthTokenResult
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.cwm.plugin.users.BackendUserActionsCreatePermissionsActionActionPerformedPopupClosure1x1
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.permissions.PermissionsMode
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.permissions.SharedPermissionManagerListener
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files

class HostSessionJobsTest {
  private val project = Host.openProject(Files.createTempDirectory("cwmHost"))

  @Test
  fun joinLinkStaysBehindTheLicence() {
    val event = Host.performAction("CWM.CopyJoinLink", project)!!
    assertFalse(event.presentation.isEnabled)
    assertNull(project.joinLink(false))
    assertFalse(runCatching { LicenseVerifier.checkLicenseStrict(LicenseVerifier.productCode) }.getOrDefault(false))
  }

  @Test
  fun hostChangesTheGuestsPermissionsFromItsPopup() {
    val guest = object : ClientProjectSession {
      override fun getProject(): Project = this@HostSessionJobsTest.project
      override fun getClientId(): ClientId = ClientId("guest-1")
    }
    val manager = CwmSharedPermissionManager.getInstance(project)
    val lifetime = LifetimeDefinition()
    var changes = 0
    manager.addListener(lifetime, object : SharedPermissionManagerListener {
      override fun permissionsChanged() {
        changes++
      }
    })
    assertEquals(PermissionsMode.ReadOnly, manager.getClientPermissionModel(guest).mode)

    val event = AnActionEvent.createFromDataContext("test", Presentation(), DataContext { null })
    val step = BackendUserActionsCreatePermissionsActionActionPerformedPopupClosure1x1(project, guest, event, "Permissions",
                                                                                        PermissionsMode.entries)
    step.onChosen(PermissionsMode.FullAccess, true)
    assertEquals(PermissionsMode.FullAccess, manager.getClientPermissionModel(guest).mode)
    assertEquals(1, changes)
    lifetime.terminate()
  }

  @Test
  fun enterpriseTokenStateStartsWithoutAToken() {
    val holder = ApplicationManager.getApplication().getService(AuthTokenHolder::class.java)
    val state = runBlocking { holder.authTokenStateFlow() }
    assertEquals(EnterpriseAuthTokenResult.NoToken, state.value)
  }
}
