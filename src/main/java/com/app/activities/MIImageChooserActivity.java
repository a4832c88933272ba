/*
 * Lets the user take one image from the gallery or the camera and returns its original file path
 * to the caller. onCreate asks Permission which of the camera and storage permissions are still
 * missing. If none are missing, or the API level is below 23, it shows the Gallery/Camera chooser;
 * otherwise it requests them. respondToCameraImage then turns the answers into a PermissionPojo
 * that selects the chooser, a one-permission confirmation or a prompt to open settings. Picking
 * goes through the multipicker library's ImagePicker or CameraImagePicker. onActivityResult feeds
 * the returned data to the matching picker, whose callback onImagesChosen sets the result and
 * finishes. pickerPath survives re-creation so a camera result can still be processed.
 */
package com.app.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MIImageChooserActivity extends AppCompatActivity implements ImagePickerCallback {

    private ImagePicker imagePicker;
    private CameraImagePicker cameraPicker;

    /**
     * Extra key under which onImagesChosen returns the chosen image's original path.
     */
    public static final String KEY_OF_URI = "KEY_OF_URI";
    /**
     * Path returned by CameraImagePicker.pickImage. It is saved in onSaveInstanceState and
     * restored so a re-created activity can reinitialize the camera picker with it.
     */
    private String pickerPath = "";

    public static final int REGISTER_CAMERA_ACTION = 502;
    /**
     * Passed to setResult as the result code on success, so a caller checks resultCode 150
     * together with KEY_OF_URI.
     */
    public static final int REQUEST_CODE = 150;
    /**
     * Request code for the runtime permission request; onRequestPermissionsResult reacts only to
     * this code.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 501;
    public static final int IMAGE_COMPRESSION_IN_PERCENTAGE = 10;

    /**
     * Order matters: showCameraDialog maps item 0 to the gallery picker and item 1 to the camera.
     */
    String[] choose_options = {"Gallery", "Camera"};

    String cameraContinue, storageContinue, denyMessage;

    {

        // Each message matches one branch of respondToCameraImage: cameraContinue when only camera
        // is granted, storageContinue when only storage is granted, denyMessage when both are
        // denied.
        cameraContinue = "Your Storage permission is denied for this app. Do you want to continue with Camera Permission?";
        storageContinue = "Your Camera permission is denied for this app. Do you want to continue with Storage Permission?";
        denyMessage = "Your Camera and Storage permissions are denied for this app. Need to do allow from settings.";

    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        askPermission();

    }

    /*****Receive needed permission status for Captured and Choose Image from Camera and Gallery*****/
    public void askPermission() {

        // Below API 23 permissions are granted at install time, so the chooser is shown at once.
        if (Build.VERSION.SDK_INT >= 23) {

            // Holds only permissions not yet granted; for example, with CAMERA granted and storage
            // not, it holds READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE.
            ArrayList<String> permissionRequest = Permission.getInstance().checkPermission(this);

            String[] permissions = new String[permissionRequest.size()];
            permissions = permissionRequest.toArray(permissions);

            if (permissions.length > 0) {
                // The same request is made whether or not a rationale would be shown; the answer
                // arrives in onRequestPermissionsResult under MY_PERMISSIONS_REQUEST_CAMERA.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
                        (
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        )
                ) {
                    requestPermissions(permissions, MY_PERMISSIONS_REQUEST_CAMERA);

                } else {
                    requestPermissions(permissions, MY_PERMISSIONS_REQUEST_CAMERA);
                }
            } else {
                // Nothing left to ask for, so the user can choose a source right away.
                showCameraDialog();
            }
        } else {
            showCameraDialog();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // pickerPath is restored here so onActivityResult can rebuild the camera picker after the
        // activity was re-created.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("picker_path")) {
                pickerPath = savedInstanceState.getString("picker_path");
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Other request codes are ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                respondToCameraImage(requestCode, permissions, grantResults);
                break;
        }
    }


    /*****After detection of Camera and Storage permission, respond on it for*****/
    /**
     * 1. Show Chooser Dialog to User for selecting Image from camera or Gallery<br>
     * 2. Asking to User for Storage Permissions<br>
     * 3. Asking to User for camera permission<br>
     * 4. Msg for user that Let's go to the app info and allow the permissions manually
     **/

    public void respondToCameraImage(int requestCode, String[] permissions, int[] grantResults) {

        // Flags are derived from the request and its answers; a permission that was never
        // requested counts as granted.
        PermissionPojo permissionManager = setPermissionFlagsForImages(permissions, grantResults, this);

        if (permissionManager.isRead() && permissionManager.isCamera()) {
            showCameraDialog();
        } else if (!permissionManager.isRead() && permissionManager.isCamera()) {
            // Only one source is usable, so the user confirms before the activity goes straight to
            // that source.
            showOnePermissionDialog(cameraContinue, requestCode, permissions, grantResults);
        } else if (permissionManager.isRead() && !permissionManager.isCamera()) {
            showOnePermissionDialog(storageContinue, requestCode, permissions, grantResults);
        } else if (!permissionManager.isRead() && !permissionManager.isCamera()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(denyMessage)
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent();
                            // Opens the app details screen in system settings, where the user can
                            // allow the permissions by hand; this activity then finishes.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", "com.app.bhojdeals", null);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling ends the activity without setting a result.
                            dialog.dismiss();
                            finish();
                        }
                    });
            builder.create().show();
        }

    }


    /*****Finds the relevant permissions for the app<br> and set its coressponding flags
     * @return Pojo that returns boolean values for Camera , Read , Write permissions
     ****/
    public PermissionPojo setPermissionFlagsForImages(String[] permissions, int[] grantResults, Activity activity) {

        PermissionPojo permissionResult = new PermissionPojo();

        // Arrays.toString(permissions).contains first checks whether a permission was requested at
        // all. If it was not, Permission left it out because it was already granted, and the flag
        // is set true. For example, a request for READ and WRITE that was granted gives camera
        // true from the else branch, and read and write true from the granted storage entries.
        for (int i = 0; i < permissions.length; i++) {
            if (Arrays.toString(permissions).contains(Manifest.permission.CAMERA)) {
                if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionResult.setCamera(true);
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        permissionResult.setCamera(false);
                    }
                }
            } else {
                permissionResult.setCamera(true);
            }

            if (Arrays.toString(permissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // READ and WRITE are treated as one storage permission, so a granted entry for
                // either sets both read and write.
                if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionResult.setRead(true);
                        permissionResult.setWrite(true);
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        permissionResult.setRead(false);
                        permissionResult.setWrite(false);
                    }
                }
            } else {
                permissionResult.setRead(true);
                permissionResult.setWrite(true);
            }
        }

        return permissionResult;
    }


    /*****If permission is partially allowed or denied, then it ask for the user decision confirmation.******/
    public void showOnePermissionDialog(String continueWith, int requestCode, String[] permissions, int[] grantResults) {

        AlertDialog.Builder onlyCameraBuilder = new AlertDialog.Builder(this);

        onlyCameraBuilder.setTitle("Permission");
        onlyCameraBuilder.setMessage(continueWith);
        // The dialog can't be dismissed with back or an outside tap, so the user must pick Yes or
        // Cancel.
        onlyCameraBuilder.setCancelable(false);

        onlyCameraBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The flags are recomputed from the same arrays to launch the one permitted
                // source: camera only leads to takePicture, storage only to the gallery.
                PermissionPojo permissionManager = setPermissionFlagsForImages(permissions, grantResults, MIImageChooserActivity.this);

                if (!permissionManager.isRead() && permissionManager.isCamera()) {
                    takePicture();
                } else if (permissionManager.isRead() && !permissionManager.isCamera()) {
                    pickImageSingle();
                }
            }
        });

        onlyCameraBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining ends the activity without setting a result.
                finish();
            }
        });
        onlyCameraBuilder.show();

    }


    /*****If permission is granted to both Camera and Storage then show this dialog.******/
    public void showCameraDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Choose Option")
                .setItems(choose_options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                pickImageSingle();
                                dialog.dismiss();
                            }
                            break;
                            case 1: {
                                takePicture();
                                dialog.dismiss();
                            }
                            break;
                        }
                    }
                });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        // Covers dismissal by back or an outside tap, so the activity also finishes then instead
        // of staying open with nothing shown.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        builder.show();

    }

    /*****Select Single image from Gallery which calls after Gallery Option selected by user****/
    public void pickImageSingle() {

        imagePicker = new ImagePicker(this);
        // With metadata and thumbnails enabled, the picked image is reported through
        // onImagesChosen on this activity.
        imagePicker.shouldGenerateMetadata(true);
        imagePicker.shouldGenerateThumbnails(true);
        imagePicker.setImagePickerCallback(this);
        imagePicker.pickImage();

    }

    /*****Select Multi Images from Gallery*****/
    public void pickImageMultiple() {
        imagePicker = new ImagePicker(this);
        imagePicker.setImagePickerCallback(this);
        // Several images can be picked here, but onImagesChosen returns only the first of them.
        imagePicker.allowMultiple();
        imagePicker.pickImage();
    }

    /*****Take Picture from Camera which calls after Camera Option selected by user*****/
    public void takePicture() {
        cameraPicker = new CameraImagePicker(this);
        cameraPicker.shouldGenerateMetadata(true);
        cameraPicker.shouldGenerateThumbnails(true);
        cameraPicker.setImagePickerCallback(this);
        // The returned path is where the camera writes the photo; it is kept so a rebuilt picker
        // can find the file.
        pickerPath = cameraPicker.pickImage();
    }


    /*****After Picture form Camera or Gallery, get the result from here*****/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a user backing out of the gallery or camera, ends the
        // activity.
        if (resultCode == RESULT_OK) {
            // request codes used by the image picker library for gallery and camera
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                // After re-creation the pickers are null, so a new one is built to take the
                // result, with this activity set again as its callback.
                if (imagePicker == null) {
                    // A re-created activity has null pickers, so a fresh picker is built with this
                    // activity set again as its callback.
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
            } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                if (cameraPicker == null) {
                    cameraPicker = new CameraImagePicker(this);
                    cameraPicker.setImagePickerCallback(this);
                    // reinitialize passes the saved output path so the new picker knows which file
                    // the camera wrote.
                    cameraPicker.reinitialize(pickerPath);
                }
                cameraPicker.submit(data);
            }
        } else {
            finish();
        }
    }


    /*****After user picked images from Camera or Gallery*****/

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        Intent intent = new Intent();
        // Only the first chosen image is returned, as the path of its original file.
        intent.putExtra(KEY_OF_URI, list.get(0).getOriginalPath());
        setResult(REQUEST_CODE, intent);
        finish();

    }


    @Override
    public void onError(String s) {
        // On an error the message is shown as a toast and the activity stays open.
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the camera output path so onRestoreInstanceState can bring it back after
        // re-creation.
        outState.putString("picker_path", pickerPath);
        super.onSaveInstanceState(outState);
    }


}
