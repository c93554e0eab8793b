/*
 * Base for search everywhere contributors whose results come over the protocol, with each subclass
 * supplying the goto key. Fetching and selection go to a processor that receives lambdas instead
 * of values. Because of this, the abstract gotoKey and the overridable flags are read at call
 * time, not while the base constructor runs. The companion turns protocol results into navigation
 * items.
 */
package com.jetbrains.rdclient.gotoType

import com.intellij.ide.actions.searcheverywhere.FoundItemDescriptor
import com.intellij.ide.actions.searcheverywhere.SearchEverywhereToggleAction
import com.intellij.ide.actions.searcheverywhere.WeightedSearchEverywhereContributor
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.usages.impl.UsagePreviewPanel
import com.intellij.util.Processor
import com.jetbrains.rd.ide.model.GotoKey
import com.jetbrains.rd.platform.colors.toColor
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<ProtocolSearchEverywhereContributor>()

abstract class ProtocolSearchEverywhereContributor(
  val project: Project) : WeightedSearchEverywhereContributor<ProtocolNavigationItem> {
  /**
   * To override by descendant contributor
   */
  abstract val gotoKey: GotoKey

  open val shouldAccessVfsWhenPresentingItems = true

  // Set from outside; while null, searches pass no everywhere flag.
  var everywhereAction: SearchEverywhereToggleAction? = null
  private val myItemProcessor = ProtocolSearchEverywhereItemsProcessor(
    LOG, project,
    gotoKeyProvider = { gotoKey },
    shouldAccessVfsWhenPresentingItemsPredicate = { shouldAccessVfsWhenPresentingItems },
    everywhereActionFetcher = { everywhereAction },
    contributorDisposable = this
  )

  override fun fetchWeightedElements(pattern: String, progressIndicator: ProgressIndicator,
                                     consumer: Processor<in FoundItemDescriptor<ProtocolNavigationItem>>) =
    myItemProcessor.fetchWeightedElements(pattern, progressIndicator, consumer)

  override fun processSelectedItem(selected: ProtocolNavigationItem, modifiers: Int, searchText: String): Boolean =
    myItemProcessor.processSelectedItem(selected)

  override fun showInFindResults() = true

  // Uses the runtime subclass's simple name, so each subclass gets its own provider id.
  override fun getSearchProviderId() = this::class.java.simpleName

  override fun getElementsRenderer(): ProtocolSEContributorRenderer {
    return ProtocolSEContributorRenderer(project)
  }

  // Answers only the PSI element key, with the item itself; every other key gets null.
  override fun getDataForItem(element: ProtocolNavigationItem, dataId: String) = if (CommonDataKeys.PSI_ELEMENT.`is`(dataId)) element else null

  companion object {
    /**
     * Computes the virtual file first, because the renderer data is derived from it along with the
     * result's background color.
     */
    fun createNavigationItem(project: Project,
                             shouldAccessVfsWhenPresentingItems: Boolean,
                             pattern: String, result: GotoResult, session: GotoPopupSession): ProtocolNavigationItem {
      val vFile = ProtocolNavigationItem.calculateVirtualFile(result.searchItemData,
                                                              shouldAccessVfsWhenPresentingItems,
                                                              project)
      val rendererData = ProtocolNavigationItemRendererData.calculateRenderData(vFile, shouldAccessVfsWhenPresentingItems, project,
                                                                                result.searchItemData.background?.toColor())

      val item = ProtocolNavigationItem(result.searchItemData, result.searchPopup, project, session, vFile, rendererData, pattern)
      val textRange = item.textRange
      // Items with no range, or an empty range at offset 0, are flagged so the usage preview does
      // not adjust the name range. For example, 0..0 is flagged and 5..5 is not.
      if (textRange == null || (textRange.startOffset == textRange.endOffset && textRange.endOffset == 0)) {
        item.putUserData(UsagePreviewPanel.DO_NOT_ADJUST_NAME_RANGE, true)
      }
      return item
    }
  }
}
