// Stands in for the Lokalise SDK (com.lokalise.android:sdk, not served here): its wrapper would
// serve downloaded translations; this one leaves the context's own resources in place.
package com.lokalise.sdk

import android.content.Context

object LokaliseContextWrapper {
    fun wrap(base: Context): Context = base
}
