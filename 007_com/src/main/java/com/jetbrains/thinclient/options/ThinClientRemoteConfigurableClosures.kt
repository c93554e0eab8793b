package com.jetbrains.thinclient.options

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import javax.swing.JComponent
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

/** Loads the page's content and top component from the host when the loading panel is shown, and lets go of them when hidden. */
internal class ThinClientRemoteConfigurableCreateComponentClosure(
  private val configurable: ThinClientRemoteConfigurable,
) : AncestorListener {
  override fun ancestorAdded(event: AncestorEvent) {
    configurable.isLoadingPanelVisible = true
    configurable.requestContent()
    if (configurable.isAvailable()) configurable.requestTopComponent()
  }

  override fun ancestorRemoved(event: AncestorEvent) {
    configurable.isLoadingPanelVisible = false
    configurable.disposeContentComponentIfPossible()
    configurable.disposeTopComponentIfPossible()
  }

  override fun ancestorMoved(event: AncestorEvent) {
  }
}

/** Run when the page's content leaves the components cache. */
internal class ThinClientRemoteConfigurableRequestContentClosure1x1(
  private val configurable: ThinClientRemoteConfigurable,
) : () -> Unit {
  override fun invoke() {
    configurable.disposeContentComponentIfPossible()
  }
}

/** Run when the page's top component leaves the components cache. */
internal class ThinClientRemoteConfigurableRequestTopComponentClosure1x1(
  private val configurable: ThinClientRemoteConfigurable,
) : () -> Unit {
  override fun invoke() {
    configurable.disposeTopComponentIfPossible()
  }
}

/** A host's settings page with a child page added under it: the parent's page, and the child as its child. */
internal class ThinClientCompositeConfigurableWrapper(
  private val parent: ThinClientRemoteConfigurable,
  val child: Configurable,
) : HierarchicalConfigurable by parent
