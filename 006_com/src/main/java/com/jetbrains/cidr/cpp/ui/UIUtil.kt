/*
 * Shared status icons, plus a mapping from a CidrToolsUtil status to an icon and message pair for
 * UI labels.
 */
package com.jetbrains.cidr.cpp.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.util.Pair
import com.intellij.util.ui.CenteredIcon
import com.intellij.util.ui.EmptyIcon
import com.jetbrains.cidr.toolchains.CidrToolsUtil
import org.jetbrains.annotations.Nls
import javax.swing.Icon

val NO_ICON: Icon = EmptyIcon.ICON_16

val OK_ICON: CenteredIcon = CenteredIcon(AllIcons.General.InspectionsOK, 16, 16, false)
val ERROR_ICON: Icon = AllIcons.General.Error
val WARNING_ICON: Icon = AllIcons.General.BalloonWarning

/**
 * OK and WARNING get their own icons, and every other code gets the error icon; the message passes
 * through unchanged.
 */
fun toUIStatus(status: CidrToolsUtil.Status) : Pair<Icon, @Nls String> {
  return when (status.code) {
    CidrToolsUtil.StatusCode.OK -> Pair(OK_ICON, status.message)
    CidrToolsUtil.StatusCode.WARNING -> Pair(WARNING_ICON, status.message)
    else -> Pair(ERROR_ICON, status.message)
  }
}
