/*
 * Decides on each call whether this action runs a local frontend implementation, the backend's
 * version, or both in some order. `update` first asks `frontendUpdate` whether the backend is
 * involved; that answer comes from the customization registered for this action id and backend
 * kind, or else from the inherited default. It then may try the frontend action's `update` as a
 * fast path before falling back to the inherited `update`. `actionPerformed` reuses a
 * `FrontendUpdateResult` stored in the presentation when one is present, otherwise recomputes the
 * strategy and backend involvement, then dispatches through `executeWithCallStrategy`. A strategy
 * placed in the data context under `predefinedStrategyKey` overrides every other source of
 * strategy.
 */
package com.jetbrains.rdclient.actions.base

import com.intellij.codeInsight.navigation.CtrlMouseAction
import com.intellij.codeInsight.navigation.CtrlMouseData
import com.intellij.featureStatistics.FeatureUsageTracker
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.OverridingAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiFile
import com.jetbrains.rd.actions.AccessRequirements
import com.jetbrains.rdclient.actions.ActionCallPolicy
import com.jetbrains.rdclient.actions.ActionCallStrategy
import com.jetbrains.rdclient.client.getFrontendAppSession
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import com.jetbrains.rdclient.services.AppLevelIdeBackend

import java.awt.event.InputEvent
import java.util.function.Supplier

/**
 * That's base class for action which initially was frontend and should delegate or
 * execute backend's version.
 * However, frontend can have its own implementation.
 * */
