/*
 * Shows the camera preview in a texture view, sizes the view to cover the requested area at the
 * preview's aspect ratio, and handles tap-to-focus with an on-screen indicator. setup must run
 * first, because it supplies the host, the target view size and the camera manager that the other
 * methods use. startPreview configures picture size, preview size and continuous focus once per
 * configuration, sets the display orientation, and then resets the target size so onMeasure
 * recomputes it. startTapFocus maps a tap into the camera's -1000..1000 area space, switches to
 * auto focus and drives the FocusIndicator, which drawForeground renders as corner marks.
 */
package com.qualezo.lib.ui.common.plus.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;

import com.qualezo.lib.CameraController;
import com.qualezo.lib.CameraManager;
import com.qualezo.lib.CameraPanel;
import com.qualezo.lib.CameraScreen;
import com.qualezo.lib.DensityUtil;
import com.qualezo.lib.FocusIndicator;
import com.qualezo.lib.ForegroundDelegate;
import com.qualezo.lib.Size;
import com.qualezo.lib.ThemeManager;
import com.qualezo.lib.ui.common.base.BaseTextureView;
import com.qualezo.lib.util.ViewUtil;

import java.util.Arrays;
import java.util.List;

public class CameraPreview extends BaseTextureView implements ForegroundDelegate {

