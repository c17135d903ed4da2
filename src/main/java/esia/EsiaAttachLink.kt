package esia

/** The state-services sign-in link, imported here under this package. */
typealias EsiaAttachLink = oauth.EsiaAttachLink
