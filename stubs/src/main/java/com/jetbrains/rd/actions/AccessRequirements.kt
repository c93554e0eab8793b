// Stand-in for the rd client's access requirements of an action: the permissions a client needs to run it.
package com.jetbrains.rd.actions

class AccessRequirements(val permissions: List<String>) {
  fun isEmpty(): Boolean = permissions.isEmpty()
}
