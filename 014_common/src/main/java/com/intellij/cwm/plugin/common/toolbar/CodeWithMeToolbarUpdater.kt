/*
 * Forces an immediate refresh of all action toolbars on the EDT, tagged with the local client id,
 * when the project's user state changes. The constructor runs one refresh through its injected
 * coroutine scope, then subscribes to UserManager properties through the service lifetime, so the
 * subscriptions end with the service. List subscriptions go through a guard that drops events
 * delivered while subscribing.
 */
package com.intellij.cwm.plugin.common.toolbar

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.rd.util.launchOnUi
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Used from subscription callbacks; the launched job is tied to the given lifetime.
 */
private fun updateAllToolbars(serviceLifetime: Lifetime) {
  serviceLifetime.launchOnUi(ClientId.localId.asContextElement()) {
    ActionToolbarImpl.updateAllToolbarsImmediately()
  }
}

private fun updateAllToolbars(coroutineScope: CoroutineScope) {
  coroutineScope.launch(Dispatchers.EDT + ClientId.localId.asContextElement()) {
    ActionToolbarImpl.updateAllToolbarsImmediately()
  }
}

/**
 * Updates the toolbars, whose session actions depend on the users, once at start and whenever the users, the lead,
 * the followers or the session change.
 */
@Service(Service.Level.PROJECT)
class CodeWithMeToolbarUpdater(project: Project, coroutineScope: CoroutineScope) : LifetimedService() {
  init {
    updateAllToolbars(coroutineScope)
    val userManager = UserManager.getInstance(project)
    userManager.users.change(serviceLifetime)
    userManager.lead.change.advise(serviceLifetime) { updateAllToolbars(serviceLifetime) }
    userManager.followers.change(serviceLifetime)
    userManager.sessionEnabled.change.advise(serviceLifetime) { updateAllToolbars(serviceLifetime) }
  }

  private fun IViewableList<*>.change(lifetime: Lifetime) {
    // Events fired synchronously inside advise see replayed as false and cause no refresh; only
    // later changes do.
    var replayed = false
    advise(lifetime) { if (replayed) updateAllToolbars(lifetime) }
    replayed = true
  }
}
