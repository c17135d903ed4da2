/*
 * Lists a directory's entries matching a glob and closes the stream afterward.
 */
package files

import java.nio.file.Files
import java.nio.file.Path

fun Path.globPaths(glob: String = "*"): List<Path> =
        Files.newDirectoryStream(this, glob).use { it.toList() }
