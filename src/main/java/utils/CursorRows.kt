package utils

import android.database.Cursor

/**
 * The cursor's rows from its current position on; each element is the cursor moved to that row.
 */
fun Cursor.rows(): Sequence<Cursor> = generateSequence { if (moveToNext()) this else null }

/**
 * The string in the named column of the current row.
 */
fun Cursor.stringValue(column: String): String? = getString(getColumnIndexOrThrow(column))
