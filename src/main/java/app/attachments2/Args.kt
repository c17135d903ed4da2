/*
 * Parcelable wrapper that carries a list of reply attachments through bundles.
 */
package app.attachments2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import viewmodel.ReplyAttachment

@Parcelize
data class Args(
    val list: List<ReplyAttachment>
) : Parcelable
