/*
 * Colour lookup and FileProvider URIs as plain context helpers.
 */
package app.android.ext

import android.content.Context
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File

fun Context.getCompatColor(resId: Int): Int = ContextCompat.getColor(this, resId)

/**
 * Throws IllegalArgumentException when the file lies outside the provider's configured paths.
 */
fun fileProviderUri(context: Context, authority: String, file: File): Uri =
    FileProvider.getUriForFile(context, authority, file)
