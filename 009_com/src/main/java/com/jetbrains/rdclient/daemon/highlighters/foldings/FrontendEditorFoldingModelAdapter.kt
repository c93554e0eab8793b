/*
 * Keeps the editor's fold regions in step with folding highlighters coming from the backend, each
 * of which carries a FoldingInfo whose regions list holds the FoldRegion created for each editor.
 * The first bulk add that contains foldings merges them with the fold regions already in the
 * editor and drops leftovers. Later adds, updates and removals create, reuse or delete single
 * regions, always inside batch folding operations. Expansion state comes from the async
 * expand-status map, from records saved during a reload, or from the settings callback. A shared
 * group map lets regions with the same groupId share one FoldingGroup.
 */
package com.jetbrains.rdclient.daemon.highlighters.foldings

import com.intellij.codeInsight.folding.CodeFoldingManager
import com.intellij.codeInsight.folding.impl.CodeFoldingManagerImpl
import com.intellij.codeInsight.folding.impl.EditorFoldingInfo
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.CustomFoldRegion
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.FoldingGroup
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.impl.FoldingModelImpl
import com.intellij.openapi.editor.markup.EffectType
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.JBColor
import com.jetbrains.rd.ui.bedsl.extensions.ignoreOnReentrancy
import com.jetbrains.rdclient.daemon.FrontendMarkupAdapterListener
import com.jetbrains.rdclient.daemon.util.isBackendFolding

/**
 * isExpandedCallbackFactory is invoked each time a settings-based expansion callback is needed,
 * and the callback it returns decides expansion from the FoldingInfo alone.
 */
