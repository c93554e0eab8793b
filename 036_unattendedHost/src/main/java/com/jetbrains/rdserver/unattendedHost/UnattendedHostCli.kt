package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import org.apache.commons.cli.HelpFormatter
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options
import java.io.PrintWriter
import java.io.StringWriter

/** The options of the unattended host's command line: -p <port> and -l <listen address>. */
fun buildNoLobbyStarterCliOptions(): Options = Options()
  .addOption(Option.builder("p").hasArg().argName("port").desc("port to listen on for clients").build())
  .addOption(Option.builder("l").hasArg().argName("address").desc("address to listen on for clients").build())

/** Prints [message] and the usage of [options]; the result tells the program to exit with an error. */
fun printHelpAndExitWithError(message: String, options: Options): CliResult {
  val out = StringWriter()
  PrintWriter(out).use {
    HelpFormatter().printHelp(it, 100, "<command> [options] [project path] [project in dev config path]", message, options, 2, 4, null)
  }
  print(out)
  return CliResult(1, message)
}

/** Prints the links by which a client joins this host, and the notes on how they were made. */
fun prettyPrintLinks(tcpLink: String, httpLink: String?, gatewayLink: String?, errors: List<String>) {
  val lines = buildList {
    add("Join link (direct): $tcpLink")
    httpLink?.let { add("Join link (web): $it") }
    gatewayLink?.let { add("Join link (client): $it") }
    errors.forEach { add("Note: $it") }
  }
  val width = lines.maxOf { it.length }
  println("*".repeat(width + 4))
  lines.forEach { println("* ${it.padEnd(width)} *") }
  println("*".repeat(width + 4))
}

/** The address at which an ssh client reached this machine: the server address in SSH_CONNECTION. */
fun getSshHostAddress(): String {
  val connection = System.getenv("SSH_CONNECTION") ?: throw IllegalStateException("SSH_CONNECTION is not set")
  return connection.trim().split(Regex("\\s+")).getOrNull(2)
         ?: throw IllegalStateException("SSH_CONNECTION holds no server address: $connection")
}

/** The name of the user that runs the program. */
fun getUserName(): String =
  System.getProperty("user.name")?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("the user name is not known")
