/*
 * Handles WebView browser events for the host activity. It answers page permission requests by
 * checking the app's camera and microphone permissions. When one is missing, it asks the activity
 * for it and holds the WebView request until the result comes back. It also starts the system file
 * chooser and keeps the callback that the result must be sent to. It logs page console output and
 * shows a toast when the page asks for a new window.
 */
package com.beldano.whatsappweb.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beldano.whatsappweb.constant.AppConstant;

public class CustomWebChromeClient extends WebChromeClient {

    /**
     * Holds the WebView request that is waiting for a runtime permission result; a new deferred
     * request replaces an earlier one.
     */
    private PermissionRequest permissionRequest;

    /**
     * Holds the file chooser callback until the activity result for request code 200 arrives.
     */
    private ValueCallback<Uri[]> mUploadMessage;

    private Activity activity;

    public CustomWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        Toast.makeText(activity, "OnCreateWindow", Toast.LENGTH_LONG).show();
        // Returning true tells WebView the request is handled here, and resultMsg is never used.
        return true;
    }

    /**
     * Lets the activity reach the pending request once its permission result comes back, so it can
     * grant or deny it.
     */
    public PermissionRequest getPermissionRequest() {
        return permissionRequest;
    }

    public ValueCallback<Uri[]> getUploadMessage() {
        return mUploadMessage;
    }

    public void setPermissionRequest(PermissionRequest permissionRequest) {
        this.permissionRequest = permissionRequest;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Only the first requested resource chooses the branch; whatever is granted is then the
        // full resource list.
        if (request.getResources()[0].equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
            // Both permissions missing asks for AppConstant.VIDEO_PERMISSION with code 203; only
            // the camera missing uses 201; only audio missing uses 202; with both present the
            // request is granted at once.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(activity, AppConstant.VIDEO_PERMISSION, 203);
                permissionRequest = request;
            } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 201);
                permissionRequest = request;
            } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 202);
                permissionRequest = request;
            } else {
                request.grant(request.getResources());
            }
        } else if (request.getResources()[0].equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                request.grant(request.getResources());
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 202);
                permissionRequest = request;
            }
        } else {
            // Other resources are granted without an app permission check, and a RuntimeException
            // from grant is logged rather than thrown.
            try {
                request.grant(request.getResources());
            } catch (RuntimeException e) {
                Log.d("WAWEBTOGO", "Granting permissions failed", e);
            }
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("WAWEBTOGO", "WebView console message: " + consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        mUploadMessage = filePathCallback;
        Intent intent = fileChooserParams.createIntent();
        activity.startActivityForResult(intent, 200);
        return true;
    }
}
