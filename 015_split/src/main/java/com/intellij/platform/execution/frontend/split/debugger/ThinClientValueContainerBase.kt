/*
 * Loads a debugger node's children from the backend over an rd call and fills an XCompositeNode
 * with them. Both public entry points move to the UI thread with the default modality. They stop
 * early if the node is obsolete, the lifetime has ended or the call is unbound; otherwise they
 * start the call and listen for its result under the same lifetime. handleResult passes a success
 * value to a block and shows a fault or cancellation as the node's error message.
 * addChildrenWithGroups turns the returned models into named values and groups, and the live
 * variant repeats this for each batch the backend pushes.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.ModalityUiUtil
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XValueChildrenList
import com.jetbrains.codeWithMe.model.ChildrenListLive
import com.jetbrains.codeWithMe.model.ImmutableListChildrenWrapper
import com.jetbrains.codeWithMe.model.ValueGroupModel
import com.jetbrains.codeWithMe.model.ValueModel
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.ValueEntityModelBase
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.IViewableList

object ThinClientValueContainerBase {
  fun <T> computeChildren(
    call: RdCall<T, List<ValueEntityModelBase>>,
    arg: T,
    session: XDebugSession,
    lifetime: Lifetime,
    node: XCompositeNode,
    logger: Logger
  ) {
    ModalityUiUtil.invokeLaterIfNeeded(ModalityState.defaultModalityState()) {
      // These checks run inside the deferred block because the node or the lifetime may expire
      // between scheduling and running it.
      if (node.isObsolete || lifetime.isNotAlive) {
        return@invokeLaterIfNeeded
      }
      // An unbound call cannot be started, so the node is left with neither children nor an error
      // message.
      if (!call.isBound) return@invokeLaterIfNeeded
      call
        .start(lifetime, arg)
        .result
        .advise(lifetime) {
          handleResult(it, node) { list ->
            addChildrenWithGroups(list, session, lifetime, node, logger)
          }
        }
    }
  }

  fun <T> computeChildrenLive(
    call: RdCall<T, ChildrenListLive>,
    arg: T,
    session: XDebugSession,
    lifetime: Lifetime,
    node: XCompositeNode,
    logger: Logger
  ) {
    ModalityUiUtil.invokeLaterIfNeeded(ModalityState.defaultModalityState()) {
      if (node.isObsolete || lifetime.isNotAlive) {
        return@invokeLaterIfNeeded
      }
      if (!call.isBound) return@invokeLaterIfNeeded
      call
        .start(lifetime, arg)
        .result
        .advise(lifetime) {
          // Each Add event carries one batch, handled on its own, so the choice of top or bottom
          // group starts over for every batch.
          handleResult(it, node) { childrenListLive ->
            childrenListLive.children.advise(lifetime) { event ->
              require(event is IViewableList.Event.Add) {
                "Only Add event is allowed for live children list, received event: ${event}"
              }
              addChildrenWithGroups((event.newValue as ImmutableListChildrenWrapper).list, session, lifetime, node, logger)
            }
            // The remaining count goes to the node, and the node's callback fires getNextChildren
            // to ask the backend for more. The request is skipped once the lifetime has ended.
            childrenListLive.tooManyChildren.advise(lifetime) { remaining ->
              node.tooManyChildren(remaining) {
                if (lifetime.isNotAlive) return@tooManyChildren
                childrenListLive.getNextChildren.fire(Unit)
              }
            }
          }
        }
    }
  }

  /**
   * The when covers the Success, Fault and Cancelled results, and each ends up on the node through
   * the block or through setErrorMessage.
   */
  private fun <R> handleResult(result: RdTaskResult<R>, node: XCompositeNode, block: (R) -> Unit) {
    when (result) {
      is RdTaskResult.Success -> block(result.value)
      is RdTaskResult.Fault -> node.setErrorMessage(result.error.reasonMessage)
      is RdTaskResult.Cancelled -> node.setErrorMessage("Task was cancelled")
    }
  }

  private fun addChildrenWithGroups(
    fields: List<ValueEntityModelBase>,
    session: XDebugSession,
    lifetime: Lifetime,
    node: XCompositeNode,
    logger: Logger
  ) {
    if (node.isObsolete) {
      return
    }
    // For example, models [G1, V1, G2, V2] give top groups [G1], values V1 then V2, and bottom
    // groups [G2].
    val list = XValueChildrenList()
    var seenField = false
    fields.forEach { model ->
      when (model) {
        is ValueModel ->  {
          seenField = true
          list.add(ThinClientNamedValue(lifetime, session, model))
        }
        is ValueGroupModel -> {
          val group = ThinClientValueGroup(lifetime, session, model)
          // groups before the first plain value go on top, later ones below
          if (!seenField) list.topGroups.add(group) else list.bottomGroups.add(group)
        }
        else -> logger.error("Unknown type of model: ${model::class.java}")
      }
    }
    // The batch is added with last set to true. Unknown model types have already been logged and
    // left out.
    node.addChildren(list, true)
  }
}
