/*
 * Holds row-slot lambdas as vals on an object, so each is created once and every caller gets the
 * same instance. Three slots draw nothing. The other two draw the delete icon, centred vertically
 * in the row, and have identical bodies.
 */
package app.doctor.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import uikit.R

/**
 * Each value is a RowScope extension, which is what lets the icon slots call Modifier.align with a
 * vertical alignment.
 */
object DoctorSpecializationsSingletons {
    // Lambda #1
    val emptyLeadingContent: @Composable RowScope.() -> Unit = {
    }

    // Lambda #2
    val emptyBlockContent: @Composable RowScope.() -> Unit = {
    }

    // Lambda #3
    val emptyTrailingContent: @Composable RowScope.() -> Unit = {
    }

    // Lambda #4
    val deleteIcon: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.uikit_ic_delete),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically),
        )
    }

    // Lambda #5
    val secondaryDeleteIcon: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.uikit_ic_delete),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically),
        )
    }
}
