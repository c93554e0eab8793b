package com.jetbrains.rdserver.fileEditors

import kotlinx.coroutines.CoroutineScope

/** The coroutine scope of a project in which the guests' file editor composites run; it ends with the project. */
class GuestFileEditorManagerScopeHolder(val coroutineScope: CoroutineScope)
