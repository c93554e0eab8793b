package com.jetbrains.rdclient.quickDoc

import com.intellij.platform.backend.documentation.DocumentationLinkHandler
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.psi.PsiDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.LightweightQuickDocSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import stubs.host.Host
import stubs.host.Typing
import java.nio.file.Files

class FrontendDocumentationLinkHandlerTest {
  @Test
  fun aLinkInTheBackendsDocumentationOpensThePageTheBackendFetchesForIt() {
    val dir = Files.createTempDirectory("quickDoc")
    Files.writeString(dir.resolve("a.cpp"), "int f();\n")
    val project = Host.openProject(dir)
    val editor = Typing.openEditor(project, LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.cpp"))!!)
    val file = PsiDocumentManager.getInstance(project).getPsiFile(editor.document)!!

    val backendSession = LightweightQuickDocSession("<b>int f()</b> see <a href=\"psi_element://g\">g</a>")
    val fetched = mutableListOf<String>()
    backendSession.fetchInfo.set { _, url -> fetched += url; RdTask.fromResult("<b>int g()</b>") }
    val target = FrontendDocumentationTarget(FrontendDocumentationSessionWrapper(FrontendDocumentationLightweightSessionData(project, backendSession)), project, file)

    val handler = Host.extensions<DocumentationLinkHandler>("com.intellij.platform.backend.documentation.linkHandler", project)
      .single { it is FrontendDocumentationLinkHandler }
    val result = handler.resolveLink(target, "psi_element://g") as LinkResolveResult.AsyncResult
    val next = runBlocking { result.resolve() }!!.target as FrontendDocumentationTarget

    assertEquals(listOf("psi_element://g"), fetched)
    assertEquals("psi_element://g", next.data.url)
    assertEquals("<b>int g()</b>", next.computeDocumentation().html)
    assertNull(handler.resolveLink(object : com.intellij.platform.backend.documentation.DocumentationTarget {}, "psi_element://g"))
  }
}
