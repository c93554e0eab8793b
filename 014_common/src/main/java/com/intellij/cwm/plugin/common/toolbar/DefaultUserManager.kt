package com.intellij.cwm.plugin.common.toolbar

import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.common.users.isHost
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property

/**
 * The user manager of a project that no session serves: following is kept here, and no request reaches another
 * user. A session side registers its own manager in its place.
 */
class DefaultUserManager(project: Project) : UserManager(project) {
  override fun jumpTo(user: RdUserModel) {
    logger.info("no session to jump to ${user.name} in")
  }

  override fun startFollowing(user: RdUserModel) {
    recentLead = Property(user)
    leadProperty.value = user
  }

  override fun stopFollowing() {
    leadProperty.value?.let { recentLead = Property(it) }
    leadProperty.value = null
  }

  override fun requestFollowing(user: RdUserModel, force: Boolean) {
    logger.info("no session to ask ${user.name} to follow in")
  }

  override fun requestStopFollowing(user: RdUserModel) {
    logger.info("no session to ask ${user.name} to stop following in")
  }

  override fun getUserById(id: RdUserId): RdUserModel? = users.firstOrNull { it.userId == id } ?: me.value?.takeIf { it.userId == id }

  override fun getUserProperties(user: RdUserModel): RdUserProperties? = null

  companion object {
    private val logger = Logger.getInstance(DefaultUserManager::class.java)

    /** The user manager of the event's project. */
    fun getUserManager(e: AnActionEvent): UserManager? = e.project?.let { UserManager.getInstance(it) }

    /** The user that a single follow or jump goes to: the recent lead while it is here, else the host, else the first. */
    fun getDefaultFollowee(users: IViewableList<RdUserModel>, manager: UserManager): RdUserModel {
      if (manager.hasRecentLead(users)) {
        val recentClientId = manager.recentLead.value?.userId?.clientIdValue
        return users.first { it.userId.clientIdValue == recentClientId }
      }
      return users.firstOrNull { it.isHost } ?: users.first()
    }
  }
}
