package feedmodel

import doctors.DoctorCatalog

/*
 * The rows of a doctors list shown in the feed (app.chat.reducers' DoctorsListReducer): the list's
 * header, a doctor, and the space that closes the list once it is trimmed to its doctors.
 */

data object DoctorsListHeader : FeedItem

data class DoctorsListDoctor(val doctor: DoctorCatalog.DoctorCatalogEntry.DoctorInfo) : FeedItem

data object DoctorsListSpacer : FeedItem
