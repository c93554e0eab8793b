// Stand-in for the protocol UI model of a tool window shown to a client: its title, place and state.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property

enum class BeToolWindowState { Hidden, Active, ActiveAndFocused }

enum class BeToolWindowPosition { Left, Right, Bottom, Top }

/** A tool window's title: its text and icon. */
class BeToolWindowTitle(text: String, icon: IconModel? = null) {
  val text: Property<String> = Property(text)
  val icon: Property<IconModel?> = Property(icon)
  val labelText: String get() = text.value
}

class BeToolWindow(
  val title: BeToolWindowTitle,
  val position: BeToolWindowPosition,
  val sideTool: Boolean = false,
  val canCloseContents: Boolean = false,
  val isSingleInstance: Boolean = true,
  val projectId: com.jetbrains.rd.ide.model.RdProjectId? = null,
) {
  val state: OptProperty<BeToolWindowState> = OptProperty()

  /** The tabs the tool window shows. */
  val content: BeTabbedPane = BeTabbedPane()
}
