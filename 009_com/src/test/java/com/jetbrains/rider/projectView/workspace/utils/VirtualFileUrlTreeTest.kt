package com.jetbrains.rider.projectView.workspace.utils

import com.intellij.platform.workspace.storage.impl.url.VirtualFileUrlManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class VirtualFileUrlTreeTest {
  private val urls = VirtualFileUrlManagerImpl()
  private fun url(path: String) = urls.getOrCreateFromUrl("file:///work/$path")

  @Test
  fun rootsAreReferenceCountedAndTheTopmostOneWins() {
    val tree = VirtualFileUrlTree()
    tree.add(url("a/b"))
    tree.add(url("a/b/c"))
    tree.add(url("a/b"))
    assertEquals(url("a/b"), tree.findRoot(url("a/b/c/d.cpp")))
    assertEquals(listOf(url("a/b")), tree.collectAll())
    assertNull(tree.findRoot(url("a/x.cpp")))

    tree.remove(url("a/b"))
    assertEquals(url("a/b"), tree.findRoot(url("a/b/c/d.cpp")))
    tree.remove(url("a/b"))
    assertEquals(url("a/b/c"), tree.findRoot(url("a/b/c/d.cpp")))
    assertNull(tree.findRoot(url("a/b/e.cpp")))
    assertEquals(listOf(url("a/b/c")), tree.collectUnder(url("a")))
    assertEquals(emptyList<Any>(), tree.collectUnder(url("z")))
  }
}
