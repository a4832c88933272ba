/*
 * Shows a camera preview that reads QR codes, looks each matching code up on the server and opens
 * a payment screen chosen by the returned type. Camera permission is asked in onActivityCreated;
 * onRequestPermissionsResult either builds the detector and camera through initiateScanningConfig
 * or shows a status line with a tappable link to settings or to ask again. The camera is torn down
 * in onPause and when the fragment is hidden, and rebuilt from onResume or after a short delay
 * when shown again. isLoading and lastScannedTime are shared between the detector thread and the
 * UI thread, so one code seen over many frames leads to one lookup. walletBalance is static and
 * set by the factories, then passed to every screen this fragment opens.
 */
package com.app.fragment.scan;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.app.Response.QRCodeScanDetail;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.callback.WalletBalance;
import com.app.common.CommonMethods;
import com.app.fragment.BaseFragment;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScanFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code sent with every camera permission request and matched in
     * onRequestPermissionsResult.
     */
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 401;
    /**
     * Status values for setUpCameraPermissionStatusMessage; DENIED_FOR_ALWAYS is picked when the
     * system no longer offers a rationale after a denial.
     */
    public static final int CAMERA_PERMISSION_DENIED_FOR_ALWAYS = 3;
    public static final int CAMERA_PERMISSION_DENIED = 2;
    public static final int CAMERA_PERMISSION_GRANTED = 1;

    String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    /**
     * Static so the factories can set it before the instance exists; a later newInstance call
     * replaces it for every instance, and it is read in onClick and the lookup result.
     */
    static WalletBalance walletBalance;
    SurfaceView surfaceView;
    ImageView iv_scan;
    Button btn_pay, btn_pay_using_order_no;
    TextView tv_camera_permission_status;
    LinearLayout llSurfaceView;
    RelativeLayout rlScan;

    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;

    boolean isLoading = false;
    private String TAG = "ScanFragment";
    private String title = "";
    private String res_mobile = "";
    /**
     * Read from the arguments; picks which of the two pay buttons is shown.
     */
    private boolean isPayUsingRider;

    /**
     * Holds the delayed camera start so onDestroy can cancel it; initiateScanningConfig makes a
     * new one on each call.
     */
    Handler cameraSetupHandler = null;
    private long lastScannedTime = 0L;
    /**
     * A new lookup starts only when more than this many ms have passed since the last accepted
     * scan: accepted at 10000, a frame at 12000 is ignored, one at 13001 may start a lookup.
     */
    private long minDifferenceTime = 3000L;
    Handler handler = new Handler();
    /**
     * Posted by onHiddenChanged to rebuild the scanner after the fragment is shown again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            initiateScanningConfig();
        }
    };

    /**
     * res_mobile is kept in the arguments and later handed to the pay screen from the pay button
     * and from a type "1" result.
     */
    public static ScanFragment newInstance(WalletBalance walletBalance, String res_mobile) {
        ScanFragment.walletBalance = walletBalance;
        ScanFragment fragment = new ScanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("res_mobile", res_mobile);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With isPayUsingRider true, the order-number button replaces the pay button.
     */
    public static ScanFragment newInstance(WalletBalance walletBalance, boolean isPayUsingRider) {
        ScanFragment.walletBalance = walletBalance;
        ScanFragment fragment = new ScanFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPayUsingRider", isPayUsingRider);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the visibility branch below, which reads isPayUsingRider.
        getBundleData();
        setHeader();
        surfaceView = view.findViewById(R.id.surfaceView);
        llSurfaceView = view.findViewById(R.id.llSurfaceView);
        rlScan = view.findViewById(R.id.rlScan);
        iv_scan = view.findViewById(R.id.iv_scan);
        btn_pay = view.findViewById(R.id.btn_pay);
        btn_pay_using_order_no = view.findViewById(R.id.btn_pay_using_order_no);
        tv_camera_permission_status = view.findViewById(R.id.tv_camera_permission_status);

        btn_pay.setOnClickListener(this);
        btn_pay_using_order_no.setOnClickListener(this);

        llSurfaceView.setVisibility(View.VISIBLE);

        if (isPayUsingRider) {
            btn_pay_using_order_no.setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.GONE);
        } else {
            btn_pay_using_order_no.setVisibility(View.GONE);
            btn_pay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each factory sets only one key, so the other keeps its default of "" or false.
     */
    void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("res_mobile")) {
                res_mobile = getArguments().getString("res_mobile");
            }
            if (bundle.containsKey("isPayUsingRider")) {
                isPayUsingRider = bundle.getBoolean("isPayUsingRider");
            }
        }
    }

    /**
     * Also called from onHiddenChanged, so the toolbar is set again each time the fragment is
     * shown.
     */
    private void setHeader() {
        mActivity.drawerdisable(false);
        mActivity.setToolBar(true, 0, mResources.getString(R.string.scan_and_pay_at_res), Space.GONE, Space.GONE, Space.GONE,
                Space.GONE, Space.GONE, Space.GONE, "Scan Bar Code", Space.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so llSurfaceView and surfaceView already exist here.
        justAskRuntimePermissionIfRequired();
        animateView();
    }

    /**
     * Does nothing when permission is held; in that case onResume starts scanning. When a
     * rationale is due, the preview is hidden before the request is made.
     */
    private void justAskRuntimePermissionIfRequired
            () {
        if (!isCameraPermissionGranted()) {
            if (shouldShowRequestPermissionRationale(CAMERA_PERMISSION)) {
                llSurfaceView.setVisibility(View.GONE);
            }

            requestPermissions(new String[]{CAMERA_PERMISSION}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Builds a new QR-only detector and an autofocus camera source feeding it, attaches the frame
     * processor, shows the preview and starts the camera 300 ms later. It is reached from the
     * permission result, checkForCameraPermission, the runnable posted on show, and a lookup that
     * returns no data.
     */
    public void initiateScanningConfig() {
        // Cleared so the new scanner accepts codes even if an earlier lookup left the flag set.
        isLoading = false;
        barcodeDetector = new BarcodeDetector.Builder(mActivity).setBarcodeFormats(Barcode.QR_CODE).build();

        cameraSource = new CameraSource.Builder(mActivity, barcodeDetector).setAutoFocusEnabled(true).build();

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {

                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // Frames arrive on the detector's thread; isLoading blocks any new lookup until
                // the current one ends without opening a screen or initiateScanningConfig runs
                // again and resets it, so one code read over many frames starts only one request.
                if (barcodes.size() != 0 && !isLoading) {
                    if (System.currentTimeMillis() - lastScannedTime > minDifferenceTime) {
                        isLoading = true;
                        lastScannedTime = System.currentTimeMillis();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first code in the frame is used, even when several are
                                // detected.
                                if (Validation.isRequiredField(barcodes.valueAt(0).displayValue)) {
                                    // The payload is split on commas. The first field must equal
                                    // "BHOJDEAL" and the second is sent as the id. A payload of
                                    // "BHOJDEAL" with no comma gives a one-element list, and
                                    // is then ignored.
                                    List<String> list_data = Arrays.asList(barcodes.valueAt(0).displayValue.split(","));
                                    if (list_data.size() > 1 && list_data.get(0).equals("BHOJDEAL"))
                                        scanQrCodeApiCall(list_data.get(1));
                                    else
                                        isLoading = false;
                                } else {
                                    isLoading = false;
                                }
                            }
                        });
                    }
                }


            }
        });

        // Shows the preview and clears any earlier permission message.
        setUpCameraPermissionStatusMessage(CAMERA_PERMISSION_GRANTED);

        // Start the camera after a short delay
        cameraSetupHandler = new Handler();
        // The null checks cover stopCamera having cleared the fields during the 300 ms wait, for
        // example a pause in that window; a failed start is only printed.
        cameraSetupHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cameraSource != null && surfaceView != null) {
                        cameraSource.start(surfaceView.getHolder());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * Measured heights are zero before layout, so the animation waits for the first layout pass;
     * the listener removes itself so it runs once.
     */
    private void animateView() {
        surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                surfaceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The scan line travels to the surface height less 10 dp; if convertDpToPixel(10)
                // returns 20, a 600 px surface gives a travel end of 580.
                animateScanView(surfaceView.getMeasuredHeight() - Methods.convertDpToPixel(10));
            }
        });
    }

    private void animateScanView(float distanceToMove) {
        // If the scan line has no height yet, no animation is started and nothing retries it.
        if (iv_scan.getMeasuredHeight() == 0)
            return;

        // Keyframes go start, end, start, so each 4000 ms cycle moves down and back; because the
        // last value equals the first, RESTART loops without a jump.
        ObjectAnimator objectAnim = ObjectAnimator.ofFloat(iv_scan, "translationY",
                Methods.convertDpToPixel(10), distanceToMove, Methods.convertDpToPixel(10));
        objectAnim.setRepeatMode(ValueAnimator.RESTART);
        objectAnim.setRepeatCount(ValueAnimator.INFINITE);
        objectAnim.setInterpolator(new LinearInterpolator());
        objectAnim.setDuration(4000);
        objectAnim.start();
    }

    /**
     * When a rationale is due only a toast is shown and no request is made; otherwise the system
     * dialog is requested.
     */
    private void checkForCameraPermission() {
        if (isCameraPermissionGranted()) {
            initiateScanningConfig();

        } else if (shouldShowRequestPermissionRationale(CAMERA_PERMISSION)) {
            Toast.makeText(mActivity, "Please allow camera run time permission as we needed it to capture Barcode/QR code.", Toast.LENGTH_SHORT).show();
        } else {
            requestPermissions(new String[]{CAMERA_PERMISSION}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    //Do not call any permission dependant method unless this method return true
    private boolean isCameraPermissionGranted() {
        // Below API 23 permissions are granted at install time, so this is true there.
        boolean permissionAvl = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mActivity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        return permissionAvl;
    }

    /**
     * Each release sits in its own try so a failure stopping the camera still releases the
     * detector; the fields are nulled so the delayed start and onDestroy skip them.
     */
    private void stopCamera() {
        try {
            if (cameraSource != null) {
                cameraSource.stop();
                cameraSource = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (barcodeDetector != null) {
                barcodeDetector.release();
                barcodeDetector = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // 0 is PackageManager.PERMISSION_GRANTED; an empty result array, as when the request
            // is interrupted, is handled as a denial.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                initiateScanningConfig();
            } else {
                //onPermission Denied
                if (!shouldShowRequestPermissionRationale(CAMERA_PERMISSION)) {
                    setUpCameraPermissionStatusMessage(CAMERA_PERMISSION_DENIED_FOR_ALWAYS);
                } else {
                    setUpCameraPermissionStatusMessage(CAMERA_PERMISSION_DENIED);
                }
            }
        }
    }

    /**
     * A status other than the three constants leaves the view unchanged.
     */
    private void setUpCameraPermissionStatusMessage(int status) {
        switch (status) {
            case CAMERA_PERMISSION_DENIED_FOR_ALWAYS: {
                llSurfaceView.setVisibility(View.GONE);

                String first = mResources.getString(R.string.camera_permission_denied1) + " ";
                String next = mResources.getString(R.string.settings) + ".";
                String result = first + next;

                SpannableString ss = new SpannableString(result);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setColor(mActivity.getResources().getColor(R.color.app_background));
                    }
                };

                // The link covers the settings word and its period: if first is 20 chars and next
                // is 9, the span is 20 to 29.
                ss.setSpan(clickableSpan, first.length(), result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the ClickableSpan would not receive taps.
                tv_camera_permission_status.setMovementMethod(LinkMovementMethod.getInstance());
                tv_camera_permission_status.setText(ss);
            }
            break;
            case CAMERA_PERMISSION_DENIED: {
                llSurfaceView.setVisibility(View.GONE);

                String prefix = mResources.getString(R.string.camera_permission_pending_prefix_message) + " ";
                String clickString = mResources.getString(R.string.click_here);
                String postfix = " " + mResources.getString(R.string.camera_permission_pending_postfix_message);
                String result = prefix + clickString + postfix;

                SpannableString ss = new SpannableString(result);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Asks again; if a rationale is due, the preview is hidden first.
                        justAskRuntimePermissionIfRequired();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setColor(mActivity.getResources().getColor(R.color.app_background));
                    }
                };

                // Only the click_here text is tappable: with prefix 10, click text 10 and postfix
                // 15 chars, the span is 10 to 20 of 35.
                ss.setSpan(clickableSpan, prefix.length(), result.length() - postfix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_camera_permission_status.setMovementMethod(LinkMovementMethod.getInstance());
                tv_camera_permission_status.setText(ss);
            }
            break;
            case CAMERA_PERMISSION_GRANTED: {
                llSurfaceView.setVisibility(View.VISIBLE);
                tv_camera_permission_status.setText("");
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Since the permission is already required here, checkForCameraPermission goes straight to
        // initiateScanningConfig.
        if (isVisible() && isCameraPermissionGranted()) {
            checkForCameraPermission();
        }
    }

    @Override
    public void onPause() {
        // The camera is released before the pause completes; onResume builds a new one.
        stopCamera();
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isAdded()) {
                setHeader();
            }
        }
        // Hiding stops the camera; showing rebuilds it 250 ms later, and removing pending
        // callbacks first keeps only one rebuild queued.
        if (isAdded()) {
            if (isCameraPermissionGranted()) {
                if (hidden) {
                    stopCamera();
                } else {
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 250);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Releases a source still held and cancels any pending delayed start so it cannot run
            // after destruction.
            if (cameraSource != null)
                cameraSource.release();

            if (cameraSetupHandler != null) {
                cameraSetupHandler.removeCallbacksAndMessages(null);
                cameraSetupHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // When Methods.avoidDoubleClicks() returns true the tap is dropped.
                if (Methods.avoidDoubleClicks())
                    return;
                methods.pushFragmentDontIgnoreCurrent(PayBhojwalletFragment.getInstance(false, walletBalance, res_mobile), 3);
                break;
            case R.id.btn_pay_using_order_no:
                if (Methods.avoidDoubleClicks())
                    return;
                methods.pushFragmentDontIgnoreCurrent(PayUsingRiderQRCodeFragment.getInstance(false, walletBalance), 3);
                break;
        }
    }

    //SCAN QR CODE API
    private void scanQrCodeApiCall(String id) {
        // Without a connection, only a toast is shown and isLoading is cleared, so a later scan
        // can try again.
        if (ConnectionDetector.isConnectingToInternet()) {

            CommonMethods.isProgressShowMessage(mActivity, "");

            HashMap<String, String> params = new HashMap<>();
            params.put("res_id", id);

            WebApiClient.getInstance().scanQrCodeAPI(mActivity, params, new Callback<QRCodeScanDetail>() {
                @Override
                public void success(final QRCodeScanDetail scanDetail, Response response) {

                    CommonMethods.isProgressHide();
                    // A null response only shows a toast, and isLoading is cleared, so a later
                    // scan can try again.
                    QRCodeScanDetail.Response mResponse = scanDetail.getResponse();
                    if (mResponse == null) {
                        isLoading = false;
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    String status = mResponse.getStatus();
                    // Success needs status "1" and a non-empty message; type "1" opens the pay
                    // screen with the returned data and type "2" the order-number screen.
                    if (status.equalsIgnoreCase("1") && Validation.isRequiredField(mResponse.getMessage())) {
                        QRCodeScanDetail.Data data = mResponse.getData();
                        if (data != null) {
                            if (data.getType().equalsIgnoreCase("1")){
                                methods.pushFragmentDontIgnoreCurrent(PayBhojwalletFragment.getInstance(true, data, walletBalance, res_mobile), 3);
                            }else if (data.getType().equalsIgnoreCase("2")){
                                methods.pushFragmentDontIgnoreCurrent(PayUsingRiderQRCodeFragment.getInstance(true, walletBalance), 3);
                            }
                        } else {
                            // The old source and detector are released before new ones are built;
                            // the rebuild also clears isLoading.
                            stopCamera();
                            initiateScanningConfig();
                        }
                    } else {
                        // A status other than "1" or an empty message shows the server message and
                        // allows the next scan.
                        isLoading = false;
                        Methods.toast(mResponse.getMessage(), mActivity);
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    // On a network or server error the progress is hidden, scanning is unblocked
                    // and the error goes to handleError.
                    CommonMethods.isProgressHide();
                    isLoading = false;
                    handleError(error);
                }
            });

        } else {
            isLoading = false;
            Methods.toast("Please turn on Internet Connection.", mActivity);
        }
    }

}
