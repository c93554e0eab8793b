package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.util.Consumer
import com.intellij.util.Function
import java.awt.Font
import javax.swing.JComponent

/**
 * The content of a chooser popup over a list, table or tree of items of type [T], with what the popup does when the
 * client selects or chooses items.
 */
class BeListPopupContentProvider<T>(val chooserComponent: JComponent) : BePopupContentProvider(chooserComponent) {
    var itemChosenCallBack: Consumer<in T>? = null
    var itemsChosenCallBack: Consumer<in Set<T>?>? = null
    var itemChosenRunnable: Runnable? = null
    var itemSelectedCallback: Consumer<in T?>? = null
    var namerForFiltering: Function<*, String>? = null
    var filterAlwaysVisible: Boolean = false
    var autoSelectIfEmpty: Boolean = true
    var shouldScrollToPreselectedValue: Boolean = true
    var closeOnEnter: Boolean = true
    var autoselectOnMove: Boolean = false
    var font: Font? = null
}
