/*
 * Checks and overwrites files so that their bytes are zeroed before a later delete;
 * isEligibleForShred tells callers which paths shredFile can act on.
 */
package com.lanlevio.boost.clean.common.util;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Shredding of files before JunkCleaner deletes them with the recycle bin on.
 */
public final class FileUtils {

    /**
     * Only an existing regular file that can be written is shredded.
     */
    public static boolean isEligibleForShred(String path) {
        File file = new File(path);
        return file.isFile() && file.canWrite();
    }

    /**
     * Overwrites the whole file with zeros, so its old content is gone before the delete.
     */
    public static void shredFile(Context context, String path) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "rw");
            byte[] zeros = new byte[65536];
            // Writes 64 KB blocks until the original length is covered. A 100000-byte file gets
            // one 65536-byte write and one 34464-byte write, so its length stays the same.
            for (long left = file.length(); left > 0; left -= zeros.length) {
                file.write(zeros, 0, (int) Math.min(left, zeros.length));
            }
            file.getFD().sync();
            file.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
