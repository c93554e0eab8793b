// Stand-in for the host platform's service that runs the work of feedback and support requests in its own scope.
package com.intellij.ide.actions

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

@Service
class ReportFeedbackService(val coroutineScope: CoroutineScope)
