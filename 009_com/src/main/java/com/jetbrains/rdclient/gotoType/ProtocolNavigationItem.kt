/*
 * Presents a backend search result as a fake PSI element, so the platform's Go To UI can render,
 * compare and navigate it. Its name and text come from the result's display text, and its file is
 * resolved from the result's fileId through GotoHost. Navigation does not open anything directly.
 * It fires the popup's item-executed signal with the result data.
 */
package com.jetbrains.rdclient.gotoType

import com.intellij.navigation.ItemPresentation
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.impl.FakePsiElement
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.jetbrains.rd.ide.model.SearchItemData
import com.jetbrains.rd.ide.model.SearchPopup
import com.jetbrains.rd.ui.splitByGrayColor
import com.jetbrains.rd.ui.toSimpleText
import com.jetbrains.rd.ui.icons.fromModel
import javax.swing.Icon

open class ProtocolNavigationItem(
  val searchItemData: SearchItemData,
  val searchPopup: SearchPopup,
  val myProject: Project,
  val gotoHostPopup: GotoPopupSession,
  private val containingVirtualFile: VirtualFile?,
  val rendererData: ProtocolNavigationItemRendererData,
  val pattern: String? = null,
) : FakePsiElement(), NavigationItem, ItemPresentation {

  companion object {
    /**
     * Returns null when VFS access is disallowed or the item has no fileId.
     */
    fun calculateVirtualFile(searchItemData: SearchItemData, shouldAccessVfsWhenPresentingItems: Boolean, project: Project): VirtualFile? {
      if (!shouldAccessVfsWhenPresentingItems) return null

      return searchItemData.fileId?.let {
        GotoHost.getInstance(project).getItemContainingFile(it)
      }
    }
  }

  override fun getTextOffset(): Int {
    // Falls back to offset 0 when the item has no name range.
    return searchItemData.nameRangeForCodePreview?.startOffset?: 0
  }

  override fun getTextRange(): TextRange {
    val nameRange = searchItemData.nameRangeForCodePreview?.let {
      // A range is kept only when both offsets are non-negative; a start of -1, for example,
      // yields EMPTY_RANGE.
      if (it.startOffset >= 0 && it.endOffset >= 0)
        TextRange(it.startOffset, it.endOffset)
      else
        null
    }

    return nameRange ?: TextRange.EMPTY_RANGE
  }

  override fun getName(): String {
    return searchItemData.displayText.toSimpleText()
  }

  override fun getPresentation(): ItemPresentation {
    // The presentation text is the first piece of the display text after splitting it by gray
    // color.
    val root = searchItemData.displayText.splitByGrayColor().first
    return ProtocolItemPresentation(searchItemData, root)
  }

  override fun navigate(requestFocus: Boolean) {
    // Fires the popup's signal with this item's data; requestFocus is not used.
    searchPopup.itemExecutedSignal.fire(searchItemData)
  }

  override fun canNavigate(): Boolean {
    return true
  }

  override fun canNavigateToSource(): Boolean {
    return true
  }

  private var glyphIcon: Icon? = null

  /**
   * Converts the glyph icon once and caches it; when glyphIconId is null, nothing is cached and
   * null is returned on every call.
   */
  fun getGlyphIcon(): Icon? {
    if (glyphIcon == null) {
      glyphIcon = searchItemData.glyphIconId?.fromModel()
    }
    return glyphIcon
  }

  override fun equals(other: Any?): Boolean {
    val otherItem = other as? ProtocolNavigationItem ?: return false

    // Items are equal only when their short names and file paths match and both share the same
    // non-null name range; an item without a name range is never equal to another.
    return searchItemData.shortName == otherItem.searchItemData.shortName
           && containingVirtualFile?.path == otherItem.containingVirtualFile?.path
           && searchItemData.nameRangeForCodePreview != null
           && searchItemData.nameRangeForCodePreview == otherItem.searchItemData.nameRangeForCodePreview
  }

  override fun hashCode(): Int {
    // Hashes only the short name, which equal items always share, so the result stays consistent
    // with equals.
    return searchItemData.shortName.hashCode()
  }

  override fun getProject(): Project {
    return myProject
  }

  @RequiresReadLock
  override fun getContainingFile(): PsiFile? {
    // Resolves the PSI file through PsiManager, which is why a read lock is required.
    return containingVirtualFile?.let { PsiManager.getInstance(project).findFile(it) }
  }

  override fun getParent() = containingFile

  override fun getTextLength(): Int {
    return text.length
  }

  override fun getText(): String {
    // The text is the plain-text name, so the text length, the character array and textContains
    // all derive from the display text.
    return name
  }

  override fun textToCharArray(): CharArray {
    return text.toCharArray()
  }

  override fun textContains(c: Char): Boolean {
    return name.contains(c)
  }

  /**
   * The item has no children to visit.
   */
  override fun acceptChildren(visitor: PsiElementVisitor) {}

  override fun isValid(): Boolean {
    return true
  }

  override fun isWritable(): Boolean {
    return false
  }

  override fun getIcon(open: Boolean): Icon? {
    // Uses iconId, which is separate from the cached glyph icon; the open flag is ignored.
    return searchItemData.iconId?.fromModel()
  }
}
