package com.jetbrains.rider.projectView.workspace.utils

import com.intellij.platform.workspace.storage.url.VirtualFileUrl

/**
 * A tree that keeps a set of [VirtualFileUrl] hierarchy, returning for a given url a path to a [root] marked by [add] method.
 */
class VirtualFileUrlTree : ImmutableVirtualFileUrlTree {

    /**
     * Each node mirrors one url in the parent chain; a node with zero references only links its
     * children and never counts as a root.
     */
    private class Node(
        val url: VirtualFileUrl?
    ) {
        var references: Int = 0
        val children: HashMap<VirtualFileUrl, Node> = HashMap()
    }

    private var root: Node = Node(null)

    /**
     * If a node for [url] does not exist yet it will be created, other wise its reference count is increased by 1.
     */
    fun add(url: VirtualFileUrl) {
        val node = addNode(url)
        // The count makes add and remove pair up: a url added twice stays a root until removed
        // twice.
        node.references++
    }

    /**
     * It decreases a reference count of a found node by 1.
     */
    fun remove(url: VirtualFileUrl) {
        val node = findNode(url) ?: return
        // Nodes are never deleted here, so a count that drops to zero leaves an empty path in
        // place until clear.
        node.references--
    }

    /**
     * Clears an whole hierarchy.
     */
    fun clear() {
        root = Node(null)
    }

    /**
     * Searches for a node with a 'url' greatest prefix equal to a node with a reference count greater than zero.
     * Returns null if such a node does not exist.
     */
    override fun findRoot(url: VirtualFileUrl): VirtualFileUrl? {
        val rootNode = findRootNode(url).first
        if (rootNode.references > 0) {
            return rootNode.url
        }
        return null
    }

    /**
     * Returns urls of the topmost referenced nodes of the tree.
     */
    override fun collectAll(): List<VirtualFileUrl> {
        val result = mutableListOf<VirtualFileUrl>()
        collectNodes(root, result)
        return result
    }

    /**
     * Returns urls of the topmost referenced nodes of a sub-tree, whose root is a node for the given url.
     * Returns an empty list if given url does not lead to any node.
     */
    override fun collectUnder(root: VirtualFileUrl): List<VirtualFileUrl> {
        return findNode(root)?.let {
            val result = mutableListOf<VirtualFileUrl>()
            collectNodes(it, result)
            result
        } ?: emptyList()
    }

    /**
     * Walks up through url.parent first so every ancestor gets a node; a url with no parent hangs
     * directly under the synthetic root.
     */
    private fun addNode(url: VirtualFileUrl): Node {
        val parentUrl = url.parent
        val parentNode = if (parentUrl == null) root else addNode(parentUrl)

        return parentNode.children.getOrPut(url) { Node(url) }
    }

    private fun collectNodes(node: Node, result: MutableList<VirtualFileUrl>) {
        // Collection stops at the first referenced node, so urls nested under a referenced
        // ancestor are not listed.
        if (node.references > 0) node.url?.let { result.add(it) } else {
            for (child in node.children.values) {
                collectNodes(child, result)
            }
        }
    }

    private fun findNode(url: VirtualFileUrl): Node? {
        val parentUrl = url.parent
        val parentNode = if (parentUrl == null) root else findNode(parentUrl)
        return parentNode?.let { it.children[url] }
    }

    /**
     * Recurses to the topmost ancestor and comes back down; once a referenced node is met, the
     * flag turns false and that node is passed back unchanged. For a/b/c with a and b referenced,
     * the result is a.
     */
    private fun findRootNode(url: VirtualFileUrl): Pair<Node, Boolean> {
        // Boolean means whether we can continue searching 'root' or not
        val parentUrl = url.parent
        val parentPair = if (parentUrl == null) Pair(root, true) else findRootNode(parentUrl)
        val parentNode = parentPair.first
        val searchFurtherNextLevel = parentPair.second
        if (searchFurtherNextLevel) {
            val node = parentNode.children[url]
            if (node != null) {
                return if (node.references > 0) Pair(node, false) else Pair(node, true)
            }
        }
        // Reached when the path breaks or a higher referenced node was already found; the caller
        // then checks the returned node's count.
        return Pair(parentNode, false)
    }
}
