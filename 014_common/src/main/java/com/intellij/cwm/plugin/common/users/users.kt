package com.intellij.cwm.plugin.common.users

import com.intellij.codeWithMe.ClientId
import com.jetbrains.codeWithMe.model.RdUserModel

/** The client id of this user. */
val RdUserModel.clientId: ClientId
  get() = ClientId(userId.clientIdValue)

/** This user is the one of the current client. */
val RdUserModel.isMe: Boolean
  get() = userId.clientIdValue == ClientId.current.value

/** This user owns the session: it runs the host. */
val RdUserModel.isOwner: Boolean
  get() = userId.clientIdValue == HOST_CLIENT_ID

/** This user is the host of the session. */
val RdUserModel.isHost: Boolean
  get() = isOwner

/** The client id of the host: the process that runs the project. */
private const val HOST_CLIENT_ID = "Host"

/** The host among the users, me included. */
fun UserManager.getHost(): RdUserModel? =
  me.value?.takeIf { it.isHost } ?: users.firstOrNull { it.isHost }
