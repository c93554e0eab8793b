// Stand-in for the host platform's base of component containers: the coroutine scope their services live in.
package com.intellij.serviceContainer

import kotlinx.coroutines.CoroutineScope

abstract class ComponentManagerImpl {
  abstract val coroutineScope: CoroutineScope
}
