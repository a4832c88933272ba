// Stand-in for the kbeanie imagechooser library's ChosenImage (that library is not served by any
// registry): the chosen image's file, copied into the manager's folder, and its thumbnail.
package com.kbeanie.imagechooser.api;

/**
 * Holds only two paths; the library's ChosenImage also gives a second, smaller thumbnail through
 * getFileThumbnailSmall.
 */
public class ChosenImage {

    private final String filePathOriginal;
    private final String fileThumbnail;

    ChosenImage(String filePathOriginal, String fileThumbnail) {
        this.filePathOriginal = filePathOriginal;
        this.fileThumbnail = fileThumbnail;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }

    /** The thumbnail file (at most 300 px on its longer side), or null when none was asked for. */
    public String getFileThumbnail() {
        return fileThumbnail;
    }
}
