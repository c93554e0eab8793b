/*
 * Turns cached intentions into a remote popup menu model for the editor's Alt+Enter menu, then
 * answers the client's requests to run, preview or expand its items. Every supported action
 * converted gets a fresh id from the shared idCounter, stored in actionsById, and top-level
 * entries are also stored in itemsById. The executeItem, previewItem and expandSubmenu callbacks
 * only receive ids, so they map them back through these maps. createModel has to run first,
 * because the maps are filled only while items are converted.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.intention.CustomizableIntentionAction
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate
import com.intellij.codeInsight.intention.PriorityAction
import com.intellij.codeInsight.intention.PriorityAction.Priority.BOTTOM
import com.intellij.codeInsight.intention.PriorityAction.Priority.HIGH
import com.intellij.codeInsight.intention.PriorityAction.Priority.LOW
import com.intellij.codeInsight.intention.PriorityAction.Priority.NORMAL
import com.intellij.codeInsight.intention.PriorityAction.Priority.TOP
import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewComputable
import com.intellij.codeInspection.actions.RunInspectionIntention
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ReadConstraint
import com.intellij.openapi.application.constrainedReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.intellij.openapi.util.Iconable
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.ide.model.popups.RdCustomizableIntentionActionProperties
import com.jetbrains.ide.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdPopupMenuItemKind
import com.jetbrains.ide.model.popups.RdPopupMenuItemPriority
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.ide.model.popups.RdPopupMenuModelItems
import com.jetbrains.ide.model.popups.RdPopupSubmenuModel
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.ui.util.getStringPresentation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.toRichAttributedText
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper

import javax.swing.Icon

/**
 * One instance backs one menu for one client session and editor, and its maps grow for as long as
 * the instance is used.
 */
class AltEnterMenu(private val session: ClientProjectSession, private val editor: Editor) {
  /**
   * Holds only entries converted from CachedIntentions. Submenu expansion needs them for
   * optionActions, and preview needs them for fixOffset.
   */
  private val itemsById = LinkedHashMap<Int, IntentionActionWithTextCaching>()
  /**
   * Holds every converted action: top-level items, their children and items of expanded submenus.
   */
  private val actionsById = LinkedHashMap<Int, IntentionAction>()

  fun createModel(lifetime: Lifetime, cachedIntentions: CachedIntentions): RdPopupMenuModel {
    val res = RdPopupMenuModel(emptyList(), RdDefaultPopupWindowContext(), null, true, true)
    // Converting here fills both maps before the callbacks below can be invoked with any id.
    res.items.set(RdPopupMenuModelItems(convertItems(cachedIntentions, session), 0, 0))

    res.executeItem.setSuspendPreserveClientId { lt, id -> executeItem(lt, id) }
    res.previewItem.setSuspendPreserveClientId { lt, id -> previewItem(lt, id) }

    // Only ids found in itemsById can expand, so a child or submenu id falls through to the log
    // branch.
    res.expandSubmenu.viewNotNull(lifetime) { _, request ->
      val parent = itemsById[request.expandedItem]

      if (parent != null) {
        val expandedItem = request.expandedItem
        LOG.debug("Expanding submenu of the item $expandedItem")

        val submenu = RdPopupSubmenuModel(null, true, true)
        // The option actions are converted again here, so submenu items get new ids that differ
        // from those of the children already embedded in the parent item, and actionsById grows on
        // each expansion.
        submenu.items.set(RdPopupMenuModelItems(convertItems(parent.optionActions, session), 0, 0))
        // The submenu wires only execution, and its items get no preview handler.
        submenu.executeItem.setSuspendPreserveClientId { lt, id -> executeItem(lt, id) }
        submenu.isPrepared.set(true)
        request.submenu.set(submenu)
      }
      else {
        val expandedItem = request.expandedItem
        LOG.debug("Cannot expand submenu, unknown item $expandedItem")
      }
    }
    res.isPrepared.set(true)
    return res
  }

