package com.intellij.cwm.plugin.common.control.oldUi

import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.control.getBackgroundColor
import com.intellij.cwm.plugin.common.control.getUsersForCirclePanel
import com.intellij.cwm.plugin.common.control.icons.coolIcon.CWMCoolUserWidget
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.rd.util.launchOnUi
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.FlowLayout
import javax.swing.JPanel

/**
 * The users' circles of the old UI toolbar: a circle per visible user, separated by thin lines, redrawn when the
 * users or the lead change.
 */
internal class CWMCirclesPane : JPanel(FlowLayout(FlowLayout.LEFT, 2, 0)) {
  var visibleUsers: List<RdUserModel> = emptyList()
    private set

  init {
    isOpaque = false
  }

  fun show(userManager: UserManager, lifetime: Lifetime) {
    val redraw = { lifetime.launchOnUi(block = CWMCirclesPaneShowClosure2x1x1(this, userManager, lifetime)) }
    userManager.connectableUsers.advise(lifetime) { redraw() }
    userManager.lead.advise(lifetime) { redraw() }
  }

  fun update(userManager: UserManager, lifetime: Lifetime) {
    if (!lifetime.isAlive) return
    visibleUsers = getUsersForCirclePanel(visibleUsers, userManager)
    removeAll()
    visibleUsers.forEachIndexed { index, user ->
      if (index > 0) add(CWMCirclesPaneSeparatorClosure())
      val attributes = CodeWithMeColors.getMarkerAttributes(user)
      add(CWMCoolUserWidget(user.name.take(1).uppercase()).apply {
        background = getBackgroundColor(user)
        foreground = attributes.foregroundColor
        toolTipText = user.name
      })
    }
    revalidate()
    repaint()
  }
}
