package com.intellij.cwm.plugin.common

import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.nio.file.Files
import stubs.host.Host

/** The tests' session: users join and leave, jumps and requests to other users are recorded. */
class TestSessionUserManager(project: Project) : UserManager(project) {
  private val joined = HashMap<RdUserModel, LifetimeDefinition>()
  val jumps = mutableListOf<String>()
  val requests = mutableListOf<String>()

  fun join(vararg users: RdUserModel) {
    for (user in users) {
      val lifetime = serviceLifetime.createNested()
      joined[user] = lifetime
      registerUser(lifetime, user)
    }
  }

  fun leave(user: RdUserModel) {
    joined.remove(user)?.terminate()
  }

  fun followedBy(user: RdUserModel) {
    followersList.add(user)
  }

  override fun jumpTo(user: RdUserModel) {
    jumps += user.name
  }

  override fun startFollowing(user: RdUserModel) {
    leadProperty.value = user
  }

  override fun stopFollowing() {
    leadProperty.value = null
  }

  override fun requestFollowing(user: RdUserModel, force: Boolean) {
    requests += "follow ${user.name}" + if (force) " (forced)" else ""
  }

  override fun requestStopFollowing(user: RdUserModel) {
    requests += "stop ${user.name}"
  }

  override fun getUserById(id: RdUserId): RdUserModel? = users.firstOrNull { it.userId == id }

  override fun getUserProperties(user: RdUserModel): RdUserProperties? = null

  companion object {
    /** The host (me, in this process), and two guests. */
    val host = RdUserModel(RdUserId("Host"), "Hana", 0)
    val bob = RdUserModel(RdUserId("Guest-1"), "Bob", 1)
    val cleo = RdUserModel(RdUserId("Guest-2"), "Cleo", 2)
    val dan = RdUserModel(RdUserId("Guest-3"), "Dan", 3)
    val eve = RdUserModel(RdUserId("Guest-4"), "Eve", 4)

    /** A new project with its session's user manager. */
    fun open(): Pair<Project, TestSessionUserManager> {
      val project = Host.openProject(Files.createTempDirectory("cwm"))
      return project to UserManager.getInstance(project) as TestSessionUserManager
    }
  }
}
