/*
 * Owns one camera opened through the legacy android.hardware.Camera API and moves it between open
 * and closed on a single-thread executor. Callers ask for a state through open, close or reopen.
 * setState records that state and queues an OpenCameraTask, which releases a camera that no longer
 * fits the wanted state or facing and opens a new one when the state is Open. The current
 * controller lives in the volatile camera field and is swapped under lock, and threads in
 * waitForRelease are woken through that lock once the camera is gone. Results are posted to the
 * app bus as OpenResult events.
 */
package com.qualezo.lib;

import android.content.Context;
import android.hardware.Camera;

import com.qualezo.lib.ui.main.App;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CameraManager extends BaseComponent implements Camera.ErrorCallback {
    /**
     * Holds the object made by init and stays null until init runs.
     */
    public static CameraManager instance;
    /**
     * A single thread runs the queued tasks one after another, so open and release steps never
     * overlap and each task sees the effects of the one before it.
     */
    public Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Null whenever no camera is held; it is written only through setController under lock and
     * read without the lock elsewhere.
     */
    public volatile CameraController camera = null;
    public final Object lock = new Object();
    /**
     * This is the wanted state, not the hardware state: setState writes it before the task runs,
     * and it is reset to Closed when an open fails.
     */
    public volatile CameraState state = CameraState.Closed;

    public enum CameraState {
        Open,
        Closed
    }

    public enum OpenResult {
        Opened,
        OpenError
    }

    public CameraManager(Context context) {
        super(context);
    }

    public boolean hasFrontCamera() {
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, cameraInfo);
                // A facing of 1 is the front camera, and any error while querying counts as having
                // no front camera.
                if (cameraInfo.facing == 1) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onError(int i, Camera failedCamera) {
        CameraController cameraController;
        synchronized (this.lock) {
            cameraController = this.camera;
            // Errors from a camera that is no longer the current one, such as one already replaced
            // by a newer open, are ignored.
            if (cameraController == null || cameraController.camera != failedCamera) {
                return;
            }
            setController(null);
        }
        // The release runs outside the lock after the field is cleared, so waiters that wake up
        // see camera as null.
        releaseCamera(cameraController);
        notifyWaiters();
        // Resetting to Closed lets the next open call differ from the current state, so setState
        // queues a fresh task.
        this.state = CameraState.Closed;
        App.getBus().post(OpenResult.OpenError);
    }

    public boolean isCameraOpen() {
        return this.camera != null;
    }

    public final void notifyWaiters() {
        if (!isCameraOpen()) {
            synchronized (this.lock) {
                this.lock.notifyAll();
            }
        }
    }

    private class OpenCameraTask extends AsyncTaskBase<Void, Void, OpenResult> {
        private OpenCameraTask() {
        }

        @Override
        public OpenResult doInBackground(Void... params) {
            OpenResult openResult;
            // Snapshot of the wanted state; the task acts on this value even if state changes
            // while it runs.
            CameraState cameraState = CameraManager.this.state;
            // The preference stores front, so its negation asks findCameraId for the back camera.
            int findCameraId = CameraManager.this.findCameraId(!AppPreferences.getInstance().frontCameraPref.getValue());
            // A held camera is dropped when the wanted state is Closed, or when it is Open but the
            // camera id differs from the preferred one, for example after reopen flips the
            // preference.
            if (CameraManager.this.isCameraOpen() && (cameraState == CameraState.Closed || (cameraState == CameraState.Open && CameraManager.this.camera.cameraId != findCameraId))) {
                CameraController cameraController = CameraManager.this.camera;
                CameraManager.this.setController(null);
                CameraManager.this.releaseCamera(cameraController);
                CameraManager.this.notifyWaiters();
            }
            // Null means nothing is posted, which happens when closing or when a matching camera
            // is already held.
            if (cameraState != CameraState.Open || CameraManager.this.isCameraOpen()) {
                openResult = null;
            } else {
                CameraController controller = new CameraController();
                try {
                    CameraManager.this.openCamera(findCameraId, controller);
                } catch (Exception ignored) {
                    CameraManager.this.releaseCamera(controller);
                    return OpenResult.OpenError;
                }
                CameraManager.this.setController(controller);
                openResult = OpenResult.Opened;
            }
            return openResult;
        }

        @Override
        public void onPostExecute(OpenResult openResult) {
            if (openResult != null) {
                if (openResult == OpenResult.OpenError) {
                    CameraManager.this.state = CameraState.Closed;
                }
                App.getBus().post(openResult);
            }
        }
    }

    public void open() {
        // Without camera permission the request is dropped and no event is posted.
        if (App.app.havePermission("android.permission.CAMERA")) {
            setState(CameraState.Open);
        }
    }

    public void close() {
        setState(CameraState.Closed);
    }

    public void reopen() {
        // After the flip, isStateStale is true while a camera is open, so setState queues a task
        // even though the state is already Open.
        AppPreferences.getInstance().frontCameraPref.toggle();
        open();
    }

    /**
     * Blocks until no camera is held, rechecking at least every 3 seconds; interrupts are
     * swallowed and the loop keeps waiting.
     */
    public final void waitForRelease() {
        synchronized (this.lock) {
            while (this.camera != null) {
                try {
                    this.lock.wait(3000L);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    public final boolean isStateStale() {
        CameraController cameraController = this.camera;
        boolean useFrontCamera = AppPreferences.getInstance().frontCameraPref.getValue();
        // True when the wanted state is Open and the held camera faces the other way from the
        // preference, for example back-facing while front is preferred.
        return this.state == CameraState.Open && cameraController != null && cameraController.backFacing != (!useFrontCamera);
    }

    public static void init(Context context) {
        instance = new CameraManager(context);
    }

    /**
     * A task is queued only when the requested state differs from the current one or the held
     * camera faces the wrong way, so repeated open calls with a matching camera do nothing.
     */
    public final void setState(CameraState cameraState) {
        CameraState cameraState2 = this.state;
        boolean isStateStale = isStateStale();
        if (cameraState != this.state || isStateStale()) {
            this.state = cameraState;
            new OpenCameraTask().executeOnExecutor(this.executor, new Void[0]);
        }
    }

    public final void setController(CameraController cameraController) {
        synchronized (this.lock) {
            if (this.camera != cameraController) {
                this.camera = cameraController;
                CameraController cameraController2 = this.camera;
            }
        }
    }

    public final void openCamera(int i, CameraController cameraController) {
        cameraController.cameraId = i;
        // Camera.open throws when the camera is busy or unavailable, which leaves the controller's
        // camera field null for the caller's cleanup.
        cameraController.camera = Camera.open(cameraController.cameraId);
        // Registering this object lets onError match the failing camera against the current
        // controller.
        cameraController.camera.setErrorCallback(this);
        cameraController.cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraController.cameraId, cameraController.cameraInfo);
        cameraController.backFacing = cameraController.cameraInfo.facing == 0;
    }

    /**
     * Accepts null and partly opened controllers, and swallows failures from release.
     */
    public final void releaseCamera(CameraController cameraController) {
        if (cameraController != null) {
            try {
                Camera hardware = cameraController.camera;
                if (hardware != null) {
                    hardware.release();
                }
            } catch (Exception ignored) {
            }
        }
    }

    // Returns the first camera facing the requested way (back when true, front when false), or 0.
    public final int findCameraId(boolean back) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            try {
                Camera.getCameraInfo(i, cameraInfo);
                // A camera is taken only when its facing matches: facing 0 when back is true,
                // facing 1 when back is false. With id 0 facing back and id 1 facing front, a call
                // with back false returns 1.
                if ((!back || cameraInfo.facing != 0) && (back || cameraInfo.facing != 1)) {
                    continue;
                }
                return i;
            } catch (Exception ignored) {
            }
        }
        // This fallback also covers a device that reports no cameras and indexes whose info query
        // threw.
        return 0;
    }
}
