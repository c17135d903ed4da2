package navigator

import android.app.Activity

/** A host activity that opens the doctor search through the app's destinations (not its own activity). */
interface ChatActivityInterface

/** A host activity whose tabs' toolbar lies over its screens, so they start below it. */
interface TabHost

/** Whether [activity] is a [TabHost]; the app's root puts its bar above the screens, so it is none. */
fun isInsideTabHost(activity: Activity?): Boolean = activity is TabHost
