// Stand-in for the rd platform's ProtocolLanguageManager: the languages whose code insight the backend serves over the
// protocol. A backend registers its languages when it connects; the stand-in host has none connected.
package com.jetbrains.rd.lang

import com.intellij.lang.Language
import java.util.concurrent.ConcurrentHashMap

class ProtocolLanguageManager {
  private val languages = ConcurrentHashMap.newKeySet<String>()

  fun isProtocolLanguage(language: Language): Boolean = language.id in languages

  /** Marks [language] as served by the backend over the protocol, as a backend does when it connects. */
  fun registerProtocolLanguage(language: Language) { languages += language.id }

  companion object {
    private val instance = ProtocolLanguageManager()

    @JvmStatic
    fun getInstance(): ProtocolLanguageManager? = instance
  }
}
