/*
 * Gathers adapter, doctor, clinic feed and profile callbacks into one type, with Long as the
 * adapter callbacks' type argument.
 */
package app.clinic.feed

import recycler.AdapterCallbacks

interface FeedCallbacks : AdapterCallbacks<Long>, DoctorActionCallbacks, ClinicFeedCallbacks, ProfileCallbacks
