/*
 * Holds the content drawn inside the ESIA sign-in button: the ESIA icon, then a login label, laid
 * out in the button's row. Because it is a val on an object, the lambda is created once and shared
 * by every use.
 */
package app.esia.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.Tokens
import theme.body
import theme.color
import uikit.R

/**
 * The label sits 8dp after the icon and uses body typography with the colour from
 * Tokens.Palette.color() called with no arguments.
 */
object EsaiAuthSingletons {
    // Lambda #1
    val esiaAuthContent: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_esia),
            contentDescription = null,
        )
        Text(
            text = stringResource(R.string.esia_login),
            modifier = Modifier.padding(
                start = 8.dp
            ),
            style = Tokens.Typography.body(color = Tokens.Palette.color()),
        )
    }
}
