package hv0

/** A picked file that could not be read; [code] tells the case (1550: reading it failed). */
class FileLoadException(val code: Int) : Exception("File load failed ($code)")
