package network

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.time.ZonedDateTime

/** The server's dates with a zone, as ISO-8601 text (registered null-safe). */
class ZonedDateTimeAdapter : TypeAdapter<ZonedDateTime>() {
    override fun write(out: JsonWriter, value: ZonedDateTime) {
        out.value(value.toString())
    }

    override fun read(reader: JsonReader): ZonedDateTime = ZonedDateTime.parse(reader.nextString())
}
