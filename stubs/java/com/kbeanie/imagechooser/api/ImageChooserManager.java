// Stand-in for the kbeanie imagechooser library's ImageChooserManager (that library is not served
// by any registry). choose() starts the system picker (request 291) or the camera (request 294)
// for the fragment; submit() takes that result back: it copies the picked image (or takes the
// captured file) into the folder named at construction, makes a thumbnail when asked, and hands
// the files to the ImageChooserListener from a worker thread.
package com.kbeanie.imagechooser.api;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {

    private static final int REQUEST_PICK_PICTURE = 291;
    private static final int REQUEST_CAPTURE_PICTURE = 294;
    private static final int THUMBNAIL_SIZE = 300;

    private final Fragment fragment;
    private final int type;
    private final String folderName;
    private final boolean shouldCreateThumbnails;
    private ImageChooserListener listener;
    private String filePathOriginal;

    public ImageChooserManager(Fragment fragment, int type, String folderName, boolean shouldCreateThumbnails) {
        this.fragment = fragment;
        this.type = type;
        this.folderName = folderName;
        this.shouldCreateThumbnails = shouldCreateThumbnails;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /** Restores the file that a capture started before a restart writes to. */
    public void reinitialize(String path) {
        this.filePathOriginal = path;
    }

    /**
     * Starts the picker or the camera for this manager's request code; for the camera, returns
     * the path of the file it is asked to write (keep it for reinitialize).
     */
    public String choose() {
        Intent intent;
        if (type == REQUEST_PICK_PICTURE) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else if (type == REQUEST_CAPTURE_PICTURE) {
            File file = new File(folder(), "IMG_" + System.currentTimeMillis() + ".jpg");
            filePathOriginal = file.getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            throw new IllegalArgumentException("Cannot choose an image for chooser type " + type);
        }
        fragment.startActivityForResult(intent, type);
        return filePathOriginal;
    }

    /** Takes the result of the picker or camera started by choose(). */
    public void submit(int requestCode, Intent data) {
        if (requestCode != type) {
            error("onActivityResult requestCode is different from the type the chooser was initialized with.");
            return;
        }
        if (requestCode == REQUEST_PICK_PICTURE) {
            final Uri uri = data != null ? data.getData() : null;
            if (uri == null) {
                error("Image Uri was null!");
                return;
            }
            final Context context = fragment.getActivity().getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File copy = new File(folder(), "IMG_" + System.currentTimeMillis() + ".jpg");
                        try (InputStream in = context.getContentResolver().openInputStream(uri);
                             OutputStream out = new FileOutputStream(copy)) {
                            if (in == null) {
                                throw new IOException("Could not open " + uri);
                            }
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                        chosen(copy);
                    } catch (IOException | RuntimeException e) {
                        error(e.getMessage());
                    }
                }
            }, "ImageChooserManager").start();
        } else if (requestCode == REQUEST_CAPTURE_PICTURE) {
            final String path = filePathOriginal;
            if (path == null || !new File(path).exists()) {
                error("Captured image file not found: " + path);
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        chosen(new File(path));
                    } catch (IOException | RuntimeException e) {
                        error(e.getMessage());
                    }
                }
            }, "ImageChooserManager").start();
        }
    }

    private File folder() {
        Context context = fragment.getActivity().getApplicationContext();
        // The folder is made under the app's own files directory; the library's manager puts it
        // under the root of shared external storage.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File folder = new File(base, folderName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IllegalStateException("Could not create folder " + folder);
        }
        return folder;
    }

    private void chosen(File original) throws IOException {
        String thumbnail = null;
        // Only one thumbnail is made, at most 300 px on its longer side; the library's manager
        // makes two sizes.
        if (shouldCreateThumbnails) {
            thumbnail = thumbnailOf(original);
        }
        if (listener != null) {
            listener.onImageChosen(new ChosenImage(original.getAbsolutePath(), thumbnail));
        }
    }

    private String thumbnailOf(File original) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + original);
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= THUMBNAIL_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(original.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Could not decode " + original);
        }
        float scale = Math.min(1f, THUMBNAIL_SIZE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File file = new File(original.getParentFile(), "thumbnail_" + original.getName());
        try (OutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private void error(String reason) {
        if (listener != null) {
            listener.onError(reason);
        }
    }
}
