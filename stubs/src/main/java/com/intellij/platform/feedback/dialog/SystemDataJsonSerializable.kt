// Stand-in for the host platform's SystemDataJsonSerializable: facts about the system sent with feedback, as JSON.
package com.intellij.platform.feedback.dialog

import kotlinx.serialization.json.JsonElement

interface SystemDataJsonSerializable {
  fun serializeToJson(): JsonElement
}
