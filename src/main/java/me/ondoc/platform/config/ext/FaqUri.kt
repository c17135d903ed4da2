package me.ondoc.platform.config.ext

import android.net.Uri
import me.ondoc.platform.config.JsonConfig

/** The questions-and-answers page of the patient panel, in [language]. */
fun JsonConfig.createFaqUri(language: String): Uri =
    Uri.parse(patientPanelUrl).buildUpon().appendPath("faq").appendQueryParameter("lng", language).build()
