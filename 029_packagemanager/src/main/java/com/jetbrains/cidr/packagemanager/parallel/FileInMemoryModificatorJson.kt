package com.jetbrains.cidr.packagemanager.parallel

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle.message
import com.jetbrains.cidr.packagemanager.calling.CallEngineStatus
import com.jetbrains.cidr.packagemanager.calling.TaskBuilder
import com.jetbrains.cidr.packagemanager.calling.VcpkgExecutionFail
import com.jetbrains.cidr.packagemanager.utils.JsonUtils
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.io.path.notExists
import kotlin.io.path.outputStream
import kotlin.io.path.readText

/**
 * Thread-safety modification of the file in memory and to FS. All work with files should be only through [FileInMemoryModificatorJson].
 * The class has two states: yet non-initialized (IO has not completed yet) and already initialized (possible "null" inside).
 * @see [state] 
 */
abstract class FileInMemoryModificatorJson(val project: Project, val path: Path) {
  /**
   * Thread-safety probe of the state. For correct the ObjectNode is not guaranteed to be thread-safe.
   */
  private var stateField: AtomicProperty<ObjectNode?> = AtomicProperty<ObjectNode?>(null).apply {
    // Subscribers run synchronously on whatever thread sets stateField, including background read
    // tasks, so a slow subscriber delays that task.
    afterChange { node -> subscribers.forEach { subscriber -> subscriber(node) } }
  }
  /**
   * Declared after stateField but only read inside the afterChange callback, which runs later,
   * after construction has finished.
   */
  private val subscribers = mutableListOf<(ObjectNode?) -> Unit>()

  /**
   * To synchronise reading to/from file in system, we use two-step synchronization:
   * 1. Each Task should make [CallEngineTask] and often it runs in context of one thread.
   * 2. All work with Files performs through this [fileLock]
   */
  private val fileLock: ReentrantLock = ReentrantLock()

  val objectMapper: ObjectMapper = ObjectMapper()

  init {
    // The connection is never disconnected, so the listener lives as long as the project message
    // bus.
    project.messageBus.connect().subscribe(VirtualFileManager.VFS_CHANGES, object : BulkFileListener  {
      override fun after(events: List<VFileEvent?>) {
        events.forEach { event: VFileEvent? ->
          when (event) {
            is VFileContentChangeEvent -> {
              val pathChanged: Path? = event.file.path.getSafePath()

              if (pathChanged == path) launchRead()
            }
            is VFileCopyEvent -> {
              // A copy only matters if the created copy lands on the watched path.
              val pathCreated: Path? = event.findCreatedFile()?.path?.getSafePath()

              if (pathCreated == path) launchRead()
            }
            is VFileCreateEvent -> {
              val pathCreated: Path? = event.file?.path?.getSafePath()

              if (pathCreated == path) launchRead()
            }
            is VFileDeleteEvent -> {
              val pathDeleted: Path? = event.file.path.getSafePath()

              // A delete triggers a read as well, and the failed read then sets the state to null.
              if (pathDeleted == path) launchRead()
            }
            is VFileMoveEvent -> {
              val oldPath: Path? = event.oldPath.getSafePath()
              val newPath: Path? = event.newPath.getSafePath()

              // Both ends of a move are checked, so the state is reloaded when the file leaves the
              // watched path and when it arrives there.
              if (oldPath == path || newPath == path) launchRead()
            }
            is VFilePropertyChangeEvent -> {
              // Only renames change the path; for other property changes oldPath stays null and
              // only newPath is compared.
              val oldPath: Path? = if (event.isRename) event.oldPath.getSafePath() else null
              val newPath: Path? = event.newPath.getSafePath()

              if (oldPath == path || newPath == path) launchRead()
            }
          }
        }
      }
    })
    // Starts the first asynchronous load, so state stays null until that background task finishes.
    launchRead()
  }

  /**
   * Default ObjectNode if there is no file
   * @see [getReadyPathWithCreating]
   */
  abstract fun defaultContains(indicator: ProgressIndicator): ObjectNode?

  /**
   * The state or [defaultContains] or null, if the default object cannot created/opened.
   */
  var state: ObjectNode?
    get() = stateField.get()
    set(operation) {
      stateField.set(operation)
      // Every assignment queues its own background write of the current value; a null value
      // deletes the file.
      launchWrite()
    }

  @RequiresBackgroundThread
  protected fun loadNodeFromFile(): ObjectNode? {
    with(path) {
      return try {
        // Any IO or JSON failure yields null instead of an exception, and so does a value that
        // safeObjectNode does not accept as an object.
        objectMapper.readTree(this.readText()).let { JsonUtils.safeObjectNode(it) }
      }
      catch (err: IOException) {
        null
      } catch (err: JsonProcessingException) {
        null
      } catch (err: JsonMappingException) {
        null
      }
    }
  }

