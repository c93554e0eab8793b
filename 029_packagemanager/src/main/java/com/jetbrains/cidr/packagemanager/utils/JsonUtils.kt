package com.jetbrains.cidr.packagemanager.utils

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode

object JsonUtils {
  /**
   * The node as an object node, or null when it is anything else (an array, a value, a missing node).
   */
  fun safeObjectNode(node: JsonNode?): ObjectNode? = node as? ObjectNode
}
