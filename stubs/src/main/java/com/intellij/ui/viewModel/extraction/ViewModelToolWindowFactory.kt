// Stand-in for the host platform's factory of a tool window whose content the client builds from a view model.
package com.intellij.ui.viewModel.extraction

import com.intellij.openapi.wm.ToolWindowFactory

interface ViewModelToolWindowFactory : ToolWindowFactory
