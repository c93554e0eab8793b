package com.jetbrains.clangConfig

import com.intellij.testFramework.LightVirtualFile
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.jsonSchema.ide.JsonSchemaService
import org.jetbrains.yaml.YAMLFileType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files

class ClangConfigSchemaTest {
  private val dir = Files.createTempDirectory("clangConfig")
  private val project = Host.openProject(dir)
  private val service = JsonSchemaService.get(project)

  private fun schemasOf(name: String): List<String> {
    Files.writeString(dir.resolve(name), "Key: value\n")
    val file = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(name))!!
    return service.getSchemaFilesForFile(file).map { it.path.substringAfterLast('/') }
  }

  @Test
  fun clangFormatFilesGetTheClangFormatSchema() {
    assertEquals(listOf("clangformat.json"), schemasOf(".clang-format"))
    assertEquals(listOf("clangformat.json"), schemasOf("_clang-format"))
    val schema = service.getSchemaFilesForFile(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(".clang-format"))!!).single()
    assertTrue(String(schema.contentsToByteArray()).contains("\"BasedOnStyle\""))
  }

  @Test
  fun clangTidyFileGetsTheClangTidySchema() {
    assertEquals(listOf("clangtidy.json"), schemasOf(".clang-tidy"))
  }

  @Test
  fun otherNamesGetNoSchema() {
    assertEquals(emptyList<String>(), schemasOf("clang-format"))
    assertEquals(emptyList<String>(), schemasOf(".Clang-Tidy"))
    assertEquals(emptyList<String>(), schemasOf("style.yaml"))
  }

  @Test
  fun inMemoryClangFormatPreviewAndDarkEditor() {
    val preview = LightVirtualFile("Actual clang-format options for main.cpp", YAMLFileType.YML, "IndentWidth: 2\n")
    val plain = LightVirtualFile("Actual clang-format options for main.cpp", "IndentWidth: 2\n")
    System.setProperty("host.dark", "true")
    try {
      assertEquals(listOf("clangformatDark.json"), service.getSchemaFilesForFile(preview).map { it.name })
    }
    finally {
      System.clearProperty("host.dark")
    }
    assertEquals(emptyList<String>(), service.getSchemaFilesForFile(plain))
  }
}
