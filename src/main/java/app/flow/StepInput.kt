/*
 * Parcelable input handed along with a step that the user must handle.
 */
package app.flow

import android.os.Parcelable

interface StepInput : Parcelable
