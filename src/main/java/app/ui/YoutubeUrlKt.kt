package app.ui

import android.net.Uri

/**
 * Extracts the video ID from a YouTube URL.
 * Supports formats like:
 * - https://www.youtube.com/watch?v=VIDEO_ID
 * - https://youtu.be/VIDEO_ID
 * - https://youtube.com/embed/VIDEO_ID
 */
fun String.extractVideoId(): String? =
    Uri.parse(this).getQueryParameter("v")
        ?: YOUTUBE_ID_PATTERN.find(this)?.value

/**
 * Builds the thumbnail URL for the YouTube video.
 * YouTube provides thumbnails at https://img.youtube.com/vi/VIDEO_ID/0.jpg
 */
fun String.toThumbnailUrl(): String? = extractVideoId()
    ?.let { "https://img.youtube.com/vi/$it/0.jpg" }

/**
 * The lookbehinds keep the prefix (v/, be/, ?v=, &v=, embed/) out of the match, so the value is
 * only the ID of word characters and hyphens.
 */
private val YOUTUBE_ID_PATTERN =
    Regex("((?<=([vV])/)|(?<=be/)|(?<=([?&])v=)|(?<=embed/))([\\w-]++)", RegexOption.IGNORE_CASE)
