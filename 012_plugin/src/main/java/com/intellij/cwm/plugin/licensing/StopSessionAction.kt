package com.intellij.cwm.plugin.licensing

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

class StopSessionAction internal constructor(
  private val lifetimeDefinition: LifetimeDefinition,
  text: String
) : AnAction(text) {
  override fun actionPerformed(e: AnActionEvent) {
    PropertiesComponent.getInstance().setValue(propertyKey, true)
    lifetimeDefinition.terminate()
  }

  companion object {
    private val propertyKey: String = decodeString("", 5, intArrayOf(79, 53, 109, 82, 58, 103, 26))
  }
}

// Strings are kept XOR-encoded; each character is decoded with the seed and a key picked by its position.
private fun decodeString(encoded: String, seed: Int, keys: IntArray): String =
  String(CharArray(encoded.length) { index -> (encoded[index].code xor (seed xor keys[index % keys.size])).toChar() }).intern()
