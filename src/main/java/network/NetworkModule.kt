package network

import android.content.Context
import android.content.pm.PackageManager
import buildconfig.AppBuildConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.time.ZonedDateTime
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Name of the setting that points the API client at another server (system property or manifest meta-data). */
const val BASE_URL_SETTING = "api.base_url"

/**
 * The API client: Gson, OkHttp and the Retrofit that the endpoint modules create their endpoints from.
 * The server address is the system property [BASE_URL_SETTING], else the manifest meta-data of that
 * name, else the build config's serverUrl.
 */
val networkModule = module {
    single { GsonBuilder().registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeAdapter().nullSafe()).create() }
    single {
        OkHttpClient.Builder()
            .addInterceptor(AuthTokenInterceptor(get()))
            .addNetworkInterceptor(get<SessionClosedInterceptor>())
            .build()
    }
    single {
        ApiBaseUrl(
            System.getProperty(BASE_URL_SETTING)
                ?: manifestBaseUrl(androidContext())
                ?: get<AppBuildConfig>().serverUrl
        )
    }
    single {
        Retrofit.Builder()
            .baseUrl(get<ApiBaseUrl>().value.trimEnd('/') + "/")
            .client(get())
            .addConverterFactory(GsonConverterFactory.create(get()))
            .addCallAdapterFactory(RefusalCallAdapterFactory)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}

private fun manifestBaseUrl(context: Context): String? =
    context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.getString(BASE_URL_SETTING)
