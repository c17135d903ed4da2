package app.fragment.base

import android.content.Intent

/** Asks the system to pick a document of any type. */
fun documentPickerIntent(): Intent =
    Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
