package app.compat

import app.model.AppCompatibility
import me.ondoc.patient.data.RootEndpoints

/** Asks the server whether this version of the app may still be used. */
fun interface CheckAppCompatibility {
    suspend operator fun invoke(): AppCompatibility
}

class ServerAppCompatibility(
    private val endpoints: RootEndpoints,
    private val versionName: String,
) : CheckAppCompatibility {
    override suspend fun invoke(): AppCompatibility =
        AppCompatibility.fromStatus(endpoints.getAppStatus(versionName).status)
}
