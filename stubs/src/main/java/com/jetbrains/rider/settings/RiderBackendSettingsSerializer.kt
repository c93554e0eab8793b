// Stand-in for the host's RiderBackendSettingsSerializer: backend settings as XML children, one per key path.
package com.jetbrains.rider.settings

import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.NullValue
import com.jetbrains.rd.ide.model.PredefinedValue
import org.jdom.Element

object RiderBackendSettingsSerializer {
  /** Adds `<option key="a/b" type="bool|number|text|null" value="..."/>` for each setting, in the map's order. */
  fun writeSettingsToElement(settings: Map<KeyPathComponents, PredefinedValue>, element: Element) {
    for ((key, value) in settings) {
      val option = Element("option").setAttribute("key", key.rawKey)
      when (value) {
        is PredefinedValue.Bool -> option.setAttribute("type", "bool").setAttribute("value", value.value.toString())
        is PredefinedValue.Number -> option.setAttribute("type", "number").setAttribute("value", value.value.toString())
        is PredefinedValue.Text -> option.setAttribute("type", "text").setAttribute("value", value.value)
        else -> option.setAttribute("type", "null")
      }
      element.addContent(option)
    }
  }

  /** Puts each setting written by [writeSettingsToElement] into [settings]; options of an unknown type are skipped. */
  fun readSettingsFromElement(settings: MutableMap<KeyPathComponents, PredefinedValue>, element: Element) {
    for (option in element.getChildren("option").filterIsInstance<Element>()) {
      val key = option.getAttributeValue("key") ?: continue
      val text = option.getAttributeValue("value")
      val value = when (option.getAttributeValue("type")) {
        "bool" -> PredefinedValue.Bool(text.toBoolean())
        "number" -> PredefinedValue.Number(text?.toLongOrNull() ?: continue)
        "text" -> PredefinedValue.Text(text ?: "")
        "null" -> NullValue()
        else -> continue
      }
      settings[KeyPathComponents(key.removePrefix("/Default/").split('/'))] = value
    }
  }
}
