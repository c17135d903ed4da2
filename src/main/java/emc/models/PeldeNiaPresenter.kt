package emc.models

/** The patient's answer to an appointment's intent check, sent as it is. */
class PeldeNiaPresenter
