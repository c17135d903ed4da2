package authflow

/** Which terms to show, imported here under this name. */
typealias UserTermsState = auth.flow.TermsType
