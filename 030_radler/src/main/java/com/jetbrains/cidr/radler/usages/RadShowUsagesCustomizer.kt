/*
 * Sets up the frontend Show Usages popup. Both the default and the widest search scope are
 * everything in the project, and scope changes are handled on the frontend. When the new UI is
 * active, the session title is shown as bold HTML.
 */
package com.jetbrains.cidr.radler.usages

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.ui.ExperimentalUI
import com.jetbrains.rd.ide.model.RdShowUsagesSession
import com.jetbrains.rdclient.usages.popup.FrontendShowUsagesCustomizer

class RadShowUsagesCustomizer : FrontendShowUsagesCustomizer() {
  override fun getDefaultScope(project: Project, session: RdShowUsagesSession): GlobalSearchScope {
    return GlobalSearchScope.everythingScope(project)
  }

  override fun getMaximalScope(project: Project, session: RdShowUsagesSession): GlobalSearchScope {
    return GlobalSearchScope.everythingScope(project)
  }

  override fun changeScopeOnFrontend(): Boolean {
    return true
  }

  override fun getTitle(session: RdShowUsagesSession): String {
    return if (ExperimentalUI.isNewUI())
      // HtmlChunk.text escapes the title before it is made bold, so markup characters in the title
      // show as plain text.
      HtmlBuilder().append(HtmlChunk.text(session.title).bold()).toString()
    else
      session.title
  }
}
