// Stand-in for the workspace model's EntitySource: marks where an entity comes from.
package com.intellij.platform.workspace.storage

interface EntitySource
