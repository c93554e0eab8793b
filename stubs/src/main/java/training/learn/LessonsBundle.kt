// Stand-in for the host's lessons message bundle.
package training.learn

import com.intellij.DynamicBundle

object LessonsBundle {
  private val instance = DynamicBundle(LessonsBundle::class.java, "messages.LessonsBundle")

  @JvmStatic
  fun message(key: String, vararg params: Any): String = instance.getMessage(key, *params)
}
