/*
 * A group row in the debugger tree, backed by a ValueGroupModel. Its name, icon, separator,
 * comment and expansion flags are all read from the model. Its children are loaded only when the
 * tree asks for them: the model's computeChildren call is run with an empty argument through the
 * shared container helper.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.diagnostic.Logger
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XValueGroup
import com.intellij.xdebugger.impl.pinned.items.PinToTopValue
import com.jetbrains.codeWithMe.model.ValueGroupModel
import com.jetbrains.rd.ide.model.ComputeChildrenEmptyArg
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime

import javax.swing.Icon

internal class ThinClientValueGroup(
  val lifetime: Lifetime,
  val session: XDebugSession,
  val model: ValueGroupModel
) : XValueGroup(model.name), PinToTopValue {
  /**
   * The icon is converted from the model once, at construction, and is null when the model has
   * none.
   */
  private val icon: Icon? = model.icon?.fromModel()
  override fun computeChildren(node: XCompositeNode) {
    // The group's own lifetime is passed on, so the request and its result subscription end when
    // that lifetime ends.
    ThinClientValueContainerBase.computeChildren(
      model.computeChildren,
      ComputeChildrenEmptyArg(),
      session,
      lifetime,
      node,
      logger
    )
  }

  override fun getIcon(): Icon? {
    return icon
  }

  override fun isAutoExpand(): Boolean {
    return model.isAutoExpand
  }

  override fun isRestoreExpansion(): Boolean {
    return model.isRestoreExpansion
  }

  override fun getSeparator(): String {
    return model.separator
  }

  override fun getComment(): String? = model.comment

  companion object {
    private val logger = Logger.getInstance(ThinClientValueGroup::class.java)
  }
}
