// Stand-in for the rd platform's lookup of a shared document's backend markups, one per project.
package com.jetbrains.rd.ide.document

import com.jetbrains.rd.ide.model.RdDocumentModel
import com.jetbrains.rd.ide.model.RdMarkupKey

fun RdDocumentModel.getMarkups(): Map<RdMarkupKey, Any> = markups
