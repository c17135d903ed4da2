package repository

import me.ondoc.data.models.FileUploadTarget
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** The target as an upload's "target" part: its name. */
fun FileUploadTarget.toRequestBody(): RequestBody = name.toRequestBody("text/plain".toMediaType())
