package core

/** The app's drawables by name, under the name the company rows import. */
typealias DrawableRes = resources.DrawableRes
