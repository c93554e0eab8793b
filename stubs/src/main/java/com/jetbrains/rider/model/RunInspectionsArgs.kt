// Stand-in for the rd protocol model of the arguments of a backend inspections session: file ids and issue group.
package com.jetbrains.rider.model

data class RunInspectionsArgs(val ids: List<Int>, val issueGroup: IssueGroup)
