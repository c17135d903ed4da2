package e1

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePickerState

/** Material3's time picker state, under its minified name. */
@OptIn(ExperimentalMaterial3Api::class)
typealias c4_2 = TimePickerState
