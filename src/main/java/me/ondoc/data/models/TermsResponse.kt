package me.ondoc.data.models

import terms.TermsModel

/** The terms the user has yet to accept; null when there are none. */
data class TermsResponse(val terms: TermsModel?)
