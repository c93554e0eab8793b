/*
 * Reruns the CMake tools checker through the panel each time the combo box's document text
 * changes. The run happens inside a scope tied to the combo box being shown.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.DocumentAdapter
import com.intellij.util.ui.showingScope
import com.jetbrains.cidr.cpp.toolchains.Checker
import java.util.concurrent.CancellationException
import javax.swing.event.DocumentEvent

internal class ToolchainPanelAddCmakeToolsCheckerListenerClosure(private val textFieldWithBrowseButton: ComboBox<*>, private val cmakeToolsChecker: Checker<*>, private val panel: ToolchainPanel) : DocumentAdapter() {
   override fun textChanged(e: DocumentEvent) {
     textFieldWithBrowseButton.showingScope(cmakeToolsChecker.name) {
       panel.runCheckerWhenInitialized(cmakeToolsChecker)
       // The block ends by cancellation rather than by returning normally.
       throw CancellationException()
     }
   }
}
