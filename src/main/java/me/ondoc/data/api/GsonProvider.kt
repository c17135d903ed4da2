package me.ondoc.data.api

import com.google.gson.Gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The API client's Gson (network.networkModule), for code that parses outside the client. */
object GsonProvider : KoinComponent {
    fun getGson(): Gson = get()

    /** As [getGson]. */
    fun gson(): Gson = getGson()
}
