/*
 * Null-preserving text helpers that trim input and uppercase leading letters.
 */
package app.android.ext

fun CharSequence?.capitalize(): CharSequence? {
  if (this == null) {
    return null
  }
  val trimmed = trim()
  val chars = CharArray(trimmed.length) { trimmed[it] }
  if (trimmed.length > 0) {
    chars[0] = chars[0].uppercaseChar()
  }
  return chars.joinTo(StringBuilder(), separator = "")
}


fun CharSequence?.capitalizeWords(): CharSequence? {
  // Splits on single spaces, so a run of spaces yields empty words that pass through unchanged: "a
  // b" gives "A  B".
  return this?.trim()?.split(" ")?.map {
    it.capitalize()
  }?.joinTo(StringBuilder(), separator = " ")
}


fun CharSequence?.prefixWith(prefix: CharSequence): CharSequence? {
  return this?.let { "$prefix$it" }
}
