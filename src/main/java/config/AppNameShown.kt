package config

/** The app's name is named in texts (the medical card's card says where the card is kept). */
fun isAppNameShown(): Boolean = true