  @RequiresBackgroundThread
  protected fun saveNodeToFile(node: ObjectNode?) {
    if (node == null)
    {
      // Nothing is deleted if the file is already gone.
      Files.deleteIfExists(path)
    } else {
      path.outputStream().bufferedWriter().use {
        objectMapper.writer(DefaultPrettyPrinter()).writeValue(it, node)
      }
    }

    val fileSystem: LocalFileSystem = LocalFileSystem.getInstance()
    // Refreshes the VFS so the change is visible; that refresh also fires the listener above and
    // queues a re-read.
    fileSystem.refreshIoFiles(listOf(path.toFile()))
  }

  fun subscribe(operation: (ObjectNode?) -> Unit): Boolean {
    return subscribers.add(operation)
  }

  /**
   * Make method for getting path with respect to creating on the go
   */
  @RequiresBackgroundThread
  fun getReadyPathWithCreating(indicator: ProgressIndicator): Path? {
    if (path.notExists()) {
      // defaultContains runs before the file is created; if it returns null, no file is created
      // and null is returned.
      val defaultNode = defaultContains(indicator) ?: return null
      path.outputStream().bufferedWriter().use {
        objectMapper.writer(DefaultPrettyPrinter()).writeValue(it, defaultNode)
      }
    }
    // Reloads from disk on every call, so the operation works on the current file contents rather
    // than a stale cached state.
    stateField.set(loadNodeFromFile())
    return path
  }

  /**
   * For correct it should be guaranteed, that all work with files should be only in [addAbstractOperation] and nothing else is a work with files.
   * It should be guaranteed, that while you work with some file, the system works in synchronized environment, to avoid mid writing.
   */
  private fun loadNode(): ObjectNode? {
    return state
  }

  private fun saveNode(node: ObjectNode?) {
    state = node
  }

  /**
   * [addAbstractOperation] is a common abstraction, which runs [operation] on the main node under [fileLock].
   * It fails, if [getReadyPathWithCreating] returns null or the node cannot be read.
   */
  private fun <RESULT> addAbstractOperation(name: String, operation: (ObjectNode?) -> RESULT): TaskBuilder<RESULT> = TaskBuilder.TaskBuilderInfo.taskBuilder(project, name).task { indicator ->
    fileLock.withLock {
      // The same message is used for both fields of the failure.
      val filePath = getReadyPathWithCreating(indicator) ?: return@task CallEngineStatus(problem = VcpkgExecutionFail(message("manifest.manager.unable.to.create.file", path.toString()), message("manifest.manager.unable.to.create.file", path.toString())))

      val mainNode = loadNode() ?: return@task CallEngineStatus(problem = VcpkgExecutionFail(message("json.file.modificator.error.read.json", filePath.fileName), message("json.file.modificator.error.read.json", filePath.fileName)))

      // The operation may mutate mainNode in place, and write operations rely on that.
      val result: RESULT = operation(mainNode)

      return@task CallEngineStatus(result)
    }
  }

  fun <RESULT> addWriteOperation(adding: (ObjectNode?) -> RESULT): TaskBuilder<RESULT> = addAbstractOperation(message("json.file.modificator.update", this@FileInMemoryModificatorJson.path.fileName)) { mainNode ->
    adding(mainNode).also {
      // Runs after adding, even when adding returned null, and stores the mutated node, which
      // queues an asynchronous write outside fileLock.
      saveNode(mainNode)
    }
  }
  
  /**
   * Mode for reading from file to the state
   */
  fun <RESULT> addSlowReadOperation(reading: (ObjectNode?) -> RESULT): TaskBuilder<RESULT> = addAbstractOperation(message("json.file.modificator.read", this@FileInMemoryModificatorJson.path.fileName)) { mainNode ->
    reading(mainNode)
  }

  /**
   * Run in background read from file to the state
   */
  private fun launchRead() {
    object : Task.Backgroundable(project, message("json.file.modificator.read", path.fileName)) {
      override fun run(indicator: ProgressIndicator) {
        stateField.set(loadNodeFromFile())
      }
    }.queue()
  }

  /**
   * Run in background write from the state to the file
   */
  private fun launchWrite() {
    val node = stateField.get()
    object : Task.Backgroundable(project, message("json.file.modificator.write", path.fileName)) {
      override fun run(indicator: ProgressIndicator) {
        // Writes the value the state held when the task was queued, under fileLock.
        fileLock.withLock {
          saveNodeToFile(node)
        }
      }
    }.queue()
  }

  private fun String.getSafePath(): Path? {
    // Malformed path strings map to null, and null never equals the watched path.
    return runCatching { Path.of(this) }.getOrNull()
  }
}
