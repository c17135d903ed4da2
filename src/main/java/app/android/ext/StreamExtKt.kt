/*
 * Reads the stream to its end in 4096-byte chunks into one array and leaves the stream open for
 * the caller to close.
 */
package app.android.ext

import java.io.ByteArrayOutputStream
import java.io.InputStream

fun InputStream.readBytes(): ByteArray {
  val bufferSize = 4096
  val buffer = ByteArray(bufferSize)

  val outStream = ByteArrayOutputStream()
  var num = read(buffer)
  while (num != -1) {
    outStream.write(buffer, 0, num)
    num = read(buffer)
  }

  val data = outStream.toByteArray()

  return data
}
