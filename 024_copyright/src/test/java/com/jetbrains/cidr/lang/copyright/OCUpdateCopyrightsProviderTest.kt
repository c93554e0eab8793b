package com.jetbrains.cidr.lang.copyright

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.vfs.LocalFileSystem
import com.maddyhome.idea.copyright.CopyrightManager
import com.maddyhome.idea.copyright.CopyrightProfile
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files

class OCUpdateCopyrightsProviderTest {
  private val dir = Files.createTempDirectory("copyright")
  private val project = Host.openProject(dir)

  init {
    CopyrightManager.getInstance(project).defaultCopyright = CopyrightProfile("Acme", "Copyright (c) 2026 Acme\nAll rights reserved.")
  }

  private fun updateCopyright(name: String, text: String): String {
    Files.writeString(dir.resolve(name), text)
    val file = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(name))!!
    Host.perform(ActionManager.getInstance().getAction("UpdateCopyright"), project, CommonDataKeys.VIRTUAL_FILE to file)
    return Files.readString(dir.resolve(name))
  }

  @Test
  fun noticeGoesAboveTheCodeAsLineComments() {
    assertEquals("// Copyright (c) 2026 Acme\n// All rights reserved.\n\nint main() { return 0; }\n",
                 updateCopyright("main.cpp", "int main() { return 0; }\n"))
  }

  @Test
  fun leadingNoticeIsReplacedOnce() {
    val expected = "// Copyright (c) 2026 Acme\n// All rights reserved.\n\n#include <stdio.h>\n"
    assertEquals(expected, updateCopyright("a.c", "/* Copyright (c) 1999\n   Old Corp */\n\n#include <stdio.h>\n"))
    assertEquals(expected, updateCopyright("b.h", "\n// Copyright 2001 Old Corp\n// All rights reserved.\n\n#include <stdio.h>\n").removePrefix("\n"))
    assertEquals(expected, updateCopyright("a.c", expected))
  }

  @Test
  fun otherLeadingCommentsStayBelowTheNotice() {
    assertEquals("// Copyright (c) 2026 Acme\n// All rights reserved.\n\n// main.cpp: the entry point\nint x;\n",
                 updateCopyright("main.cpp", "// main.cpp: the entry point\nint x;\n"))
  }
}
