/*
 * Small numeric helpers: 2.0f prints as "2", and 2.5f as "2.5".
 */
package app.android.ext

fun Long.negateIfPositive(): Long {
  return if (this > 0) -this else this
}


fun Float.floatToString(): String {
  val i = toInt()
  return if (this == i.toFloat()) i.toString() else toString()
}
