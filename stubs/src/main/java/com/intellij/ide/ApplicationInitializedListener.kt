// Stand-in for the host platform's ApplicationInitializedListener: runs once the application is initialized.
package com.intellij.ide

interface ApplicationInitializedListener {
  suspend fun execute()
}
