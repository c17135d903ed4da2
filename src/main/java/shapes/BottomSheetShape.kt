package shapes

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape

/** The shape of the app's modal sheets: Material's expanded sheet, rounded at the top. */
@Composable
fun bottomSheetShape(): Shape = BottomSheetDefaults.ExpandedShape
