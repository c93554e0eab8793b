/*
 * Runs one protocol search for a pattern, fetching matching short names from a goto session, then
 * resolving, sorting and handing them to the consumer. The session's lifetime is bound to the
 * current client's search everywhere popup, or to the contributor's disposable when there is no
 * popup.
 */
package com.jetbrains.rdclient.gotoType

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.actions.SearchEverywhereAction
import com.intellij.ide.actions.searcheverywhere.FoundItemDescriptor
import com.intellij.ide.actions.searcheverywhere.SearchEverywhereToggleAction
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.util.Processor
import com.jetbrains.rd.ide.model.GotoKey
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.ConcurrentHashMap

@ApiStatus.Internal
class ProtocolSearchEverywhereItemsProcessor(
  val logger: Logger,
  val project: Project,
  val gotoKeyProvider: () -> GotoKey,
  val shouldAccessVfsWhenPresentingItemsPredicate: () -> Boolean,
  val everywhereActionFetcher: () -> SearchEverywhereToggleAction?,
  val contributorDisposable: Disposable? = null
) {

  fun fetchWeightedElements(pattern: String, progressIndicator: ProgressIndicator,
                            consumer: Processor<in FoundItemDescriptor<ProtocolNavigationItem>>) {
    if (progressIndicator.isCanceled) {
      logger.info("Progress is canceled. Aborting protocol search")
      return
    }

    val gotoHost = GotoHost.getInstance(project)

    // The popup map is keyed by client id; a missing map, a missing entry or a non-Disposable
    // popup all fall back to the contributor disposable.
    val popup = (project.getUserData(SearchEverywhereAction.SEARCH_EVERYWHERE_POPUP) as ConcurrentHashMap<ClientId, JBPopup>?)?.get(ClientId.current) as? Disposable
    val disposable = popup ?: contributorDisposable
    // Throws IllegalStateException when there is neither a popup nor a contributor disposable.
    checkNotNull(disposable) { "Can't find session lifetime" }

    val session = gotoHost.getSessionForPopup(disposable, gotoKeyProvider())

    val everywhere = everywhereActionFetcher()?.isEverywhere
    val names = session.getItemsSync(pattern, everywhere, progressIndicator)

    val items = mutableListOf<GotoResult>()
    for (shortName in names) {
      items += session.getItemByShortName(shortName)
    }

    // Sorts by matchScore, highest first: scores 10, 40 and 25 become 40, 25 and 10, and equal
    // scores keep their fetched order.
    if (items.size > 1)
      // Sorts in descending order of matchScore.
      items.sortWith(compareByDescending { it.searchItemData.matchScore })

    for (item in items) {
      // Throws on cancellation, so a cancelled search stops building items.
      progressIndicator.checkCanceled()
      val navigationItem = ProtocolSearchEverywhereContributor.createNavigationItem(project, shouldAccessVfsWhenPresentingItemsPredicate(), pattern, item, session)
      // A false result from the consumer ends delivery of the remaining items.
      if (!consumer.process(
          FoundItemDescriptor(navigationItem, item.searchItemData.matchScore))) break
    }
  }

  /**
   * Fires the executed signal later on the application's event queue and returns true immediately,
   * without waiting for the host to handle it.
   */
  fun processSelectedItem(selected: ProtocolNavigationItem): Boolean {
    ApplicationManager.getApplication().invokeLater(
      { selected.searchPopup.itemExecutedSignal.fire(selected.searchItemData) })

    return true
  }
}
