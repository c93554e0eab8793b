package com.jetbrains.rdclient.gotoType

import com.intellij.navigation.ItemPresentation
import com.jetbrains.rd.ide.model.RichAttributedTextModel
import com.jetbrains.rd.ide.model.SearchItemData
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.ui.splitByGrayColor
import com.jetbrains.rd.ui.toSimpleText
import javax.swing.Icon

/** An item found by the backend as lists show it: [root] as its text, the grayed rest as its location. */
class ProtocolItemPresentation(private val searchItemData: SearchItemData, private val root: RichAttributedTextModel) : ItemPresentation {
  override fun getPresentableText(): String = root.toSimpleText()

  override fun getLocationString(): String? =
    searchItemData.displayText.splitByGrayColor().second.toSimpleText().trim().ifEmpty { null }

  override fun getIcon(unused: Boolean): Icon? = searchItemData.iconId?.fromModel()
}
