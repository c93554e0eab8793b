package com.jetbrains.rdclient.daemon.components

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.FrontendMarkupContributor
import java.util.concurrent.ConcurrentHashMap

/** The markup contributors of the documents that the backend highlights, one per project and document. */
object FrontendMarkupHost {
  private val contributors = ConcurrentHashMap<Pair<Project?, Document>, FrontendMarkupContributor>()

  fun getMarkupContributor(project: Project?, document: Document): FrontendMarkupContributor? = contributors[project to document]

  /** Keeps [contributor] for [document] while [lifetime] lasts. */
  fun register(lifetime: Lifetime, project: Project?, document: Document, contributor: FrontendMarkupContributor) {
    val key = project to document
    contributors[key] = contributor
    lifetime.onTermination { contributors.remove(key, contributor) }
  }
}