open class BackendDelegatingAction(override val frontendActionId: String,
                                   val frontendAction: AnAction?,
                                   private val featureId: String? = null,
                                   requirements: AccessRequirements? = null,
                                   private val dumbAware: Boolean)
  : BackendAction(frontendActionId, requirements), IBackendDelegatingActionOverride, OverridingAction, CtrlMouseAction {

  /**
   * Cached outcome read back from the presentation in `actionPerformed`; when present it spares
   * recomputing the strategy and backend involvement, and for `FrontendFirst` it also spares a
   * second frontend `update` call.
   */
  data class FrontendUpdateResult(
    val strategy: ActionCallStrategy,
    val backendInvolved: Boolean,
    val callFrontend: Boolean,
  )

  override fun isDumbAware(): Boolean = dumbAware

  final override fun beforeActionPerformedUpdate(e: AnActionEvent) {
    // this method should not be overriden in backend
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    // With the patch engine on, `update` always runs on the background thread; otherwise it
    // follows the frontend action's choice, or uses BGT when there is no frontend action.
    if (isPatchEngineEnabled()) return ActionUpdateThread.BGT
    return frontendAction?.actionUpdateThread ?: ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    val dataContext: DataContext = e.dataContext
    val presentation = e.presentation
    val place = e.place

    val backendInvolved = frontendUpdate(
      frontendActionId,
      dataContext,
      presentation,
      place,
      e.inputEvent)

    val executionStrategy = getStrategy(frontendActionId, e.dataContext)
    // The frontend path is tried when the backend is not involved at all, or when the strategy
    // reports the frontend as involved.
    if (!backendInvolved || executionStrategy.isFrontendInvolved) {
      // dumb-check applied only for actions that are executed on frontend
      val isDumb = e.project?.let { DumbService.isDumb(it) } ?: false
      // A frontend action that is not dumb-aware ends `update` here in dumb mode, leaving the
      // presentation untouched and never reaching `super.update`; a null frontend action does not
      // match `== false`, so it continues.
      if (isDumb && frontendAction?.isDumbAware == false) return

      // now check can we use fronted version as fast-as-possible path
      frontendAction?.update(e)
      // An enabled frontend result skips the backend update entirely; a disabled one falls through
      // so `super.update` can still enable the action via the backend.
      if (e.presentation.isEnabled) return
    }


    // in other cases it's either was disabled or should always be backend
    super.update(e)
  }

  final override fun actionPerformed(e: AnActionEvent) {
    val result = e.presentation.getClientProperty(FRONTEND_UPDATE_RESULT)

    // Strategy sources are tried in order: the data-context key, then the cached result, then a
    // fresh `getStrategy`.
    val strategy = DataManager.getInstance().loadFromDataContext(e.dataContext, predefinedStrategyKey)
                   ?: result?.strategy
                   ?: getStrategy(frontendActionId, e.dataContext)
    // When this is false the strategy is ignored and only the frontend action runs.
    val backendInvolved = result?.backendInvolved ?: frontendUpdate(frontendActionId, e.dataContext, e.presentation, e.place, e.inputEvent)

    if (backendInvolved) {
      executeWithCallStrategy(e, strategy, result?.callFrontend)
    } else {
      executeFrontend(e)
    }
  }

  override fun frontendUpdate(
    frontendActionId: String,
    dataContext: DataContext,
    presentation: Presentation?,
    place: String,
    inputEvent: InputEvent?,
  ): Boolean {

    // A registered customization replaces the inherited frontend update completely.
    val customization = findCustomization(dataContext, frontendActionId)
    if (customization != null) {
      return customization.frontendUpdate(frontendActionId, dataContext, presentation, place, inputEvent)
    }

    return super.frontendUpdate(frontendActionId, dataContext, presentation, place, inputEvent)
  }

  private fun executeWithCallStrategy(e: AnActionEvent, actionCallStrategy: ActionCallStrategy, callFrontend: Boolean?) {
    logger.debug("Executing possibly delegating action '$frontendAction' with strategy $actionCallStrategy")
    when (actionCallStrategy) {
      ActionCallStrategy.BackendOnly -> executeBackend(e)
      ActionCallStrategy.BackendFirst -> tryExecuteBackend(e)
      ActionCallStrategy.FrontendFirst -> {
        logger.debug("Trying to execute frontend action '$frontendActionId'")

        // `success` is false when there is no frontend action or when its update leaves it
        // disabled; a cached `callFrontend` value is used instead of calling `update` again.
        val success = run {
          val frontendAction = frontendAction ?: return@run false
          val callFrontend = callFrontend ?: run {
            frontendAction.update(e)
            e.presentation.isEnabled
          }
          if (callFrontend) {
            executeFrontend(e)
            // Non-local return from `executeWithCallStrategy` (`run` is inline), so a successful
            // frontend execution skips the backend fallback below.
            return
          }
          return@run false
        }

        if (!success) {
          logger.debug("Update didn't succeed, falling back")
          executeBackend(e)
        }
      }
      // Speculative mode needs both a frontend action and a frontend app session; if either is
      // missing, an error is logged and nothing executes.
      ActionCallStrategy.FrontendSpeculativeWithBackendCheck -> {
        if (frontendAction == null) {
          logger.error("No frontend action $frontendActionId to be executed in speculative mode")
          return
        }
        val frontendAppSession = e.dataContext.getFrontendAppSession()
        if (frontendAppSession == null) {
          logger.error("No frontendAppSession")
          return
        }

        FrontendActionsFacade.getInstance(frontendAppSession).executeSpeculative(frontendActionId, frontendAction, e)
      }
      ActionCallStrategy.FrontendOnly -> executeFrontend(e)
    }
  }

  private fun tryExecuteBackend(e: AnActionEvent) {
    logger.debug("Try execute action on backend '$frontendActionId'")
    executeBackendFirst(frontendActionId, e)
  }

  private fun executeFrontend(e: AnActionEvent) {
    logger.debug("Executing frontend action '$frontendActionId'")
    // With no frontend action this does nothing.
    frontendAction?.actionPerformed(e)
  }

  protected open fun executeBackend(e: AnActionEvent) {
    logger.debug("Executing backend action '${AppLevelIdeBackend.getInstance().getBackendActionId(frontendActionId)}'")
    // An explicit `featureId` wins, because the `let` result is non-null and the elvis is skipped.
    // The map is consulted only when `featureId` is null: for example, id `"IntroduceVariable"`
    // then triggers `"refactoring.introduceVariable"`.
    featureId?.let {
      FeatureUsageTracker.getInstance().triggerFeatureUsed(featureId)
    } ?: featureIds[frontendActionId]?.let { FeatureUsageTracker.getInstance().triggerFeatureUsed(it) }

    // Called before both the customization path and the default backend call.
    beforeDelegatingToBackend()
    val dataContext: DataContext = e.dataContext

    val customization = findCustomization(dataContext, frontendActionId)
    if (customization != null) {
      customization.executeBackend(e, frontendActionId)
      return
    }

    backendActionPerformed(frontendActionId, e)
  }

  override fun getCtrlMouseData(editor: Editor, file: PsiFile, offset: Int): CtrlMouseData? {
    // Ctrl-hover data comes only from a frontend action that implements `CtrlMouseAction`;
    // otherwise the result is null.
    return (frontendAction as? CtrlMouseAction)?.getCtrlMouseData(editor, file, offset)
  }

  override fun getSynonyms(): List<Supplier<String>> {
    return frontendAction?.synonyms ?: super.getSynonyms()
  }

  companion object {
    private val logger: Logger = Logger.getInstance(BackendDelegatingAction::class.java)

    val featureIds = mapOf(
      "ImplementMethods" to "codeassists.overrideimplement",
      "OverrideMethods" to "codeassists.overrideimplement",
      "IntroduceVariable" to "refactoring.introduceVariable",
      "ContextHelp" to "rider.context.help"
    )

    val EP_NAME = ExtensionPointName.create<BackendSpecificActionBean>("com.intellij.rdclient.actionCustomization")

    val predefinedStrategyKey: Key<ActionCallStrategy> = Key.create<ActionCallStrategy>("PredefinedCallStrategy")

    val FRONTEND_UPDATE_RESULT = Key.create<FrontendUpdateResult>("FRONTEND_UPDATE_RESULT")

    /**
     * Resolution order: the predefined key in the data context, then a non-null strategy from the
     * registered customization, then `ActionCallPolicy`'s answer.
     */
    fun getStrategy(frontendActionId: String, dataContext: DataContext): ActionCallStrategy {
      DataManager.getInstance().loadFromDataContext(dataContext, predefinedStrategyKey)?.let {
        return it
      }

      val customization = findCustomization(dataContext, frontendActionId)


      return customization?.getActionCallStrategy(dataContext, frontendActionId)
             ?: ActionCallPolicy.getInstance().getActionCallStrategy(dataContext, frontendActionId)
    }
  }
}
