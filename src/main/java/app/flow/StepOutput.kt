/*
 * Parcelable output a step produces, stored per step in the registry.
 */
package app.flow

import android.os.Parcelable

interface StepOutput : Parcelable
