// Stand-in for the rd protocol model of the host's settings pages shown in the thin client: what each page is, and
// the models of the pages the client opened (content, top component, modified state, apply and reset).
package com.jetbrains.codeWithMe.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

/** A child page of a settings page. */
open class ConfigurableChildBase

class ConfigurableChild(val id: String, val displayName: String) : ConfigurableChildBase()

class ConfigurableInfo(
  val id: String,
  val displayName: String,
  val parentId: String? = null,
  val description: String? = null,
  val children: List<ConfigurableChildBase>? = null,
  val isTopComponentProvider: Boolean = false,
  val weight: Int = 0,
  val projectId: RdProjectId? = null,
)

/** What the host puts into a page: a control of its own, or nothing (the client shows the page's children). */
open class ConfigurableComponentContent

class BeControlConfigurableComponentContent(val beControl: BeControl) : ConfigurableComponentContent()

class EmptyConfigurableComponentContent : ConfigurableComponentContent()

class ConfigurableComponent {
  val content: OptProperty<ConfigurableComponentContent> = OptProperty()
}

class TopComponentControllerModel {
  val topLeftComponent: Property<BeControl?> = Property(null)
  val showProgress: Property<Boolean> = Property(false)
  val showProject: Property<Boolean> = Property(false)
}

class TopComponentModel {
  val topComponent: OptProperty<BeControl> = OptProperty()
  val topComponentControllerModel: OptProperty<TopComponentControllerModel> = OptProperty()
}

class ConfigurableModel(val id: String) {
  val isModified: Property<Boolean> = Property(false)
  val checkIsModified: Signal<Unit> = Signal()
  val apply: Signal<Unit> = Signal()
  val reset: Signal<Unit> = Signal()
  val contentComponent: Property<ConfigurableComponent?> = Property(null)
  val topComponentModel: Property<TopComponentModel?> = Property(null)
}

class RemoteSettingsSession {
  val configurablesModels: ViewableMap<String, ConfigurableModel> = ViewableMap()
}
