package mvp

import logging.Loggable
import logging.createLogger
import presentation.BasePresenter
import processing.ActionProcessor

/** A presenter whose requests run in the [ActionProcessor], logging under its own name. */
abstract class ScreenOpened<V, R>(processor: ActionProcessor) :
    BasePresenter<V, R>(processor), Loggable by createLogger()
