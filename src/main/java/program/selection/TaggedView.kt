/*
 * Presenter contract for views that are ProgramViews; ProgramPresenter implements it.
 */
package program.selection

import mvp.Presenter

interface TaggedView<View : ProgramView> : Presenter<View>
