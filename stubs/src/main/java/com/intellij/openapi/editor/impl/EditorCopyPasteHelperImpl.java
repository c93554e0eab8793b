// Stand-in for the host platform's EditorCopyPasteHelperImpl: the copy options that travel with copied text, and
// the paste mode setting for text copied without a selection.
package com.intellij.openapi.editor.impl;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class EditorCopyPasteHelperImpl {
  private static volatile CopiedFromEmptySelectionPasteMode copiedFromEmptySelectionPasteMode = CopiedFromEmptySelectionPasteMode.ENTIRE_LINE_ABOVE_CARET;

  public static CopiedFromEmptySelectionPasteMode getCopiedFromEmptySelectionPasteMode() { return copiedFromEmptySelectionPasteMode; }

  /** Whether the copied text came from an empty selection, carried in the transferable under its own flavor. */
  public static final class CopyPasteOptionsTransferableData {
    public static final DataFlavor FLAVOR = new DataFlavor(CopyPasteOptionsTransferableData.class, "Copy paste options");
    private static final CopyPasteOptionsTransferableData DEFAULT = new CopyPasteOptionsTransferableData(false);

    private final boolean copiedFromEmptySelection;

    public CopyPasteOptionsTransferableData(boolean copiedFromEmptySelection) { this.copiedFromEmptySelection = copiedFromEmptySelection; }

    public boolean isCopiedFromEmptySelection() { return copiedFromEmptySelection; }

    /** The options that [transferable] carries; none carried means copied from a selection. */
    public static CopyPasteOptionsTransferableData valueFromTransferable(Transferable transferable) {
      try {
        if (transferable.isDataFlavorSupported(FLAVOR)) return (CopyPasteOptionsTransferableData)transferable.getTransferData(FLAVOR);
      }
      catch (Exception ignored) {
      }
      return DEFAULT;
    }
  }
}
