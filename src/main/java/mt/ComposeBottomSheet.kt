package mt

typealias ComposeBottomSheet = common.ComposeBottomSheetDialogFragment
