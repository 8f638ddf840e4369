/*
 * Stores entries of type T as lines in files under one directory. append serializes each entry
 * onto its own line of an active file named baseName, opening it in append mode on first use and
 * flushing after each write. rotate closes that file and renames it to baseName-<millis>.json,
 * which turns it into a pending file. readPendingEntries and deletePendingFiles act only on those
 * pending files. readEntries reads every file whose name starts with baseName, the active one
 * included. getSize sums file lengths under the directory.
 */
package com.bugfender.sdk.storage;

import com.bugfender.sdk.internal.core.conversion.Converter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;

public class LogFileStore<T> {

    private final Converter<T, String> serializer;
    private final Converter<File, List<T>> reader;
    private File directory;
    private File currentFile;
    private String baseName;
    private PrintWriter writer;

    public LogFileStore(Converter<T, String> serializer, Converter<File, List<T>> reader, File directory, String baseName) {
        this.serializer = serializer;
        this.reader = reader;
        this.directory = directory;
        this.baseName = baseName;
    }

    /**
     * Recursively adds up the lengths of regular files; for a plain file it returns that file's
     * length.
     */
    private long sizeOf(File file) {
        if (file.isDirectory()) {
            long result = 0;
            File[] fileList = file.listFiles();
            for (File subFile : fileList) {
                result += subFile.isFile() ? subFile.length() : sizeOf(subFile);
            }
            return result;
        } else {
            return file.length();
        }
    }

    public List<T> readPendingEntries() {
        List<T> entries = new LinkedList<T>();

        // The trailing dash matches rotated files such as "logs-123.json" but not the active file
        // "logs".
        final String fileActiveFilter = baseName + "-";

        // A null directory yields an empty list.
        if (directory != null) {
            File[] fileList = directory.listFiles();
            for (File file : fileList) {
                if (file.getName().startsWith(fileActiveFilter)) {
                    entries.addAll(reader.convert(file));
                }
            }
        }

        return entries;
    }

    public boolean append(T entry) {
        try {
            // The file is opened on the first append. It is created if missing, else appended to.
            if (currentFile == null) { // New file if no current
                currentFile = new File(directory, baseName);
                writer = new PrintWriter(new FileOutputStream(currentFile, true));
            }
            // The writer stays open across calls until rotate; flushing here pushes each line to
            // the file before returning true.
            String serialized = serializer.convert(entry);
            writer.println(serialized);
            writer.flush();

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // False only when the active file cannot be opened; the file reference is already set,
            // so later calls skip reopening.
            return false;
        }
    }

    public List<T> readEntries() {
        List<T> entries = new LinkedList<T>();

        // Without the dash this matches the active file as well as rotated ones, so unsent current
        // entries are included.
        final String fileActiveFilter = baseName;

        if (directory != null) {
            File[] fileList = directory.listFiles();
            for (File file : fileList) {
                if (file.getName().startsWith(fileActiveFilter)) {
                    entries.addAll(reader.convert(file));
                }
            }
        }

        return entries;
    }

    /**
     * Closing first writes out any buffered data before the rename; returns false when no file has
     * been opened since the last successful rotation.
     */
    public boolean rotate() {
        if (writer != null) {
            writer.close();
        }

        if (currentFile != null) {
            // The millisecond suffix gives each rotation its own name, and the next append starts
            // a fresh active file.
            File rotatedFile = new File(directory, baseName + "-" + System.currentTimeMillis() + ".json");
            boolean success = currentFile.renameTo(rotatedFile);
            if (success) {
                currentFile = null;
                writer = null;
            }
            return success;
        } else {
            return false;
        }
    }

    public boolean deletePendingFiles() {
        final String fileActiveFilter = baseName + "-";
        // Every matching file is attempted even after a failure; the result is false if any single
        // deletion failed.
        boolean allDeleted = true;

        File[] fileList = directory.listFiles();
        for (File file : fileList) {
            if (file.getName().startsWith(fileActiveFilter)) {
                boolean success = file.delete();
                if (!success) {
                    allDeleted = false;
                }
            }
        }

        return allDeleted;
    }

    /**
     * Removes direct children only and ignores their individual results; the return value is
     * whether the directory itself was removed, which fails while anything remains inside it.
     */
    public boolean deleteDirectory() {
        // Delete all files inside
        File[] files = directory.listFiles();
        for (File file : files) {
            file.delete();
        }

        return directory.delete();
    }

    /**
     * Covers active, rotated and any other files, including those in subdirectories.
     */
    public long getSize() {
        return sizeOf(directory);
    }

    public File getDirectory() {
        return directory;
    }
}
