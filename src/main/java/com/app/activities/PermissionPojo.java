/*
 * Plain mutable holder of three permission flags; each is false until its setter runs, so a flag
 * that was never set reads as not granted.
 */
package com.app.activities;

/**
 * Which of the image permissions (camera, read and write storage) were granted.
 */
public class PermissionPojo {

    private boolean camera;
    private boolean read;
    private boolean write;

    public boolean isCamera() {
        return camera;
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setWrite(boolean write) {
        this.write = write;
    }
}
