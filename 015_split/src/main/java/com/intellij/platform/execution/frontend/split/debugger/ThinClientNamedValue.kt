/*
 * Adapts a remote ValueModel into the debugger's XNamedValue, so that a frontend tree can show,
 * expand, navigate, modify and pin a value whose data and logic live on the other side of an rd
 * protocol connection. Each request either reads a field of the model directly or starts an rd
 * task or advises an rd property, bound to the given lifetime. Most rd calls are scheduled through
 * ModalityUiUtil with the default modality state. marker and canMark are filled in only as a side
 * effect of computePresentation. Expanding children is handed to ThinClientValueContainerBase.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.util.ModalityUiUtil
import com.intellij.util.ThreeState
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XExpression
import com.intellij.xdebugger.evaluation.EvaluationMode
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XInlineDebuggerDataCallback
import com.intellij.xdebugger.frame.XNamedValue
import com.intellij.xdebugger.frame.XNavigatable
import com.intellij.xdebugger.frame.XValueModifier
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.XValuePlace
import com.intellij.xdebugger.impl.pinned.items.PinToTopMemberValue
import com.intellij.xdebugger.impl.pinned.items.PinToTopParentValue
import com.jetbrains.codeWithMe.model.InlineDebuggerDataCallback
import com.jetbrains.codeWithMe.model.ValueModel
import com.jetbrains.codeWithMe.model.ValuePropertiesModel
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.ComputeChildrenEmptyArg
import com.jetbrains.rd.platform.util.toAsyncPromise
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.debugger.computePresentation

import org.jetbrains.concurrency.Promise

internal class ThinClientNamedValue(
  val lifetime: Lifetime,
  val session: XDebugSession,
  val model: ValueModel,
) : XNamedValue(model.name), PinToTopMemberValue, PinToTopParentValue {
  companion object {
    private val logger: Logger = logger<ThinClientNamedValue>()
  }

  /**
   * Copied from the properties model whenever the presentation is computed, so they stay null and
   * false until then.
   */
  var marker: Int? = null
  var canMark: Boolean = false

  override val customMemberName: String? = model.customMemberName
  override val customParentTag: String? = model.customParentTag
  override val isPinned: Boolean? = model.isPinned
  override val tag: String? = model.tag

  override fun computePresentation(node: XValueNode, place: XValuePlace) {
    val valueProperties = model.properties as? ValuePropertiesModel

    // When the model arrives without properties, they are requested through a live task instead of
    // being rendered at once.
    if (valueProperties == null) {
      ModalityUiUtil.invokeLaterIfNeeded(ModalityState.defaultModalityState()) {
        model.computeObjectPropertiesLive.start(lifetime, Unit).result.advise(lifetime) { result ->
          when (result) {
            is RdTaskResult.Success -> {
              // The task's value is itself a live property, so each new properties model sent
              // before the lifetime ends re-renders the same node.
              result.value.value.advise(lifetime) { propertiesModel ->
                propertiesModel as ValuePropertiesModel
                marker = propertiesModel.valueMarker
                canMark = propertiesModel.canMarkValue
                computePresentation(node, propertiesModel.icon?.fromModel(), propertiesModel)
              }
              // Runs only on success, so a Fault or Cancelled result leaves the node without a
              // presentation and without a full-value evaluator.
              adviseFullValueEvaluator(node)
            }
            is RdTaskResult.Fault, is RdTaskResult.Cancelled -> { }
          }
        }
      }
    }
    else {
      marker = valueProperties.valueMarker
      canMark = valueProperties.canMarkValue
      computePresentation(node, valueProperties.icon?.fromModel(), valueProperties)
      ModalityUiUtil.invokeLaterIfNeeded(ModalityState.defaultModalityState()) { adviseFullValueEvaluator(node) }
    }
  }

  private fun adviseFullValueEvaluator(node: XValueNode) {
    // Each evaluator model sent replaces the node's full-value evaluator with a new wrapper that
    // holds this value.
    model.fullValueEvaluator.advise(lifetime) { evaluatorModel ->
      node.setFullValueEvaluator(ThinClientFullValueEvaluator(evaluatorModel, this))
    }
  }

  override fun computeChildren(node: XCompositeNode) {
    ThinClientValueContainerBase.computeChildrenLive(model.computeChildrenLive, ComputeChildrenEmptyArg(), session, lifetime, node, logger)
  }

  /**
   * Returns YES at once without waiting; the callback fires later, each time the remote side
   * invokes the computed signal with a source position.
   */
  override fun computeInlineDebuggerData(callback: XInlineDebuggerDataCallback): ThreeState {
    ModalityUiUtil.invokeLaterIfNeeded(ModalityState.defaultModalityState()) {
      model.inlineDebuggerDataCallback.set(InlineDebuggerDataCallback().apply {
        computed.set { sourcePosition ->
          callback.computed(sourcePosition.fromModel())
        }
      })
    }

    return ThreeState.YES
  }

  override fun computeSourcePosition(navigatable: XNavigatable) {
    ModalityUiUtil.invokeLaterIfNeeded(ModalityState.defaultModalityState()) {
      // A Fault or Cancelled result reaches the navigatable as a null source position.
      model.computeSourcePosition.start(lifetime, Unit).result.advise(lifetime) { result ->
        navigatable.setSourcePosition((result as? RdTaskResult.Success)?.value?.fromModel())
      }
    }
  }

  override fun computeTypeSourcePosition(navigatable: XNavigatable) {
    ModalityUiUtil.invokeLaterIfNeeded(ModalityState.defaultModalityState()) {
      model.computeTypeSourcePosition.start(lifetime, Unit).result.advise(lifetime) { result ->
        navigatable.setSourcePosition((result as? RdTaskResult.Success)?.value?.fromModel())
      }
    }
  }

  override fun getModifier(): XValueModifier {
    // Each call creates a new modifier bound to this value and its lifetime.
    return ThinClientValueModifier(lifetime, this)
  }

  override fun canNavigateToTypeSource(): Boolean {
    // Treats a property that has no value yet as false.
    return model.canNavigateToTypeSource.valueOrNull ?: false
  }

  override fun canNavigateToSource(): Boolean {
    return model.canNavigateToSource
  }

  override fun calculateEvaluationExpression(): Promise<XExpression?> {
    return model.calculateEvaluationExpression.start(lifetime, Unit)
      .toAsyncPromise(lifetime)
      .then {
        // A null expression from the remote side resolves the promise to null; otherwise it is
        // wrapped in EXPRESSION mode and flagged as new.
        it?.let {
          ThinExpression(it, null, EvaluationMode.EXPRESSION).apply {
            setNew(true)
          }
        }
      }
  }

  override fun canBePinned(): Boolean {
    return model.canBePinned
  }
}
