// Stand-in for the rd protocol model of the issues the backend found in one file.
package com.jetbrains.rider.model

data class FileIssues(val filePath: String, val issues: List<Issue>)
