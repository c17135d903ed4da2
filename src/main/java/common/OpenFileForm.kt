package common

import android.content.Context
import androidx.annotation.StringRes
import java.io.File
import app.fragment.base.openFileWithChooser as baseOpenFileWithChooser

/** Opens [file] in an app the user picks (app.fragment.base's, under this package). */
fun Context.openFileWithChooser(file: File, fileProviderAuthority: String, @StringRes title: Int) = baseOpenFileWithChooser(file, fileProviderAuthority, title)
