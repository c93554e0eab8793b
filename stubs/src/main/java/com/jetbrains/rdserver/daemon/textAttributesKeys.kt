// Stand-in for the remote-development backend's protocol form of a highlighting key: its name.
package com.jetbrains.rdserver.daemon

import com.intellij.openapi.editor.colors.TextAttributesKey

fun TextAttributesKey.toModel(): String = externalName
