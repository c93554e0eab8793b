package com.intellij.cwm.plugin.common.icons

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

/**
 * The icons of the session plug-ins.
 */
object CwmPluginCommonIcons {
  /** The gradient behind the start-session popup while no session runs. */
  @JvmField
  val CodeWithMeInactivePopupGrad: Icon = IconLoader.getIcon("/icons/codeWithMeInactivePopupGrad.svg", CwmPluginCommonIcons::class.java)
}
