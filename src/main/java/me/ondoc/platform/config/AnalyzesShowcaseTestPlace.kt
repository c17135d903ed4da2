package me.ondoc.platform.config

/** Where the analyses showcase lets tests be taken; the code names no entry yet. */
enum class AnalyzesShowcaseTestPlace
