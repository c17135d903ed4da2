/*
 * Defines the string keys of filter diff maps, the HashMap<String, Any> values that carry filter
 * changes from views and QuickFilterMapper to the presenters, with typed readers and chaining
 * writers. Readers cast with as T?, so an absent key gives null but a value of another type throws
 * ClassCastException. Writers put the value and return the same map, so HashMap<String,
 * Any>().putQuery("a").putNearby(true) gives one map with two keys.
 */
package app.search

import me.ondoc.data.models.filters.SpecializationGroup

const val SEARCH_FILTER_TAG_SPECIALIZATION = "search_filter_tag::specialization"
const val SEARCH_FILTER_TAG_TYPE = "search_filter_tag::type"
const val SEARCH_FILTER_TAG_MED_SEARCH = "search_filter_tag::isMedSearch"
const val SEARCH_FILTER_TAG_NEARBY = "search_filter_tag::nearby"
const val SEARCH_FILTER_TAG_QUERY = "search_filter_tag::query"
const val SEARCH_FILTER_TAG_PROGRAM_ID ="search_filter_tag::programId"
const val SEARCH_FILTER_TAG_ROUND_THE_CLOCK ="search_filter_tag::round_the_clock"
const val SEARCH_FILTER_TAG_EMERGENCY_ROOM ="search_filter_tag::emergency_room"
const val SEARCH_FILTER_TAG_ADULT_PATIENTS ="search_filter_tag::adult_patients"
const val SEARCH_FILTER_TAG_CHAT_CONSULTATION ="search_filter_tag::chat_consultation"
const val SEARCH_FILTER_TAG_VIDEO_CONSULTATION ="search_filter_tag::video_consultation"
const val SEARCH_FILTER_TAG_APPOINTMENT_CONSULTATION ="search_filter_tag::appointment_consultation"
const val SEARCH_FILTER_TAG_HOME_CALL ="search_filter_tag::home_call"

/**
 * The value must be a boxed Long: an Int under this key, such as 5 rather than 5L, fails the cast.
 */
fun HashMap<String, Any>.getProgramId(): Long? = get(SEARCH_FILTER_TAG_PROGRAM_ID) as Long?

fun HashMap<String, Any>.getQuery(): String? = get(SEARCH_FILTER_TAG_QUERY) as String?

fun HashMap<String, Any>.getSpecialization(): SpecializationGroup? = get(SEARCH_FILTER_TAG_SPECIALIZATION) as SpecializationGroup?

fun HashMap<String, Any>.getType(): String? = get(SEARCH_FILTER_TAG_TYPE) as String?

fun HashMap<String, Any>.isMedSearch(): Boolean? = get(SEARCH_FILTER_TAG_MED_SEARCH) as Boolean?

fun HashMap<String, Any>.putNearby(value: Boolean): HashMap<String, Any> {
	put(SEARCH_FILTER_TAG_NEARBY, value)
	return this
}

fun HashMap<String, Any>.putQuery(value: String): HashMap<String, Any> {
	put(SEARCH_FILTER_TAG_QUERY, value)
	return this
}

/**
 * FilterSearchPresenter.applyDiffToFilter reads this; true there also clears city and subways.
 */
fun HashMap<String, Any>.isNearby(): Boolean? = get(SEARCH_FILTER_TAG_NEARBY) as Boolean?

fun HashMap<String, Any>.isRoundTheClock(): Boolean? = get(SEARCH_FILTER_TAG_ROUND_THE_CLOCK) as Boolean?

fun HashMap<String, Any>.isEmergencyRoom(): Boolean? = get(SEARCH_FILTER_TAG_EMERGENCY_ROOM) as Boolean?

fun HashMap<String, Any>.isAdultPatients(): Boolean? = get(SEARCH_FILTER_TAG_ADULT_PATIENTS) as Boolean?

fun HashMap<String, Any>.isChatConsultation(): Boolean? = get(SEARCH_FILTER_TAG_CHAT_CONSULTATION) as Boolean?

fun HashMap<String, Any>.isVideoConsultation(): Boolean? = get(SEARCH_FILTER_TAG_VIDEO_CONSULTATION) as Boolean?

fun HashMap<String, Any>.isAppointmentConsultation(): Boolean? = get(SEARCH_FILTER_TAG_APPOINTMENT_CONSULTATION) as Boolean?

fun HashMap<String, Any>.isHomeCall(): Boolean? = get(SEARCH_FILTER_TAG_HOME_CALL) as Boolean?

fun HashMap<String, Any>.putAppointmentConsultation(value: Boolean): HashMap<String, Any> {
	// Specialization, type, med search, program id, emergency room and adult patients have readers
	// here but no writer.
	put(SEARCH_FILTER_TAG_APPOINTMENT_CONSULTATION, value)
	return this
}

fun HashMap<String, Any>.putChatConsultation(value: Boolean): HashMap<String, Any> {
	put(SEARCH_FILTER_TAG_CHAT_CONSULTATION, value)
	return this
}

fun HashMap<String, Any>.putHomeCall(value: Boolean): HashMap<String, Any> {
	put(SEARCH_FILTER_TAG_HOME_CALL, value)
	return this
}

fun HashMap<String, Any>.putRoundTheClock(value: Boolean): HashMap<String, Any> {
	put(SEARCH_FILTER_TAG_ROUND_THE_CLOCK, value)
	return this
}

fun HashMap<String, Any>.putVideoConsultation(value: Boolean): HashMap<String, Any> {
	put(SEARCH_FILTER_TAG_VIDEO_CONSULTATION, value)
	return this
}

/**
 * True when the map holds at least one key; SearchPresenter.onFilterDiff uses it to mark filters
 * changed.
 */
fun HashMap<String, Any>.isNotEmpty(): Boolean = !isEmpty()

fun HashMap<String, Any>.alwaysFalse(): Boolean = false
