/*
 * Draws a fixed red 10dp dot. It has no parameters, so the caller positions it. Its semantics give
 * accessibility services the description "New".
 */
package design.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/** The dot that marks something new. */
@Composable
fun EventNfBadge() {
    // The size is applied before the background, so the circular background fills exactly the 10dp
    // box.
    Box(Modifier.size(10.dp).background(Color(0xFFE53935), CircleShape).semantics { contentDescription = "New" })
}