@Suppress("UnstableApiUsage")
open class FrontendEditorFoldingModelAdapter(
  val editor: Editor,
  val isExpandedCallbackFactory: () -> (FoldingInfo) -> Boolean
) : FrontendMarkupAdapterListener {

  /**
   * When true, an update from the backend resets a region to its collapsedByDefault state. When
   * false, an updated region keeps the expansion the user gave it.
   */
  protected open val applyIsExpandedUpdatesFromBackend = true

  /**
   * Enables traceRange, which paints debug highlighters showing where each region came from.
   */
  private val uiRegionDebugging = Registry.`is`("rdclient.fold.debug.ui.enabled", false)

  companion object {
    // Set on the editor by setReloadingState; cleared at the end of addFoldings.
    private val RESTORE_FOLDING_STATE = Key.create<Boolean>("RESTORE_FOLDING_STATE")
    @JvmStatic
    protected val logger = Logger.getInstance(FrontendEditorFoldingModelAdapter::class.java)
    // Debug colours: red means a new region built from the backend, green an existing region
    // reused as is, and blue an existing region replaced by a new one. Cyan means an expansion
    // state that came from the frontend.
    val redFromBackend = TextAttributes().apply { withAdditionalEffect(EffectType.ROUNDED_BOX, JBColor.RED) }
    val greenMergedWithExisting = TextAttributes().apply { withAdditionalEffect(EffectType.ROUNDED_BOX, JBColor.GREEN) }
    val blueMergedWithCreatedByFrontend = TextAttributes().apply { withAdditionalEffect(EffectType.ROUNDED_BOX, JBColor.BLUE) }
    val cyanExoticStateFromFrontend = TextAttributes().apply { withAdditionalEffect(EffectType.WAVE_UNDERSCORE, JBColor.CYAN) }

    // Marks the editor so that the next beforeBulkRemove saves non-default expansion states and
    // the next addFoldings restores them.
    fun setReloadingState(editor: Editor) = RESTORE_FOLDING_STATE.set(editor, true)
  }

  private fun isReloadingState() = RESTORE_FOLDING_STATE.get(editor) == true
  /**
   * Ends the reload: clears the key and drops any saved records, used or not.
   */
  private fun clearReloadingState() {
    RESTORE_FOLDING_STATE.set(editor, null)
    foldingRestoreRecords.clear()
  }

  /**
   * Maps a backend groupId to its FoldingGroup, so all regions with that id join one group; an
   * entry is dropped when the last region of its group is removed.
   */
  protected val groups = mutableMapOf<Long, FoldingGroup>()
  protected val foldingModel = editor.foldingModel as FoldingModelImpl
  /**
   * Lazy, so the project's folding manager is only looked up on first use.
   */
  private val foldingManager = lazy { (CodeFoldingManager.getInstance(editor.project) as CodeFoldingManagerImpl) }

  private val frontendEditorFoldingInfo = EditorFoldingInfo.get(editor)
  /**
   * Expansion states saved while reloading, keyed by range, attributeId and placeholder text, and
   * read back by the reload callback of getIsExpandedCallback.
   */
  private val foldingRestoreRecords = mutableMapOf<FoldingRestoreRecord, Boolean>()

  private var _initialized = false
  private val lock = Object()
  /**
   * Returns true without locking once set; otherwise reads the flag under the lock that
   * initialization holds.
   */
  val isInitialized: Boolean
    get() {
      if (_initialized) return true
      synchronized(lock) {
        return _initialized
      }
    }

  /**
   * The same ignoreOnReentrancy guard, keyed by getFoldingStateChangeFromBackend(), also wraps
   * afterUpdated.
   */
  final override fun afterBulkAdd(highlighters: List<RangeHighlighterEx>) {
    ignoreOnReentrancy(getFoldingStateChangeFromBackend()) {
      doAfterBulkAdd(highlighters)
    }
  }

  /**
   * Layer 6000 with EXACT_RANGE; does nothing unless the debug registry flag is on.
   */
  private fun traceRange(start: Int, end: Int, attr: TextAttributes) {
    if (uiRegionDebugging)
      editor.markupModel.addRangeHighlighter(start, end, 6000, attr, HighlighterTargetArea.EXACT_RANGE)
  }

  private fun doAfterBulkAdd(highlighters: List<RangeHighlighterEx>) {
    if (highlighters.none { it.isBackendFolding }) return
    foldingModel.runBatchFoldingOperationDoNotCollapseCaret {
      if (logger.isTraceEnabled) {
        logger.trace("doAfterBulkAdd (runBatchFoldingOperation): allHighlighters=${highlighters.size}, foldings=${highlighters.filter { it.isBackendFolding }.size}")
      }

      // The first batch with foldings takes the init path: it merges with all existing regions and
      // removes stale ones. Every later batch only merges each highlighter at its exact range.
      if (_initialized) {
        addFoldings(highlighters)
      }
      else {
        val newHighlighters = highlighters.filter { it.isBackendFolding }
        if (newHighlighters.isNotEmpty()) {
          synchronized(lock) {
            try {
              // The editor is marked as using the async folding updater before any region is
              // built.
              CodeFoldingManagerImpl.markAsAsyncFoldingUpdater(editor)

              initFoldings(newHighlighters)
            }
            finally {
              // marked as initialized even if the initialization failed
              _initialized = true
            }
          }
        }
      }
    }
  }

  /**
   * Recomputes expansion from settings for regions that already exist. Each highlighter must carry
   * a FoldingInfo with a region for this editor, or the call throws.
   */
  fun updateCollapsedStates(highlighters: List<RangeHighlighter>) {
    val isExpandedCallback = getIsExpandedCallback(true)
    foldingModel.runBatchFoldingOperationDoNotCollapseCaret {
      highlighters.forEach {
        val info = it.getFoldingInfo()!!
        info.regions.first { it.editor == editor }.isExpanded = isExpandedCallback(it.startOffset, it.endOffset, info)
      }
    }
  }

  /**
   * When false, initFoldings removes existing regions that matched no highlighter, unless they are
   * frontend regions.
   */
  protected open fun isUserFoldRegionsSupported() = false

  protected open fun getExistingFoldRegionsForMerge() = foldingModel.allFoldRegions.toMutableList()

  /**
   * Only a region with exactly this start and end counts, so the result holds at most one region.
   */
  protected open fun getExistingFoldRegionsAtRange(start: Int, end: Int, foldingInfo: FoldingInfo) = foldingModel.getFoldRegion(start, end).let { if (it == null) emptyList() else listOf(it) }

  /**
   * Handles one existing region at the highlighter's range. The first region that passes
   * canBeReused is recorded in mergeResult, with its expansion and whether it can be kept as is.
   * Every other region is removed from the model.
   */
  private fun mergeExistingFoldingRegion(existingFoldRegion: FoldRegion, foldingInfo: FoldingInfo, mergeResult: Ref<Triple<FoldRegion, Boolean, Boolean>>) {
    var canReuseExistingFoldRegionAsIs = true
    val isExpanded = existingFoldRegion.isExpanded

    // A region bound to a frontend PSI element is unbound here. It can then only donate its
    // offsets and expansion to a new region, and is removed below.
    if (frontendEditorFoldingInfo.getPsiElement(existingFoldRegion) != null) {
      frontendEditorFoldingInfo.removeRegion(existingFoldRegion)
      canReuseExistingFoldRegionAsIs = false
    }

    if (mergeResult.isNull) {
      if (canBeReused(existingFoldRegion, foldingInfo)) {
        if (canReuseExistingFoldRegionAsIs) {
          copyMarkersToRegion(foldingInfo, existingFoldRegion)
          foldingManager.value.markUpdated(existingFoldRegion)
          mergeResult.set(Triple(existingFoldRegion, isExpanded, true))
          return
        }
        else {
          // No return: the region is removed below, and the caller rebuilds it from these values.
          mergeResult.set(Triple(existingFoldRegion, isExpanded, false))
        }
      }
    }

    foldingModel.removeFoldRegion(existingFoldRegion)
  }

  /**
   * Per highlighter, expansion comes from the async map entry for its exact range, or else from
   * getIsExpandedCallback(false). Caret position is not considered here.
   */
  protected open fun addFoldings(highlighters: Collection<RangeHighlighter>) {
    try {
      val expandedCacheMap = CodeFoldingManagerImpl.getAsyncExpandStatusMap(editor) ?: emptyMap<TextRange, Boolean>()
      val isExpandedCallback = getIsExpandedCallback(false)

      highlighters.forEach { h ->
        val foldingInfo = h.getFoldingInfo() ?: return@forEach
        // Such highlighters get no region from this adapter.
        if (isCustomFoldRegion(h, foldingInfo)) return@forEach

        val isExpanded = expandedCacheMap[TextRange.create(h)] ?: isExpandedCallback(h.startOffset, h.endOffset, foldingInfo)

        mergeRangeHighlighterWithExistingFoldRegions(h.startOffset, h.endOffset, foldingInfo, isExpanded, false, getExistingFoldRegionsAtRange(h.startOffset, h.endOffset, foldingInfo))

        if (uiRegionDebugging && expandedCacheMap.containsKey(TextRange.create(h))) {
          traceRange(h.startOffset, h.endOffset, cyanExoticStateFromFrontend)
        }
      }
    }
    finally {
      // Runs even if merging throws, so a reload state and the async map are each used by one
      // addFoldings call at most.
      clearReloadingState()
      CodeFoldingManagerImpl.setAsyncExpandStatusMap(editor, null)
    }
  }

  /**
   * Highlighters for which this returns true are skipped when foldings are added.
   */
  protected open fun isCustomFoldRegion(rangeHighlighter: RangeHighlighter, foldingInfo: FoldingInfo) = false

  /**
   * Every region left in allExistingFoldRegions after the loop matched no highlighter.
   */
  protected open fun initFoldings(highlighters: List<RangeHighlighter>) {
    val isExpandedCallback = getIsExpandedCallback(true)
    val allExistingFoldRegions = getExistingFoldRegionsForMerge()
    if (Registry.`is`("cache.folding.model.on.disk"))
      logger.warn("""Key `cache.folding.model.on.disk` is active. 
            The successfully raised zombies broke the order of editor/document folding initialization.
            That leads to RIDER-5877. 
            See `com.intellij.codeInsight.folding.impl.CodeFoldingManagerImpl.buildInitialFoldings(com.intellij.openapi.editor.Document)`""")

    highlighters.forEach { h ->
      val foldingInfo = h.getFoldingInfo() ?: return@forEach
      val existingFoldRegionsAtRange = getExistingFoldRegionsAtRange(h.startOffset, h.endOffset, foldingInfo)
      // Matched regions are taken out so that the cleanup loop below leaves them alone.
      allExistingFoldRegions.removeAll(existingFoldRegionsAtRange)
      mergeRangeHighlighterWithExistingFoldRegions(h.startOffset, h.endOffset, foldingInfo,
                                                   isExpandedCallback(h.startOffset, h.endOffset, foldingInfo),
                                                   isMandatoryExpanded(h.startOffset, h.endOffset), existingFoldRegionsAtRange)
    }
    val cleanUserFoldRegion = !isUserFoldRegionsSupported()
    for (foldRegionNotMergedWithHighlighters in allExistingFoldRegions) {
      // Regions bound to a PSI element or marked immutable always stay.
      if (isFrontendFoldRegion(foldRegionNotMergedWithHighlighters)) continue

      if (cleanUserFoldRegion) {
        foldingModel.removeFoldRegion(foldRegionNotMergedWithHighlighters)
      }
    }
  }

  /**
   * True if the region is bound to a PSI element on the frontend or marked as immutable
   */
  private fun isFrontendFoldRegion(foldRegion: FoldRegion) = frontendEditorFoldingInfo.getPsiElement(foldRegion) != null || foldRegion.getUserData(CustomFoldRegion.IMMUTABLE_FOLD_REGION) == true

  /**
   * Three cases. During initialization, expansion comes from settings. During a reload, a saved
   * record is used when there is one, else settings. Otherwise every region starts expanded.
   */
  private fun getIsExpandedCallback(foldingInitializationForOpenedEditor: Boolean): (Int, Int, FoldingInfo) -> Boolean {
    if (foldingInitializationForOpenedEditor) {
      val isExpandStateFromSettingsCallback = isExpandedCallbackFactory()
      return { _: Int, _: Int, foldingInfo: FoldingInfo -> isExpandStateFromSettingsCallback(foldingInfo) }
    }
    // For example, a region saved as collapsed at 10..50 is restored collapsed only if start, end,
    // attributeId and placeholder all match again.
    if (isReloadingState()) {
      val isExpandStateFromSettingsCallback = isExpandedCallbackFactory()
      return { start: Int, end: Int, foldingInfo: FoldingInfo ->
        traceRange(start, end, cyanExoticStateFromFrontend)
        foldingRestoreRecords[FoldingRestoreRecord(start, end, foldingInfo.attributeId, foldingInfo.placeholderText)]
          ?: isExpandStateFromSettingsCallback(foldingInfo)
      }
    }
    return { _: Int, _: Int, _: FoldingInfo -> true }
  }

  /**
   * Builds or reuses one region for a highlighter and appends it to foldingInfo.regions. A
   * mandatory expansion overrides any stored or default state.
   */
  private fun mergeRangeHighlighterWithExistingFoldRegions(startOffset: Int, endOffset: Int, foldingInfo: FoldingInfo, defaultExpansion: Boolean, mandatoryExpansion: Boolean, existingFoldRegionsAtRange: List<FoldRegion>) {
    val mergeFoldRegionResult =
      Ref<Triple<FoldRegion /*existing fold region*/,
        Boolean /*its expansion state*/,
        Boolean /*can be reused as is?*/>>()
    for (existingRegion in existingFoldRegionsAtRange) {
      mergeExistingFoldingRegion(existingRegion, foldingInfo, mergeFoldRegionResult)
    }

    // If no existing region matched, a new region is created. A reusable region is kept. Otherwise
    // the region is recreated at the old region's offsets, keeping its old expansion state.
    val foldRegion: FoldRegion? =
      if (mergeFoldRegionResult.isNull) {
        traceRange(startOffset, endOffset, redFromBackend)
        createNewRegionOrIgnore(startOffset, endOffset, foldingInfo, defaultExpansion || mandatoryExpansion)
      }
      else {
        val (existingFoldRegion, isExpanded, canReuseExistingFoldRegionAsIs) = mergeFoldRegionResult.get()
        if (canReuseExistingFoldRegionAsIs) {
          traceRange(existingFoldRegion.startOffset, existingFoldRegion.endOffset, greenMergedWithExisting)
          existingFoldRegion
        }
        else {
          traceRange(existingFoldRegion.startOffset, existingFoldRegion.endOffset, blueMergedWithCreatedByFrontend)
          createNewRegionOrIgnore(existingFoldRegion.startOffset, existingFoldRegion.endOffset, foldingInfo, isExpanded || mandatoryExpansion)
        }
      }
    if (foldRegion != null) {
      // Covers the reused region, whose own state was kept, and a new region collapsed because of
      // neverExpands.
      if (mandatoryExpansion && !foldRegion.isExpanded) {
        traceRange(startOffset, endOffset, cyanExoticStateFromFrontend)
        foldRegion.isExpanded = true
      }
      foldingInfo.regions.add(foldRegion)
    }
  }

  /**
   * True if any caret lies strictly inside the range and not at its start. For 10..20, offsets 11
   * to 19 count, 10 and 20 do not, and a caret at 0 is always skipped.
   */
  private fun isMandatoryExpanded(startOffset: Int, endOffset: Int): Boolean {
    editor.caretModel.allCarets.forEach {
      val offset = it.offset
      if (offset == 0) return@forEach
      if (startOffset + 1 <= offset && offset < endOffset) return true
    }
    return false
  }

  /**
   * Detaches this editor's region from each folding highlighter and deletes it from the model. It
   * saves the region's expansion first if a reload is in progress.
   */
  override fun beforeBulkRemove(highlighters: List<RangeHighlighterEx>) {
    if (highlighters.none { it.isBackendFolding }) return
    foldingModel.runBatchFoldingOperationDoNotCollapseCaret {
      if (logger.isTraceEnabled) {
        logger.trace("beforeBulkRemove (runBatchFoldingOperation): allHighlighters=${highlighters.size}, foldings=${highlighters.filter { it.isBackendFolding }.size}")
      }
      /* Expansion states are remembered only while the state is being reloaded */
      val collectRecordsForRestore = isReloadingState()
      highlighters.forEach { h ->
        val foldingInfo = h.getFoldingInfo() ?: return@forEach
        foldingInfo.regions.let { foldRegions ->
          foldRegions.firstOrNull { it.editor == editor }?.let { region ->
            foldRegions.remove(region)
            // A region that is no longer valid is only dropped from the list, not from the model.
            if (region.isValid) {
              // Only a deviation is saved. For example, collapsedByDefault=true with the region
              // expanded gives an equal pair, so "expanded" is recorded.
              if (collectRecordsForRestore && region.isExpanded == foldingInfo.collapsedByDefault)
                foldingRestoreRecords[FoldingRestoreRecord(h.startOffset, h.endOffset, foldingInfo.attributeId, foldingInfo.placeholderText)] = region.isExpanded
              // If this is the last region in its group, the groupId mapping is dropped, so the
              // next region with that id gets a fresh FoldingGroup.
              region.group?.let { if (foldingModel.getGroupedRegions(it).size == 1) foldingInfo.groupId?.let { groups.remove(it) } }
              foldingModel.removeFoldRegion(region)
            }
          }
        }
      }
    }
  }

  final override fun afterUpdated(highlighter: RangeHighlighterEx) {
    ignoreOnReentrancy(getFoldingStateChangeFromBackend()) {
      doAfterUpdated(highlighter)
    }
  }

  /**
   * Returns early if the highlighter has no FoldingInfo or no region in this editor.
   */
  private fun doAfterUpdated(highlighter: RangeHighlighterEx) {
    val foldingInfo = highlighter.getFoldingInfo() ?: return
    val foldRegions = foldingInfo.regions
    val region = foldRegions.firstOrNull { it.editor == editor } ?: return

    val oldRegion = region
    // Not reusable (placeholder, group or neverExpands changed): the region is replaced.
    // createNewRegionOrIgnore may return null, leaving no region for this editor.
    if (!canBeReused(oldRegion, foldingInfo)) {
      foldingModel.runBatchFoldingOperationDoNotCollapseCaret {
        if (logger.isTraceEnabled) {
          logger.trace("doAfterUpdated (runBatchFoldingOperation): a single folding")
        }
        val oldIsExpanded = oldRegion.isExpanded
        foldRegions.remove(oldRegion)
        foldingModel.removeFoldRegion(oldRegion)

        createNewRegionOrIgnore(highlighter.startOffset, highlighter.endOffset, foldingInfo,
                                if (applyIsExpandedUpdatesFromBackend) !foldingInfo.collapsedByDefault else oldIsExpanded)?.let {
          foldRegions.add(it)
        }
      }
    }
    else if (applyIsExpandedUpdatesFromBackend) {
      // The state is reset only when it differs from the default. For example,
      // collapsedByDefault=false with the region collapsed gives equal values, so the region is
      // expanded.
      if (oldRegion.isExpanded == foldingInfo.collapsedByDefault) foldingModel.runBatchFoldingOperationDoNotCollapseCaret { oldRegion.isExpanded = !foldingInfo.collapsedByDefault }
    }
  }

  /**
   * The placeholder text must match. When both sides have a group, the region's group must be the
   * one mapped to groupId; if none is mapped yet, the region's group is registered and accepted,
   * and neverExpands is not compared. Otherwise neverExpands must match and neither side may have
   * a group.
   */
  protected open fun canBeReused(oldRegion: FoldRegion, foldingInfo: FoldingInfo): Boolean {
    if (oldRegion.placeholderText != foldingInfo.placeholderText) return false
    val group = oldRegion.group
    val groupId = foldingInfo.groupId
    if (group != null && groupId != null) return group == groups.getOrPut(groupId) { group }

    if (oldRegion.shouldNeverExpand() != foldingInfo.neverExpands) return false
    if (group == null && groupId == null) return true

    return false
  }

  /**
   * A region that never expands is always created collapsed, whatever isExpanded says.
   */
  protected open fun createNewRegionOrIgnore(start: Int, end: Int, foldingInfo: FoldingInfo, isExpanded: Boolean): FoldRegion? {
    val newRegion = createFoldRegion(start, end, foldingInfo)
    if (newRegion == null) {
      logger.warn("Unable to insert ($start, $end) in the folding tree. Maybe the duplicate range already/still exist.")
      return null
    }
    newRegion.isExpanded = isExpanded && !foldingInfo.neverExpands
    return newRegion
  }

  /**
   * The group is looked up or created in groups by groupId, so every region with that id shares
   * one FoldingGroup.
   */
  protected open fun createFoldRegion(start: Int, end: Int, info: FoldingInfo): FoldRegion? =
    foldingModel.createFoldRegion(start, end, info.placeholderText, info.groupId?.let { groups.getOrPut(it) { FoldingGroup.newGroup(it.toString()) } }, info.neverExpands)?.also {
      copyMarkersToRegion(info, it)
    }

  /**
   * Applied to both new and reused regions, so folding settings can recognize the region's kind
   * and default state.
   */
  private fun copyMarkersToRegion(foldingInfo: FoldingInfo, existingRegion: FoldRegion) {
    if (foldingInfo.isDocComment) existingRegion.markAsDocComment()
    if (foldingInfo.isDefinition) existingRegion.markAsDefinition()
    if (foldingInfo.isCodeBlock) existingRegion.markAsCodeBlock()

    foldingManager.value.setCollapsedByDefault(existingRegion, foldingInfo.collapsedByDefault)
    CodeFoldingManagerImpl.markAsAutoCreated(existingRegion)
  }
}
