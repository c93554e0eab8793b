/*
 * Saves and restores the debug target list, the selected target and a force-enabled flag as XML.
 * Providers parse the target entries, and a "selected" attribute marks the chosen one.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.util.JDOMExternalizable
import org.jdom.Element

/**
 * Persisted debug targets and the selected target.
 */
class DebugTargetsState : JDOMExternalizable {
  /**
   * Defaults to the native target. If no loaded element is marked selected, the previous value is
   * kept.
   */
  var selectedId: String = NativeDebugTarget.id
  var targets: List<DebugTargetParameters> = emptyList()
  var forceEnabled = false

  private fun readProjectParameters(parentElement: Element) {
    val configElement = parentElement.getChild("config")
    // Only the exact value "true" enables this. A missing config element or attribute gives false.
    forceEnabled = configElement?.getAttributeValue("force-enabled") == "true"
  }

  override fun readExternal(parentElement: Element) {
    readProjectParameters(parentElement)
    // Each child element is offered to the providers in extension order. Elements that no provider
    // reads are dropped from the list.
    targets = parentElement.children.filterIsInstance<Element>().mapNotNull { element ->
      val debugParameters = DebugTargetsProvider.EP_NAME.extensionList.asSequence()
        .mapNotNull { it.readEntity(element) }
        .firstOrNull()
      if (element.getAttributeValue("selected") == "true") {
        // A selected element that no provider can read resets the selection to the native target.
        selectedId = debugParameters?.uniqueID ?: NativeDebugTarget.id
      }
      debugParameters
    }
  }

  private fun writeProjectParameters(parentElement: Element) {
    // Nothing is written when the flag is false, which reads back as false.
    if (!forceEnabled) return
    val configElement = Element("config")
    configElement.setAttribute("name", "Config")
    configElement.setAttribute("force-enabled", "true")
    parentElement.addContent(configElement)
  }

  override fun writeExternal(parentElement: Element) {
    writeProjectParameters(parentElement)
    for (it in targets) {
      val element = it.writeExternal(parentElement)
      if (it.uniqueID == selectedId) {
        element.setAttribute("selected", "true")
      }
    }
  }
}
