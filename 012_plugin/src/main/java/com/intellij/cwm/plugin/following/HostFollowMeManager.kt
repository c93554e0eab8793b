package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/**
 * The follow-me registry of the host's project: the host is its first user, for as long as the project is open.
 */
internal class HostFollowMeManager private constructor(private val project: Project, private val lifetime: LifetimeDefinition)
  : FollowMeManager(lifetime), Disposable {

  constructor(project: Project) : this(project, LifetimeDefinition())

  init {
    ApplicationManager.getApplication().invokeAndWait { initializeHostUser(lifetime) }
  }

  /** Tells the host when its wish to follow a user went on to the user that one follows. */
  override fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel) {
    if (who == ClientId.localId) {
      UserNotifications.showFollowingRetargetNotification(project, whomUser, getUser(transitiveFollowId))
    }
  }

  override fun assertIsDispatchThread() {
    ApplicationManager.getApplication().assertIsDispatchThread()
  }

  override fun dispose() {
    lifetime.terminate()
  }
}
