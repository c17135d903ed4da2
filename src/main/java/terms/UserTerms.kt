package terms

/** The user agreement's terms under the name the auth use cases give them. */
typealias UserTerms = TermsModel
