package com.intellij.cwm.plugin.common.toolbar

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.cwm.plugin.common.users.isHost
import com.intellij.cwm.plugin.common.users.isMe
import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.codeWithMe.model.RdUserModel

/**
 * How the users of a session are named in menus, popups and hints.
 */
object CodeWithMeUsersGroup {
  fun getName(user: RdUserModel): String = user.name

  /** [text] after what the user is: me, the host. */
  fun getAdditionText(user: RdUserModel, text: String?): String =
    listOfNotNull(CodeWithMeCommonBundle.message("user.me").takeIf { user.isMe },
                  CodeWithMeCommonBundle.message("user.host").takeIf { user.isHost },
                  text?.takeIf { it.isNotEmpty() }).joinToString(", ")

  fun getNameWithInfo(user: RdUserModel, additionText: String, html: Boolean): String = when {
    additionText.isEmpty() -> getName(user)
    html -> "<html>${StringUtil.escapeXmlEntities(getName(user))} <font color='gray'>$additionText</font></html>"
    else -> "${getName(user)} ($additionText)"
  }
}
