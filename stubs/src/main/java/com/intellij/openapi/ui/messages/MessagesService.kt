// Stand-in for the host platform's MessagesService: the host shows no windows, so a message dialog prints its title
// and text and answers with its default option.
package com.intellij.openapi.ui.messages

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import javax.swing.Icon

open class MessagesService {
  open fun showMessageDialog(project: Project?, message: String?, title: String?, options: Array<String>,
                             defaultOptionIndex: Int = 0, icon: Icon?, doNotAskOption: Any?): Int {
    println("[host] message dialog '$title': $message ${options.toList()}")
    return defaultOptionIndex
  }

  companion object {
    @JvmStatic fun getInstance(): MessagesService = service()
  }
}
