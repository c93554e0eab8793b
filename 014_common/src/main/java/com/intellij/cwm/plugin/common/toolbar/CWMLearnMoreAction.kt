/*
 * Opens a browser at the bundle message for a key decoded at class load, inheriting its enabled
 * and visible state from CWMAction and running update on a background thread.
 */
package com.intellij.cwm.plugin.common.toolbar

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

class CWMLearnMoreAction : CWMAction(), DumbAware {

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Does nothing when the shared array is unset or there is no project.
    CWMAction.item ?: return
    e.project ?: return
    val key = CodeWithMeCommonBundle.message(learnMoreKey)
    BrowserUtil.browse(key)
  }

  companion object {
    private val learnMoreKey: String

    // Decodes the bundle key once at class load
    init {
      val chars = "".toCharArray()
      for (i in chars.indices) {
        // The XOR mask repeats every seven characters, chosen by index modulo seven.
        val m = when (i % 7) {
          0 -> 77
          1 -> 8
          2 -> 125
          3 -> 106
          4 -> 42
          5 -> 35
          else -> 69
        }
        // Each character is XORed with 48 XOR the mask for its position.
        chars[i] = (chars[i].code xor (48 xor m)).toChar()
      }
      learnMoreKey = String(chars).intern()
    }
  }
}
