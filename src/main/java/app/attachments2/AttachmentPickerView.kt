/*
 * Lets a host fragment drive attachment picking: it forwards permission and activity results, each
 * returning whether it handled them, saves and restores state, and starts the gallery, camera or
 * document flows.
 */
package app.attachments2

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.common.Destroyable2
import java.io.File

interface AttachmentPickerView : Destroyable2 {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
    fun requestCameraPermission()
    fun restoreState(savedState: Bundle?)
    fun openGallery()
    fun saveState(outState: Bundle)
    fun pickDocument()

    /**
     * photosDir is lazy, so the directory is resolved only when a camera capture first asks for
     * it.
     */
    class Args(
            val fragment: Fragment,
            val photosDir: Lazy<File?>,
            val callbacks: ImageResultCallbacks)
}
