/*
 * Presents a list of remote file addresses as an AWT clipboard Transferable that offers one flavor
 * only, handing back the list for that flavor.
 */
package com.jetbrains.rdserver.clipboard

import com.intellij.ide.dnd.FileCopyPasteUtil
import com.jetbrains.rd.ide.model.RemoteFileAddress
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException

/**
 * The single flavor both advertised by the transferable and matched against requests.
 */
internal val remoteFileListDataFlavor: DataFlavor = FileCopyPasteUtil.createDataFlavor("",
  MutableList::class.java, false)

internal class RemoteFileListTransferable(private val remoteFiles: List<RemoteFileAddress>) : Transferable{
  override fun getTransferDataFlavors(): Array<DataFlavor>? = arrayOf(remoteFileListDataFlavor)

  override fun isDataFlavorSupported(flavor: DataFlavor?): Boolean {
    return remoteFileListDataFlavor == flavor
  }

  // Returns the list passed at construction; a null or any other flavor raises
  // UnsupportedFlavorException.
  override fun getTransferData(flavor: DataFlavor?): List<RemoteFileAddress> {
    if (isDataFlavorSupported(flavor)) {
      return remoteFiles
    }
    else {
      throw UnsupportedFlavorException(flavor)
    }
  }
}
