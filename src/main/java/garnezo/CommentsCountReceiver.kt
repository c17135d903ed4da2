package garnezo

import hr0.Taggable

/**
 * Setting the data id on this receiver triggers a comments count request.
 */
interface CommentsCountReceiver<View : CommentsCountView> : Taggable<View>, MedDataIdSetter

/** The comment count's presenter, as the details' presenters hold it. */
typealias CommentsCountReceiverDelegate<View> = CommentsCountPresenter<View>
