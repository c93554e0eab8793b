/*
 * Supplies Go To names and items from a backend search session that belongs to the popup currently
 * open in the project. getNames reads the current search pattern from project user data and runs a
 * blocking search in that popup's session. getItemsByName then reads matches by short name from
 * the same session and wraps each one as a ProtocolNavigationItem. When no popup is open, both
 * methods return nothing, except in unit test mode, where getItemsByName builds a temporary
 * session and waits for its search to finish.
 */
package com.jetbrains.rdclient.gotoType

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.actions.SearchEverywhereAction
import com.intellij.ide.util.gotoByName.ChooseByNamePopup
import com.intellij.navigation.ChooseByNameContributor
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.GotoKey
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.util.idea.pumpMessages

abstract class ProtocolGotoContributorBase(val key: GotoKey) : ChooseByNameContributor {
  companion object {
    private val logger = Logger.getInstance(ProtocolGotoContributorBase::class.java)
  }

  /**
   * Prefers the Search Everywhere popup registered for the current ClientId and falls back to the
   * project-wide choose-by-name popup; the result is null when neither is present.
   */
  protected open fun getPopup(project: Project): Disposable? {
    return project.getUserData(SearchEverywhereAction.SEARCH_EVERYWHERE_POPUP)?.get(ClientId.current)
      ?: project.getUserData(ChooseByNamePopup.CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY)
  }

  override fun getNames(project: Project, includeNonProjectItems: Boolean): Array<String> {
    val gotoHost = GotoHost.getInstance(project)
    val pattern = project.getUserData(ChooseByNamePopup.CURRENT_SEARCH_PATTERN)
    // With no current pattern stored on the project there is nothing to search, so no backend call
    // is made.
    if (pattern == null) {
      return emptyArray()
    }

    val activePopup = getPopup(project)
    if (activePopup == null) {
      return emptyArray()
    }

    if (logger.isTraceEnabled) logger.trace("getting names for $key contributor...")
    // The session is looked up by the active popup and this contributor's key, so different
    // contributors in one popup query separately.
    val session = gotoHost.getSessionForPopup(activePopup, key)
    val startTime = System.currentTimeMillis()
    // Blocks the calling thread until the backend returns names; the elapsed time is logged below.
    val items = session.getItemsSync(pattern, includeNonProjectItems, null)
    val timeSpent = System.currentTimeMillis() - startTime
    logger.debug("Done getting items from backend for $key. Time = $timeSpent. Items count = ${items.size}")
    return items
  }

  override fun getItemsByName(name: String, pattern: String, project: Project, includeNonProjectItems: Boolean): Array<NavigationItem> {
    val gotoTypeHost = GotoHost.getInstance(project)

    val activePopup = getPopup(project)
    var session = activePopup?.let { gotoTypeHost.getSessionForPopup(activePopup, key) }

    // in tests activePopup will be null, so a session is created here for the lookup to work
    var items: Collection<GotoResult> = emptyList()
    if (session == null) {
      // Outside unit test mode, having no popup means there is no session and so no results.
      if (!ApplicationManager.getApplication().isUnitTestMode) return emptyArray()
      // This lifetime bounds only this one search and is terminated once the results have been
      // read.
      val disposableForSingleSearch = LifetimeDefinition()

      session = GotoPopupSession(project, disposableForSingleSearch, key)
      var completed = false
      session.getItemsAsync(disposableForSingleSearch, name, includeNonProjectItems) {
        // The items are read by short name only after the async search has delivered its results.
        items = session.getItemByShortName(name)
        completed = true
      }

      // Processes pending events until the callback has set completed, which keeps the test path
      // synchronous.
      pumpMessages { completed }
      disposableForSingleSearch.terminate()
    }
    else {
      items = session.getItemByShortName(name)
    }

    // Each result supplies its data and popup; the VFS is accessed here to resolve the file and
    // rendering data for every item.
    return items.map { (searchItemData, searchPopup) ->
      val virtualFile = ProtocolNavigationItem.calculateVirtualFile(searchItemData, true, project)

      val renderData = ProtocolNavigationItemRendererData.calculateRenderData(virtualFile, true, project)
      ProtocolNavigationItem(searchItemData, searchPopup, project, session, virtualFile, renderData)
    }.toTypedArray()
  }
}
