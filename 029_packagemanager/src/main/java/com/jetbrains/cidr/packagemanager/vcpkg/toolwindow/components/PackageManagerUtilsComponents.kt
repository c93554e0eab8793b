/*
 * Builds a search field that debounces typing: each text change cancels and reschedules one 300 ms
 * alarm, which then passes the trimmed field text to the caller's action.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components

import com.intellij.ui.DocumentAdapter
import com.intellij.ui.SearchTextField
import com.intellij.util.SingleAlarm
import javax.swing.event.DocumentEvent

class PackageManagerUtilsComponents {
  companion object {
    fun queryWithDelay(action: (String) -> Unit): SearchTextField {
      val textField = SearchTextField(false)
      val alarm = SingleAlarm(
        task = { action(textField.text.trim()) },
        delay = 300,
      )
      textField.addDocumentListener(
        object : DocumentAdapter() {
          // Every keystroke restarts the delay, so a burst of typing ends in one action call with
          // the final text.
          override fun textChanged(event: DocumentEvent) {alarm.cancelAndRequest()}
        },
      )
      return textField
    }
  }
}
