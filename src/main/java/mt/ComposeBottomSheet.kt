package mt

/** A bottom sheet drawn by Compose, under the name the sheets give it. */
typealias ComposeBottomSheet = common.ComposeBottomSheetDialogFragment
