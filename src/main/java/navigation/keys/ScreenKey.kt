package navigation.keys

import android.os.Parcelable
import app.navigation.compose.toRoute
import kotlin.reflect.KClass

/** Names a screen by its destination class, so keys of one class are equal whatever the arguments. */
@JvmInline
value class ScreenKey<T : Parcelable>(val value: KClass<out T>)

/** The navigation route of the keyed screen. */
fun ScreenKey<*>.toRoute(): String = value.toRoute()
