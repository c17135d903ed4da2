package me.ondoc.platform.config

import com.google.gson.annotations.SerializedName

/** A monitored health indicator type the config enables: the indicators the monitoring pages show. */
enum class MonitoringTypes {
    @SerializedName("pressure") PRESSURE,
    @SerializedName("temperature") TEMPERATURE,
    @SerializedName("sleep") SLEEP,
    @SerializedName("sugar") SUGAR,
    @SerializedName("heart_rate") HEART_RATE,
    @SerializedName("cholesterol") CHOLESTEROL,
    @SerializedName("height") HEIGHT,
    @SerializedName("weight") WEIGHT,
}
