/*
 * Reads optional typed values from a Gson JsonObject and returns null when a field is absent. The
 * scalar getters also return null when the field is not a JSON primitive, which they check through
 * hasValue. The list getters only check that the field is present, then deserialize it with the
 * shared Gson instance into Realm lists using the cached type tokens.
 */
package me.ondoc.util

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.realm.RealmList
import java.lang.reflect.Type
import me.ondoc.data.api.GsonProvider

object PrimitiveParser {

    /**
     * The anonymous TypeToken subclasses keep the RealmList element type, which a plain class
     * literal would erase.
     */
    val STRING_LIST_TYPE: Type = object : TypeToken<RealmList<String>>() {}.type
    val INT_LIST_TYPE: Type = object : TypeToken<RealmList<Int>>() {}.type

    fun hasValue(jsonObject: JsonObject, field: String): Boolean {
        return jsonObject.has(field) && jsonObject.get(field).isJsonPrimitive
    }

    fun getBoolean(jsonObject: JsonObject, field: String): Boolean? {
        return if (hasValue(jsonObject, field)) jsonObject.getAsJsonPrimitive(field).asBoolean else null
    }

    fun getInt(jsonObject: JsonObject, field: String): Int? {
        // Gson converts numeric strings too: for example, a field holding "5" returns 5.
        return if (hasValue(jsonObject, field)) jsonObject.getAsJsonPrimitive(field).asInt else null
    }

    fun getLong(jsonObject: JsonObject, field: String): Long? {
        return if (hasValue(jsonObject, field)) jsonObject.getAsJsonPrimitive(field).asLong else null
    }

    fun getIntList(jsonObject: JsonObject, field: String): RealmList<Int>? {
        return if (jsonObject.has(field)) GsonProvider.getGson().fromJson(jsonObject.get(field), INT_LIST_TYPE) else null
    }

    fun getStringList(jsonObject: JsonObject, field: String): RealmList<String>? {
        return if (jsonObject.has(field)) GsonProvider.getGson().fromJson(jsonObject.get(field), STRING_LIST_TYPE) else null
    }

    fun getString(jsonObject: JsonObject, field: String): String? {
        return if (hasValue(jsonObject, field)) jsonObject.getAsJsonPrimitive(field).asString else null
    }
}
