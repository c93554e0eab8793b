// Stand-in for the workspace model's marker of the generated entity API version.
package com.intellij.platform.workspace.storage

annotation class GeneratedCodeApiVersion(val version: Int)