  /**
   * Returns true without running when the id is unknown, the lifetime has ended, or the project or
   * editor is disposed. Returns false when dumb mode forbids the action or the editor has no PSI
   * file.
   */
  private suspend fun executeItem(lifetime: Lifetime, id: Int): Boolean {
    val intention = actionsById[id] ?: return true
    // Hints are hidden before the checks, so even a request that is skipped clears them.
    HintManager.getInstance().hideAllHints()

    if (lifetime.isNotAlive) return true
    if (session.project.isDisposed) return true
    if (editor.isDisposed) return true
    if (DumbService.getInstance(session.project).isUsableInCurrentContext(intention).not()) return false
    // The file is read under a constraint that documents are committed, so the PSI matches the
    // editor text the intention will act on.
    val file = constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      PsiUtilBase.getPsiFileInEditor(editor, session.project)
    } ?: return false

    val feelLuckyUiHelper: BackendFeelLuckyUiHelper  = BackendFeelLuckyUiHelper.getInstance(session.appSession)
    // The action runs inside the helper's UI interaction marker, built from the intention, and the
    // helper's result is what the client receives.
    return feelLuckyUiHelper.executeWithUiInteractionMarker(IntentionActionFeelLuckyUiMarker.createToken(intention)) {
      // The chosen action must not be cancelled halfway through
      @Suppress("UnstableApiUsage")
      Cancellation.withNonCancelableSection().use {
        ShowIntentionActionsHandler.chooseActionAndInvoke(file, editor, intention, intention.text)
      }
    }
  }

  /**
   * Every failure path here yields null, including an unknown id, a dead lifetime, disposed
   * objects, dumb mode or a missing file.
   */
  private suspend fun previewItem(lifetime: Lifetime, id: Int): RdIntentionPreviewInfo? {
    val intention = actionsById[id] ?: return null
    HintManager.getInstance().hideAllHints()

    if (lifetime.isNotAlive) return null
    if (session.project.isDisposed) return null
    if (editor.isDisposed) return null
    if (DumbService.getInstance(session.project).isUsableInCurrentContext(intention).not()) return null
    
    @Suppress("RAW_RUN_BLOCKING")
    return constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      val file = PsiUtilBase.getPsiFileInEditor(editor, session.project)
      if (file == null) return@constrainedReadAction null
      // Only top-level items have a fix offset; child and submenu actions are not in itemsById and
      // pass -1.
      val fixOffset =  itemsById[id]?.fixOffset ?: -1
      val result = IntentionPreviewComputable(session.project, intention, file, editor, fixOffset).call()
      // toRd can return null when the preview result has no remote form, and then the client gets
      // null.
      val rdResult = result.toRd()
      if (rdResult == null && LOG.isTraceEnabled) {
        LOG.trace("IntentionPreviewInfo is not serializable, type: ${result.javaClass.simpleName}, value: $result")
      }
      rdResult
    }
  }


  private fun convertItems(cachedIntentions: CachedIntentions, session: ClientProjectSession): List<RdPopupMenuModelItem> {
    // Keeps the order of allActions. Filtered-out actions never get an id, so the client cannot
    // execute them.
    return cachedIntentions.allActions
      .filter { isSupported(it.action, session) }.map { convertItem(it,  cachedIntentions.getIcon(it), getKind(cachedIntentions, it), session) }
  }

  /**
   * The first list that contains the action wins. An action in both errorFixes and intentions
   * becomes ErrorFix, and an action in none of the lists becomes Other.
   */
  private fun getKind(cachedIntentions: CachedIntentions, action: IntentionActionWithTextCaching): RdPopupMenuItemKind {
    return if (cachedIntentions.errorFixes.contains(action)) RdPopupMenuItemKind.ErrorFix
    else if (cachedIntentions.inspectionFixes.contains(action)) RdPopupMenuItemKind.InspectionFix
    else if (cachedIntentions.intentions.contains(action)) RdPopupMenuItemKind.Intention
    else if (cachedIntentions.gutters.contains(action)) RdPopupMenuItemKind.Gutter
    else if (cachedIntentions.notifications.contains(action)) RdPopupMenuItemKind.Notification
    else RdPopupMenuItemKind.Other
  }

  private fun getPriority(intention: IntentionAction): RdPopupMenuItemPriority? {
    // Unwrapping lets a delegating wrapper report the priority of the action it wraps. Actions
    // without PriorityAction get null rather than NORMAL.
    val intentionAction = IntentionActionDelegate.unwrap(intention)
    if (intentionAction !is PriorityAction) return null

    return when (intentionAction.priority) {
      TOP -> RdPopupMenuItemPriority.TOP
      HIGH -> RdPopupMenuItemPriority.HIGH
      NORMAL -> RdPopupMenuItemPriority.NORMAL
      LOW -> RdPopupMenuItemPriority.LOW
      BOTTOM -> RdPopupMenuItemPriority.BOTTOM
    }
  }

  private fun convertItem(item: IntentionActionWithTextCaching, icon: Icon?, kind: RdPopupMenuItemKind, session: ClientProjectSession): RdPopupMenuModelItem {
    // The counter only increments, so ids handed out by earlier conversions are never reused.
    val itemId = idCounter.incrementAndGet()
    itemsById[itemId] = item
    actionsById[itemId] = item.action

    return doConvertItem(item.action, itemId, icon, item.optionActions, kind, session)
  }

  private fun tryGetActionId(intention: IntentionAction): String? {
    return (intention as? AnAction)?.let {
      // Yields null for intentions that are not an AnAction, and for those that ActionManager does
      // not know.
      ActionManager.getInstance().getId(it)
    }
  }

  private fun isSupported(action: IntentionAction, projectSession: ClientProjectSession): Boolean {
    // Controller sessions see every action, while other sessions lose RunInspectionIntention
    // items.
    if (projectSession.isController) return true

    // Non-controller sessions cannot run inspections from the menu
    if (action is RunInspectionIntention) return false

    return true
  }

  private fun convertItems(intentions: List<IntentionAction>, session: ClientProjectSession): List<RdPopupMenuModelItem> {
    // Children are converted with no children of their own, so the menu nests at most one level
    // below a top-level item.
    return intentions.filter { isSupported(it, session) }.map { convertItem(it, emptyList(), session) }
  }

  private fun convertItem(intention: IntentionAction, children: List<IntentionAction>, session: ClientProjectSession): RdPopupMenuModelItem {
    // Only Iconable intentions get an icon, requested with flags 0; others show none.
    val icon = if (intention is Iconable) intention.getIcon(0) else null
    val itemId = idCounter.incrementAndGet()
    // Child actions go only into actionsById, which is why preview falls back to a -1 offset for
    // them.
    actionsById[itemId] = intention
    return doConvertItem(intention, itemId, icon, children, RdPopupMenuItemKind.Other, session)
  }

  private fun doConvertItem(
    intention: IntentionAction,
    itemId: Int,
    icon: Icon?,
    children: List<IntentionAction>,
    kind: RdPopupMenuItemKind,
    session: ClientProjectSession
  ): RdPopupMenuModelItem {

    val customizableAction = intention as? CustomizableIntentionAction
    // Properties are sent only for CustomizableIntentionAction instances, and null otherwise.
    val customProps = customizableAction?.let {
      RdCustomizableIntentionActionProperties(
        it.isShowIcon,
        it.isSelectable,
        it.isShowSubmenu,
        it.tooltipText
      )
    }

    return RdPopupMenuModelItem(
      itemId,
      icon?.toModel(),
      null,
      intention.text.toRichAttributedText(),
      IntentionActionWithTextCaching.getShortcutSet(intention)?.let {
        // Only the first string form of the shortcut set is shown. An action with no shortcut, or
        // one whose presentation is empty, shows no shortcut text.
        getStringPresentation(it)?.firstOrNull()
      }?.toRichAttributedText(),
      tryGetActionId(intention),
      null,
      null,

      false,
      true,
      children.isNotEmpty(),
      false,

      convertItems(children, session),
      kind,
      getPriority(intention),
      customProps
    )
  }

}
