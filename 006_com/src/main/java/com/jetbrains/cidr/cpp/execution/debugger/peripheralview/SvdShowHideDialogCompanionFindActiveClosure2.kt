/*
 * Decides whether a tree node's subtree is active and records its active SVD nodes in a shared
 * set. A register node is active exactly when its checkbox is checked. Any other node is active
 * when at least one child is, as judged by SvdShowHideDialog.findActive.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.intellij.ui.CheckedTreeNode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

// Collects the SVD nodes of the subtree that contain at least one checked register.
internal class SvdShowHideDialogCompanionFindActiveClosure2(
    private val parent: CheckedTreeNode,
    private val nodes: MutableSet<SvdNode<*>>
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val child = parent.userObject as SvdNode<*>
        var active = false
        if (child is SvdRegister) {
            active = parent.isChecked
        } else {
            for (i in 0 until parent.childCount) {
                // `or` does not short-circuit, so findActive still runs for every later child
                // after one is active. The coroutine is checked for cancellation after each child.
                active = active or SvdShowHideDialog.findActive(nodes, parent.getChildAt(i) as CheckedTreeNode)
                scope.ensureActive()
            }
        }
        // A node is added only after its children are visited. An inactive node is left out and
        // reports false.
        if (active) nodes += child
        else return false
        return true
    }
}
