package h6

import androidx.navigation.NavHostController

/** Minified name of Navigation's NavHostController. */
typealias n_2 = NavHostController
