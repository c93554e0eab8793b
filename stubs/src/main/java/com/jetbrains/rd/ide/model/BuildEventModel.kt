// Stand-in for the rd protocol model of a build event sent to the client: the ids of its build, itself and its parent.
package com.jetbrains.rd.ide.model

abstract class BuildEventModel {
  abstract val buildId: Long
  abstract val id: Long
  abstract val eventTime: Long
  abstract val message: String
}
