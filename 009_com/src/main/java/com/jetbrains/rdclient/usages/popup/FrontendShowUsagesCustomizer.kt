package com.jetbrains.rdclient.usages.popup

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope
import com.jetbrains.rd.ide.model.RdShowUsagesSession

/** What a language frontend changes in the show-usages popup of backend sessions: its scopes and its title. */
abstract class FrontendShowUsagesCustomizer {
  companion object {
    private val EP_NAME = ExtensionPointName.create<FrontendShowUsagesCustomizer>("com.intellij.rdclient.showUsagesCustomizer")

    /** The first registered customizer, else one that changes nothing. */
    fun getInstance(): FrontendShowUsagesCustomizer = EP_NAME.extensionList.firstOrNull() ?: Default
  }

  /** The scope the popup starts with; null for the session's own. */
  open fun getDefaultScope(project: Project, session: RdShowUsagesSession): GlobalSearchScope? = null

  /** The widest scope the popup offers; null for the session's own. */
  open fun getMaximalScope(project: Project, session: RdShowUsagesSession): GlobalSearchScope? = null

  open fun changeScopeOnFrontend(): Boolean = false

  open fun getTitle(session: RdShowUsagesSession): String = session.title

  private object Default : FrontendShowUsagesCustomizer()
}
