/*
 * Lists which of the camera, read-storage and write-storage permissions a context does not yet
 * hold, for MIImageChooserActivity to request. One shared instance is created lazily by
 * getInstance, and at API 23 and above each call builds a new permissionsToAsk list.
 */
package com.app.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * Common Permission Class
 *
 * Handle all related permission logic here
 *
 */

class Permission {

    static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    ArrayList<String> permissionsToAsk;
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static Permission mPermission = null;

    private Permission() {
    }

    public static Permission getInstance() {
        if (mPermission == null) {
            mPermission = new Permission();
        }
        return mPermission;

    }

    /*****Check permission<br> for Take Picture from Camera and Choose Image from Camera and Gallery
     * @return<br/> permissions that are not granted yet
     ****/
    public ArrayList<String> checkPermission(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            permissionsToAsk = new ArrayList<>();

            // Entries are added in the order CAMERA, READ, WRITE; with all three missing, the list
            // holds all three in that order.
            if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsToAsk.add(Manifest.permission.CAMERA);
            }

            if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsToAsk.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsToAsk.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        return permissionsToAsk;
    }
}
