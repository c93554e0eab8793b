/*
 * Keeps the per-project session roster as reactive lists and properties that other code observes
 * through read-only views. registerUser puts this client's model into me and every other model
 * into users, each tied to the given lifetime. Each change to users recomputes hasGuests and is
 * mirrored into connectableUsers. Subclasses supply jumping, following, follow requests and user
 * lookup. The base class combines them into the stop-or-sync and ask-others-to-follow flows and
 * the per-user actions.
 */
package com.intellij.cwm.plugin.common.users

import com.intellij.cwm.plugin.common.control.following.CodeWithMeEditorMarkService
import com.intellij.cwm.plugin.common.toolbar.createFollowAction
import com.intellij.cwm.plugin.common.toolbar.createFullSyncAction
import com.intellij.cwm.plugin.common.toolbar.createJumpToAction
import com.intellij.cwm.plugin.common.toolbar.createStopFollowingAction
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.setValue

abstract class UserManager(val project: Project) : LifetimedService() {
  protected val followersList = ViewableList<RdUserModel>()
  protected val leadProperty = Property<RdUserModel?>(null)
  protected val sessionEnabledProperty = Property(false)
  private val usersList = ViewableList<RdUserModel>()
  private val myConnectableUsersList = ViewableList<ConnectableUser>()
  private val meProperty = Property<RdUserModel?>(null)
  private val hasGuestsProperty = Property(false)
  val users: IViewableList<RdUserModel> = usersList
  val connectableUsers: IViewableList<ConnectableUser> = myConnectableUsersList
  val me: IPropertyView<RdUserModel?> = meProperty
  val followers: IViewableList<RdUserModel> = followersList
  val lead: IPropertyView<RdUserModel?> = leadProperty
  /**
   * A var, so another property view can be put in its place; hasRecentLead reads whatever view is
   * current.
   */
  var recentLead: IPropertyView<RdUserModel?> = Property<RdUserModel?>(null)
  val sessionEnabled: IPropertyView<Boolean> = sessionEnabledProperty
  val hasGuests: IPropertyView<Boolean> = hasGuestsProperty
  open val cwmActionsAllowed: Boolean = true

  init {
    // A guest is any user that is neither the owner nor this client
    usersList.advise(serviceLifetime) { hasGuestsProperty.value = usersList.any { user -> !user.isOwner && !user.isMe } }
    // Each mirrored user is wrapped with connected starting at true, so until something clears
    // that flag, connectedUsers matches users.
    usersList.flowInto(serviceLifetime, myConnectableUsersList) { user -> ConnectableUser(user, Property(true)) }

    if (!ApplicationManager.getApplication().isHeadlessEnvironment) {
      // The editor mark service is fetched once, on the first change to users, and not at all in a
      // headless environment.
      usersList.adviseOnce(serviceLifetime) {
        CodeWithMeEditorMarkService.getInstance(project)
      }
    }
  }

  companion object {
    private val logger: Logger = Logger.getInstance(UserManager::class.java)

    fun getInstance(project: Project): UserManager = project.service()
  }

  /**
   * Both branches bind the value to lifetime, so the entry lives only as long as that lifetime and
   * never outlives the session that registered it.
   */
  protected fun registerUser(lifetime: Lifetime, user: RdUserModel) {
    // This client never enters users, so users, hasGuests and requestOtherToFollow deal only with
    // other participants.
    if (user.isMe) {
      logger.debug { "###String3###${user.userId.clientIdValue}###String4###${user.name}" }
      meProperty.setValue(lifetime, user)
      return
    }
    logger.debug { "###String5###${user.userId.clientIdValue}###String6###${user.name}" }
    usersList.addUnique(lifetime, user)
  }

  val connectedUsers: List<RdUserModel>
    get() = myConnectableUsersList.toList().mapNotNull { if (it.connected.value) it.user else null }

  abstract fun jumpTo(user: RdUserModel)
  abstract fun startFollowing(user: RdUserModel)
  /**
   * The lead is read before stopFollowing runs. In a full sync, where the lead also follows us,
   * the lead is first asked to stop following, and then local following ends.
   */
  fun stopFollowingOrSync() {
    val myLead = lead.value
    if (myLead != null && isFullSyncWith(myLead)) {
      requestStopFollowing(myLead)
    }
    stopFollowing()
  }
  abstract fun stopFollowing()
  abstract fun requestFollowing(user: RdUserModel, force: Boolean)
  abstract fun requestStopFollowing(user: RdUserModel)
  fun requestOtherToFollow() {
    // Local following stops before each user in users gets a forced follow request.
    stopFollowing()
    for (user in users) {
      requestFollowing(user, true)
    }
  }

  abstract fun getUserById(id: RdUserId): RdUserModel?
  abstract fun getUserProperties(user: RdUserModel): RdUserProperties?

  fun isFullSyncWith(user: RdUserModel): Boolean =
    lead.value == user && followers.contains(user)

  /**
   * Subclasses can override this to change the list; the order here is the order of the actions.
   */
  open fun createUserActions(user: RdUserModel): List<AnAction> = listOf(
    createJumpToAction(this, user),
    createFollowAction(this, user),
    createStopFollowingAction(this, user),
    createFullSyncAction(this, user)
  )

  /**
   * Matches by clientIdValue rather than model identity; for example, a recent lead with client id
   * A is found if any user in the given list has client id A. The result is false when there is no
   * recent lead.
   */
  fun hasRecentLead(users: IViewableList<RdUserModel>): Boolean {
    if (recentLead.value == null) return false
    val recentClientId = recentLead.value?.userId?.clientIdValue
    return users.stream().anyMatch { it.userId.clientIdValue == recentClientId }
  }

  fun getCWMActionName(): String {
    // Only a me that is host gives the first name; a null me or a non-host falls to the else
    // branch.
    val cwmName = when (me.value?.isHost) {
      true ->
        "###String1###"
      else ->
        "###String2###"
    }
    return cwmName
  }
}
