// Stand-in for the protocol UI model of the dialogs and tool windows the backend asks the frontend to show; only a
// model here: the frontend's hosts show what it holds.
package com.jetbrains.ide.model.uiautomation

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.ComponentId
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.core.extModel

/** A dialog of the backend: its title and content, and the result it was closed with (NONE while open). */
class BeDialog(val title: String, val content: BeControl) : BeControl() {
  val result: Property<DialogResult> = Property(DialogResult.NONE)
}

/** The id of a dialog a patch step is about. */
data class DialogComponentId(val id: String) : ComponentId()

/** A caption with an icon, such as a tool window's title or a tab's name. */
class BeLabelModel(val text: String) : BeControl() {
  val icon: OptProperty<IconModel> = OptProperty()
  val labelText: String get() = text
}

class BeTab(val tabName: BeLabelModel, val content: BeControl)

class BeTabbedPane : BeControl() {
  val tabs: ViewableList<BeTab> = ViewableList()
}

class UIAutomationInteractionModel {
  val activeDialogs: ViewableList<BeControl> = ViewableList()
  val modalCWMDialogs: ViewableList<BeDialog> = ViewableList()
  val activeToolWindows: ViewableList<BeToolWindow> = ViewableList()
}

val IProtocol.uiAutomationInteractionModel: UIAutomationInteractionModel
  get() = extModel(UIAutomationInteractionModel::class.java) { UIAutomationInteractionModel() }

fun IProtocol.getUIAutomationInteractionModel(): UIAutomationInteractionModel = uiAutomationInteractionModel
