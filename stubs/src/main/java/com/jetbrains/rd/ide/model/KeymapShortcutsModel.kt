// Stand-in for the rd protocol model's KeymapShortcutsModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class KeymapShortcutsModel(val keymap: String, val shortcuts: List<ShortcutModel>) {
  val keymapName: String get() = keymap
}
