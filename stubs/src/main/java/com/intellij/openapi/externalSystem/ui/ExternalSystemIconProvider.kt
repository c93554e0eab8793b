// Stand-in for the host platform's ExternalSystemIconProvider: the icons a build system shows, such as its reload icon.
package com.intellij.openapi.externalSystem.ui

import javax.swing.Icon

interface ExternalSystemIconProvider {
  val reloadIcon: Icon
}
