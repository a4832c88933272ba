// Stand-in for the kbeanie imagechooser library's ImageChooserListener (that library is not served
// by any registry): told the chosen image, or why none could be had. Called from the manager's
// worker thread, as in the library.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {

    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