	/**
	 * Focus indicator shared with the camera as the autoFocus callback; it must be set with
	 * setCameraTapFocusRegion before any tap, release or draw.
	 */
	public FocusIndicator tapFocusRegion;
	public CameraPanel.Host host;
	public Camera.Size previewSize;
	/**
	 * True once parameters have been applied; release clears it so the next startPreview
	 * reconfigures the camera.
	 */
	public boolean previewConfigured;
	public int displayOrientation;
	public Size viewSize;
	/**
	 * Size the parent first gave the view, recorded on the first measure pass after a reset; it is
	 * used for the visible fractions.
	 */
	public int measuredHeight;
	public int measuredWidth;
	/**
	 * -1 means the target size has not been computed yet. onMeasure computes it while it is -1.
	 */
	public int targetHeight = -1;
	public int targetWidth = -1;
	/**
	 * True for 0 and 180 degree rotations; onMeasure uses it to choose which side of the preview
	 * size is the height.
	 */
	public boolean mirrored;
	public CameraManager cameraManager;
	public boolean showBackground = true;
	
	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		// So onDraw is called
		setWillNotDraw(false);
	}
	
	private static final int TAP_FOCUS_MARGIN_DP = 24;

    /**
     * Maps view pixels to the camera area space: scale to 0..2000, shift to -1000..1000, then
     * rotate by the display orientation. For example, in a 1000x2000 view a tap at (500,1000)
     * scales to (1000,1000) and shifts to (0,0), the centre.
     */
    private Matrix getViewToCameraMatrix() {
        Matrix matrix = new Matrix();
        matrix.setScale(2000f / getWidth(), 2000f / getHeight());
        matrix.postTranslate(-1000, -1000);
        matrix.postRotate(360 - displayOrientation);
        return matrix;
    }

    public void setup(CameraPanel.Host host, Size viewSize) {
    	this.host = host;
    	this.viewSize = viewSize;
    	cameraManager = CameraManager.instance;

    }

    public void resetMeasuredSize() {
    	measuredWidth = measuredHeight = 0;
    	requestLayout();
    }
    
    public void setCameraDisplayOrientation() {
        // Reads the window rotation before the null check, so the host must be a CameraScreen with
        // an activity even when no camera is open.
        int rotation = ((CameraScreen) host).activity.getWindowManager().getDefaultDisplay().getRotation();
        
		CameraController camera = cameraManager.camera;
        if (camera == null) return;
		int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; mirrored = true; break;
            case Surface.ROTATION_90: degrees = 90; mirrored = false; break;
            case Surface.ROTATION_180: degrees = 180; mirrored = true; break;
            case Surface.ROTATION_270: degrees = 270; mirrored = false; break;
        }
        Camera.CameraInfo info = camera.cameraInfo;
        int result;
        // A front camera with sensor orientation 270 at rotation 90 gives (270+90)%360=0, then
        // (360-0)%360=0; a back camera with orientation 90 at rotation 0 gives 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }

        // Stored before the camera call, so the focus mapping uses the new value even if the call
        // below throws.
        displayOrientation = result;
        try {
            camera.camera.setDisplayOrientation(displayOrientation);
        } catch (Exception e) {
            // ignored
        }
    }
    
	public void startPreview() {
		// Do nothing if surface hasn't been created yet
		if (getSurfaceTexture() == null) return;
		
		if (!cameraManager.isCameraOpen()) return;
		CameraController camera = cameraManager.camera;
		try {
			camera.camera.setPreviewTexture(getSurfaceTexture());

		} catch (Exception e) {
			((CameraScreen) host).onCameraError();
            return;
		}

		Camera.Parameters parameters = null;
		try {
			parameters = cameraManager.camera.getParameters();
		} catch (RuntimeException e) {
			((CameraScreen) host).onCameraError();
			return;
		}
		// Tap focus leaves the camera in auto mode, so if continuous focus is supported but no
		// longer active, the camera is reconfigured to restore it.
		if (previewConfigured && !"continuous-picture".equals(parameters.getFocusMode())
				&& parameters.getSupportedFocusModes().contains("continuous-picture")) {
			previewConfigured = false;
		}
		
		if (!previewConfigured) {
			camera.stopPreview();
			parameters = camera.getParameters();

			Size screenSize = ViewUtil.getScreenSize(getContext());
			// The picture size is chosen nearest the screen, then the preview size nearest that
			// picture, so the preview and the captured photo share an aspect ratio.
			Camera.Size bSize = findOptimalSize(screenSize.width, screenSize.height, parameters.getSupportedPictureSizes());

			previewSize = findOptimalSize(bSize.width, bSize.height, parameters.getSupportedPreviewSizes());
			parameters.setPreviewSize(previewSize.width, previewSize.height);
			parameters.setPictureSize(bSize.width, bSize.height);
			if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
				parameters.setFocusMode("continuous-picture");
			}

			// Set the camera parameters for initial settings.
			try {
				camera.camera.setParameters(parameters);
				previewConfigured = true;
			} catch (Exception e) {
				// On failure the camera is closed and previewConfigured stays false, so the check
				// below returns without starting the preview.
				cameraManager.close();
				((CameraScreen) host).onCameraError();
			}
		}
		if (!previewConfigured) {
			return;
		}
		setCameraDisplayOrientation();
		try {
			// Starting the preview is skipped while a capture is running.
			if (!camera.capturing) {
				camera.camera.startPreview();
			}
		} catch(Exception e) {
			((CameraScreen) host).onCameraError();
			return;
		}

		// Forces onMeasure to recompute the target size from the new previewSize and orientation.
		targetWidth = targetHeight = -1;
		requestLayout();
	}

	public void stopPreview() {
		if (cameraManager.isCameraOpen())
			cameraManager.camera.stopPreview();
	}

    public void release() {
    	// Reopens the camera and clears the configuration flag, so the next startPreview applies
    	// sizes and focus again.
    	cameraManager.reopen();
    	tapFocusRegion.reset();
		previewConfigured = false;
    }
	
	public int getDisplayOrientation() {
		return displayOrientation;
	}

	// Picks the size closest in aspect ratio, then in diagonal length
	public final Camera.Size findOptimalSize(int targetWidth, int targetHeight, List<Camera.Size> supportedSizes) {
		// Uses squared diagonals, so the size term compares areas along the diagonal without a
		// square root.
		int targetSize = targetHeight * targetHeight + targetWidth * targetWidth;
		double targetRatio = ((double) targetHeight) / targetWidth;

		Camera.Size bestSize = null;
		int lowestDeltaSize = 0;
		double lowestDeltaRatio = 0;
		for (Camera.Size size: supportedSizes) {
			int deltaSize = Math.abs(size.height * size.height + size.width * size.width - targetSize);
			// Takes the smaller difference of both orientations, so a landscape size can match a
			// portrait target. For a 1080x1920 target (ratio 1.78), a 1920x1080 size scores 0.
			double deltaRatio = Math.min(Math.abs(targetRatio - ((double) size.height) / size.width), Math.abs(targetRatio - ((double) size.width) / size.height));
			// Aspect ratio decides first, and the diagonal breaks exact ties; an empty list
			// returns null.
			if (bestSize == null || deltaRatio < lowestDeltaRatio || (deltaRatio == lowestDeltaRatio && deltaSize < lowestDeltaSize)) {
				bestSize = size;
				lowestDeltaRatio = deltaRatio;
				lowestDeltaSize = deltaSize;
			}
		}

		return bestSize;
	}

	public float getVisibleHeightFraction() {
		// Height first given by the parent divided by the current height; it is below 1 when
		// onMeasure enlarged the view.
		return (float) measuredHeight / getHeight();
	}

	public float getVisibleWidthFraction() {
		return (float) measuredWidth / getWidth();
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		// Records the parent's size only once, until resetMeasuredSize sets it back to zero.
		if (measuredWidth == 0) {
			measuredWidth = getMeasuredWidth();
			measuredHeight = getMeasuredHeight();
		}

		// Without an open camera or a preview size, the view keeps the size the parent measured.
		if (!cameraManager.isCameraOpen()) return;
		if (previewSize == null) return;

		if (targetWidth == -1) {
			targetWidth = viewSize.width;
			targetHeight = viewSize.height;

			double previewSizeRatio = mirrored ? ((double) previewSize.width) / previewSize.height : ((double) previewSize.height) / previewSize.width;
			double previewSurfaceRatio = ((double) targetHeight) / targetWidth;

			// One side grows so the preview covers viewSize. For example, 1080x2340 with a preview
			// ratio of 1.78 is below 2.17, so the width becomes 2340/1.78, about 1316.
			if (previewSizeRatio >= previewSurfaceRatio) {
				targetHeight = (int) (previewSizeRatio * targetWidth);
			} else {
				targetWidth = (int) (targetHeight / previewSizeRatio);
			}
		}

		setMeasuredDimension(targetWidth, targetHeight);
    }
	
	public void setCameraTapFocusRegion(FocusIndicator indicator) {
		this.tapFocusRegion = indicator;
	}
	
    public void clearTapFocusRegion() {
        tapFocusRegion.reset();
    }

	public void startTapFocus(int x, int y) {
		if (!cameraManager.isCameraOpen()) return;
		float left, top, right, bottom;
	    tapFocusRegion.reset();

        Camera.Parameters parameters = cameraManager.camera.getParameters();

        // The tap region is a square extending 24dp on each side of the tap point.
        int tapFocusMargin = DensityUtil.dpToPx(TAP_FOCUS_MARGIN_DP);
        float tapFocusMarginX = tapFocusMargin;
        float tapFocusMarginY = tapFocusMargin;
        left = x - tapFocusMarginX;
        top = y - tapFocusMarginY;
        right = x + tapFocusMarginX;
        bottom = y + tapFocusMarginY;
        RectF tapRegion = new RectF(left, top, right, bottom);

        if (parameters.getMaxNumFocusAreas() > 0) {
            RectF focusRegion = new RectF(tapRegion);
            getViewToCameraMatrix().mapRect(focusRegion);
			Rect focusArea = new Rect();
			focusRegion.round(focusArea);
            clampRect(focusArea);
            // A single focus area with weight 500.
            parameters.setFocusAreas(Arrays.asList(new Camera.Area(focusArea, 500)));
        }

        if (parameters.getMaxNumMeteringAreas() > 0) {
            RectF meteringRegion = new RectF(tapRegion);
            getViewToCameraMatrix().mapRect(meteringRegion);
			Rect meteringArea = new Rect();
			meteringRegion.round(meteringArea);
            // Negative insets widen the area by a third of its size on each side, so a 100-wide
            // area becomes about 166 wide.
            meteringArea.inset((int) (-meteringArea.width() * 0.33333334f), (int) (-meteringArea.height() * 0.33333334f));
            clampRect(meteringArea);
            parameters.setMeteringAreas(Arrays.asList(new Camera.Area(meteringArea, 500)));
        }

        try {
            cameraManager.camera.camera.setParameters(parameters);
            if (parameters.getMaxNumFocusAreas() > 0) {
                // Map the focus area back from camera to view coordinates for the indicator
                Rect cameraArea = parameters.getFocusAreas().get(0).rect;
                Matrix cameraToView = new Matrix();
                getViewToCameraMatrix().invert(cameraToView);
                RectF indicatorRect = new RectF();
                cameraToView.mapRect(indicatorRect, new RectF(cameraArea.left, cameraArea.top, cameraArea.right, cameraArea.bottom));
                tapFocusRegion.rect = indicatorRect;
                tapFocusRegion.setState(FocusIndicator.FocusState.ACQUIRING);
            }
        } catch (Exception e) {
            // ignored
        }

        try {
            CameraController camera = cameraManager.camera;
            Camera.Parameters focusParameters = camera.camera.getParameters();
            // Switches to auto mode when supported; startPreview later restores continuous focus.
            if (!"auto".equals(focusParameters.getFocusMode()) && focusParameters.getSupportedFocusModes().contains("auto")) {
                focusParameters.setFocusMode("auto");
                camera.camera.setParameters(focusParameters);
            }
            if ("auto".equals(focusParameters.getFocusMode())) {
                // The indicator is the autofocus callback, and any failure here hides it again.
                camera.camera.autoFocus(tapFocusRegion);
            }
		} catch (Exception e) {
            tapFocusRegion.reset();
        }
	}
	/**
	 * Shifts the area back inside -1000..1000 without changing its size when possible. For
	 * example, -1100..-900 shifts by 100 to -1000..-800, and anything still past 1000 on the right
	 * or bottom is trimmed.
	 */
	public final void clampRect(Rect rect) {
        int offsetX = 0;
        if (rect.left < -1000) {
            offsetX = -1000 - rect.left;
        } else if (rect.right > 1000) {
            offsetX = 1000 - rect.right;
        }
        int offsetY = 0;
        if (rect.top < -1000) {
            offsetY = -1000 - rect.top;
        } else if (rect.bottom > 1000) {
            offsetY = 1000 - rect.bottom;
        }
        rect.offset(offsetX, offsetY);
        if (rect.right > 1000) rect.right = 1000;
        if (rect.bottom > 1000) rect.bottom = 1000;
    }

	@Override
	public void drawForeground(Canvas canvas) {
		// Offsets by the view's own position, so the marks line up when the canvas is in the
		// parent's coordinates.
		int left = getLeft();
		int top = getTop();

		if (tapFocusRegion.state != FocusIndicator.FocusState.HIDDEN && tapFocusRegion.rect != null) {
			// Draws the corners of the focus rectangle
			float rectMargin = Math.min(tapFocusRegion.rect.width() / 4.0f, tapFocusRegion.rect.height() / 4.0f);
			RectF rect = new RectF(tapFocusRegion.rect);
			rect.offset(left, top);
			canvas.drawLines(new float[]{
					rect.left, rect.top, rect.left + rectMargin, rect.top,
					rect.right - rectMargin, rect.top, rect.right, rect.top,
					rect.right, rect.top, rect.right, rect.top + rectMargin,
					rect.right, rect.bottom - rectMargin, rect.right, rect.bottom,
					rect.right, rect.bottom, rect.right - rectMargin, rect.bottom,
					rect.left + rectMargin, rect.bottom, rect.left, rect.bottom,
					rect.left, rect.bottom, rect.left, rect.bottom - rectMargin,
					rect.left, rect.top + rectMargin, rect.left, rect.top,
			}, tapFocusRegion.paint);
		}
		// When enabled, fills the canvas with the theme's screen background.
		if (showBackground) {
			canvas.drawColor(ThemeManager.getInstance().getScreenBackground());
		}
	}

}
