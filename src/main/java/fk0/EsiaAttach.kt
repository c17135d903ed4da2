package fk0

/** The state-services sign-in link models, imported here under this package. */
typealias EsiaAttachLink = oauth.EsiaAttachLink

typealias EsiaAttachRequest = oauth.EsiaAttachRequest
