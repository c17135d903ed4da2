package xi0

/**
 * A consultation's clinic as ff0's previews build it, by position: its id, its name (the fifth
 * value) and the values that tell no more than their type (`value2` is the second).
 */
data class ClinicModel(
    val id: Long,
    val value2: Any?,
    val value3: Any?,
    val value4: Any?,
    val name: String,
    val value6: Any?,
    val value7: List<Any>,
    val value8: Any?,
    val value9: Any?,
    val value10: Any?,
    val value11: Any?,
    val value12: Any?,
    val value13: Any?,
    val value14: Boolean,
    val value15: Boolean,
    val value16: Any?,
    val value17: Any?,
    val value18: Boolean,
    val value19: Any?,
    val value20: Any?,
    val value21: Any?,
    val value22: Any?,
    val value23: Any?,
    val value24: Any?,
    val value25: Any?,
    val value26: Any?,
    val value27: Any?,
    val value28: Any?,
    val value29: Any?,
    val value30: Any?,
    val value31: Any?,
    val value32: Any?,
    val value33: Any?,
)
