package e1

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/** Minified name of Material3's SheetState. */
@OptIn(ExperimentalMaterial3Api::class)
typealias a3_2 = SheetState
