// Stand-in for the rd protocol model of an external-system task's type.
package com.jetbrains.rd.ide.model

enum class ExternalSystemTaskTypeModel { ResolveProject, RefreshTasksList, ExecuteTask }
