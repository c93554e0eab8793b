package com.jetbrains.rdserver.clipboard

import com.intellij.codeInsight.actions.ReaderModeProvider
import com.jetbrains.rd.ide.model.ClipboardContent
import com.jetbrains.rd.ide.model.ReaderMode
import com.jetbrains.rd.ide.model.RemoteFileAddress
import com.jetbrains.rd.ide.model.SplitIde
import com.jetbrains.rd.platform.codeWithMe.daemon.renderedDocs.fromModel
import com.jetbrains.rd.platform.codeWithMe.daemon.renderedDocs.toModel
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.awt.datatransfer.Transferable
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class SplitClipboardProcessingRulesTest {
  private fun files(vararg files: File) = object : Transferable {
    override fun getTransferDataFlavors() = arrayOf(DataFlavor.javaFileListFlavor)
    override fun isDataFlavorSupported(flavor: DataFlavor?) = flavor == DataFlavor.javaFileListFlavor
    override fun getTransferData(flavor: DataFlavor?): Any = files.toList()
  }

  @Test
  fun textAndLocalFilesGoIntoTheModel() {
    assertEquals(ClipboardContent("hello", emptyList(), true), wrapClipboardTransferableIntoModel(StringSelection("hello"), true))
    val model = wrapClipboardTransferableIntoModel(files(File("/tmp/a.txt")), false)
    assertEquals("", model.text)
    assertEquals(listOf(RemoteFileAddress(File("/tmp/a.txt").absolutePath, SplitIde.Client)), model.remoteFiles)
    assertEquals(ClipboardContent("", emptyList(), false), wrapClipboardTransferableIntoModel(null, false))
  }

  @Test
  fun onlyFilesOfTheAcceptedSideComeBackAndRemoteListsWin() {
    val host = RemoteFileAddress("/h/one", SplitIde.Host)
    val client = RemoteFileAddress("/c/two", SplitIde.Client)
    val back = extractClipboardTransferableFromModel(ClipboardContent("t", listOf(host, client), false), SplitIde.Host)
    assertEquals("t", back.getTransferData(DataFlavor.stringFlavor))
    assertEquals(listOf(host), back.getTransferData(remoteFileListDataFlavor))
    assertEquals(listOf(host), wrapClipboardTransferableIntoModel(back, false).remoteFiles)

    val plain = extractClipboardTransferableFromModel(ClipboardContent("t", listOf(client), false), SplitIde.Host)
    assertFalse(plain.isDataFlavorSupported(remoteFileListDataFlavor))
  }

  @Test
  fun readerModesMapBothWays() {
    for (mode in ReaderModeProvider.ReaderMode.entries) assertEquals(mode, mode.toModel().fromModel())
    assertEquals(ReaderMode.READ_ONLY, ReaderModeProvider.ReaderMode.READ_ONLY.toModel())
    assertEquals(ReaderModeProvider.ReaderMode.LIBRARIES_AND_READ_ONLY, (null as ReaderMode?).fromModel())
  }
}
