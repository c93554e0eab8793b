/*
 * Holds one debug target's settings as a data class: name, identifier, binary, warm-up delay,
 * session flag and connection-script options. Equality and copy therefore cover all seven fields.
 * The companion object builds three status icons from the controller icon.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.icons.AllIcons
import com.intellij.openapi.util.NlsSafe
import com.intellij.ui.IconManager
import com.intellij.util.ui.JBUI
import icons.ClionExecutionIcons
import java.io.File
import javax.swing.Icon

data class DebugTargetData(
  @NlsSafe val name: String,
  val debugTargetUniqueId: Any,
  val binaryFile: File,
  val warmUpMs: Int,
  val persistentSession: Boolean,
  val useConnectionCustomScript: Boolean,
  val connectionScript: List<String>

) {
  companion object {
    /**
     * Layers the invalid-configuration overlay on the controller icon; DebugTargetCellRenderer
     * shows it for targets that have problems.
     */
    val debugTargetBrokenIcon: Icon = IconManager.getInstance().createLayered(
      ClionExecutionIcons.DebugTargetController,
      AllIcons.RunConfigurations.InvalidConfigurationLayer
    )

    /**
     * The failed and running variants add a warning or a success badge instead of a layer.
     */
    val debugTargetFailedIcon: Icon = IconManager.getInstance().withIconBadge(ClionExecutionIcons.DebugTargetController, JBUI.CurrentTheme.IconBadge.WARNING)

    val debugTargetRunningIcon: Icon = IconManager.getInstance().withIconBadge(ClionExecutionIcons.DebugTargetController, JBUI.CurrentTheme.IconBadge.SUCCESS)
  }
}
