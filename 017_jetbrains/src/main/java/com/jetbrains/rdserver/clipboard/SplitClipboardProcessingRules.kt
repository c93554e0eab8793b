/*
 * Converts between AWT clipboard Transferables and the ClipboardContent model passed between split
 * IDE host and client. Outgoing, text and a file list are read through one null-tolerant
 * extractor; incoming, text is always restored, while files are kept only when their origin
 * matches the caller's side.
 */
package com.jetbrains.rdserver.clipboard

import com.intellij.idea.AppMode
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.ide.model.ClipboardContent
import com.jetbrains.rd.ide.model.RemoteFileAddress
import com.jetbrains.rd.ide.model.SplitIde
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException

fun wrapClipboardTransferableIntoModel(content: Transferable?, internal: Boolean): ClipboardContent {
    // Missing or non-string text becomes an empty string, so the model never carries null text.
    val text = extractTransferDataOfType<String>(content, DataFlavor.stringFlavor) ?: ""
    val files = chooseUploadingCandidates(content)

    return ClipboardContent(text, files, internal)
}

// Remote file addresses take precedence; otherwise local files are offered for upload.
private fun chooseUploadingCandidates(content: Transferable?): List<RemoteFileAddress> {
    val remoteList = extractTransferDataOfType<List<RemoteFileAddress>>(content, remoteFileListDataFlavor)
    if (!remoteList.isNullOrEmpty()) {
        return remoteList
    }

    val localFiles = extractTransferDataOfType<List<File>>(content, DataFlavor.javaFileListFlavor) ?: emptyList()
    return localFiles.map { toRemoteFileAddress(it.absolutePath) }
}

fun toRemoteFileAddress(localFilePath: String): RemoteFileAddress {
    // Tags the path with the side running this code: Host on a remote dev host, otherwise Client.
    val origin = if (AppMode.isRemoteDevHost()) SplitIde.Host else SplitIde.Client
    return RemoteFileAddress(localFilePath, origin)
}

fun extractClipboardTransferableFromModel(model: ClipboardContent, acceptableOrigin: SplitIde): Transferable {
    val selection = StringSelection(model.text)
    // Files from another side are dropped; if none remain, the result is the plain text selection
    // alone.
    val filesToInsert = model.remoteFiles.filter { it.origin == acceptableOrigin }.takeIf { it.isNotEmpty() }
        ?: return selection

    return CompoundTransferable(selection, RemoteFileListTransferable(filesToInsert))
}

@RequiresEdt
inline fun <reified T : Any> extractTransferDataOfType(content: Transferable?, flavor: DataFlavor): T? {
    // Null content, an unsupported flavor, a failed read or data not castable to T all yield null
    // instead of throwing.
    val transferable = content ?: return null
    if (!transferable.isDataFlavorSupported(flavor)) return null
    try {
        return transferable.getTransferData(flavor) as? T
    } catch (_: UnsupportedFlavorException) {
        return null
    } catch (_: IOException) {
        return null
    }
}
