// Stand-in for the rd protocol model of how a build step ended.
package com.jetbrains.rd.ide.model

enum class BuildResultKindModel { Success, Failure, Skipped, Other }
