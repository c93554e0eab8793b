// Stand-in for the host platform's JsonDataProvider: a feedback block that writes its answers as JSON.
package com.intellij.platform.feedback.dialog.uiBlocks

import kotlinx.serialization.json.JsonObjectBuilder

interface JsonDataProvider {
  fun collectBlockDataToJson(jsonObjectBuilder: JsonObjectBuilder)
}
