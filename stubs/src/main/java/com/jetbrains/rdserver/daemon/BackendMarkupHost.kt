// Stand-in for the remote-development backend's host of the markup (highlighters) shown to a client: no markup
// contributor is registered here, as no client shows documents.
package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import java.util.WeakHashMap

class BackendMarkupHost private constructor() {
  /** Sends the markup of one document or editor to the client. */
  interface Contributor {
    fun recoverMarkupState()
  }

  private val documentContributors = HashMap<Pair<Document, Project>, Contributor>()
  private val editorContributors = HashMap<Editor, Contributor>()

  fun getContributor(document: Document, project: Project): Contributor? = synchronized(this) { documentContributors[document to project] }

  fun getContributor(editor: Editor): Contributor? = synchronized(this) { editorContributors[editor] }

  companion object {
    private val instances = WeakHashMap<ClientAppSession, BackendMarkupHost>()

    @JvmStatic fun getInstance(session: ClientAppSession): BackendMarkupHost =
      synchronized(instances) { instances.getOrPut(session) { BackendMarkupHost() } }
  }
}
