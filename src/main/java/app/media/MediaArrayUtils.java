/*
 * Groups small static media helpers: a byte-prefix check, widening of int arrays to long arrays,
 * thin wrappers over android.system.Os descriptor calls, and a wrapper that hands a
 * MediaDataSource to a MediaMetadataRetriever.
 */
package app.media;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;

public class MediaArrayUtils {

    /**
     * Returns false when either argument is null or the array is shorter than the pattern. An
     * empty pattern matches any non-null array.
     */
    public static boolean startsWith(byte[] array, byte[] pattern) {
        if (array == null || pattern == null) {
            return false;
        }
        if (array.length < pattern.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (array[i] != pattern[i]) {
                return false;
            }
        }
        return true;
    }

    public static long[] toLongArray(Object o) {
        if (o instanceof int[]) {
            int[] intArr = (int[]) o;
            long[] longs = new long[intArr.length];
            for (int i = 0; i < intArr.length; i++) {
                longs[i] = intArr[i];
            }
            return longs;
        }

        // A long array is returned as is, so a caller's changes reach the passed array. Any other
        // type, including null, yields null.
        if (o instanceof long[]) {
            return (long[]) o;
        }

        return null;
    }

    public static class FileDescriptorOps {

        /**
         * The duplicate is a separate descriptor that must be closed on its own.
         */
        public static FileDescriptor duplicate(FileDescriptor fd) throws ErrnoException {
            return Os.dup(fd);
        }

        public static void closeFd(FileDescriptor fd) throws ErrnoException {
            Os.close(fd);
        }

        public static long seek(FileDescriptor fd, long offset, int whence) throws ErrnoException {
            return Os.lseek(fd, offset, whence);
        }
    }

    public static class MediaRetrieverHelper {

        public static void applyDataSource(MediaMetadataRetriever retriever, MediaDataSource ds) {
            retriever.setDataSource(ds);
        }
    }
}
