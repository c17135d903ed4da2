package wt

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The buttons of the clinic profile's sections. */
object ButtonKt {
    /** A button that shows [phone] and calls it when tapped. */
    @Composable
    fun PhoneButton(colors: theme.EventColors, phone: String, onClick: () -> Unit) {
        OutlinedButton(
            onClick = onClick,
            modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = colors.content),
        ) { Text(phone) }
    }
}
