/*
 * Runs a one-shot Google sign-in and hands the signed-in account back to the caller. A fragment
 * starts it through startGoogleActivityForResult, then onCreate builds the cached sign-in client,
 * which asks for the email, and launches the sign-in intent. onActivityResult passes the returned
 * task to handleSignInResult. An account with a non-empty email is put into a result intent under
 * KEY_GOOGLE_SIGNIN_ACCOUNT, the client is signed out, and the activity finishes. A null account,
 * an ApiException or a connection failure finishes the activity without setting a result.
 */
package com.app.activities;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class MIGoogleActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "MIGoogleActivity";

    /**
     * Set in onCreate and again in googlePlusSignIn from getGoogleSignInClient, so it ends up
     * holding the same instance as googleSignInClient.
     */
    GoogleSignInClient mGoogleSignInClient = null;
    public GoogleSignInOptions gso;
    public GoogleSignInClient googleSignInClient;

    /**
     * Matched in onRequestPermissionsResult to route the answer about the GET_ACCOUNTS permission.
     */
    final int GOOGLE_PERMISSION_CODE = 103;
    /**
     * 102 serves as the request code for this activity and for the sign-in intent, and as the
     * result code passed to setResult, so a caller sees resultCode 102 rather than RESULT_OK on
     * success.
     */
    public static final int GOOGLE_REQUEST_CODE = 102;

    public static final String KEY_GOOGLE_SIGNIN_ACCOUNT = "GoogleSignInAccount";

    /**
     * Started activity for result from fragment
     *
     * @param fragment - fragment that receives the result
     **/

    public static void startGoogleActivityForResult(Fragment fragment) {

        Intent i = new Intent(fragment.getActivity(), MIGoogleActivity.class);
        // The result reaches the fragment's onActivityResult with requestCode 102.
        fragment.startActivityForResult(i, GOOGLE_REQUEST_CODE);

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGoogleSignInClient = getGoogleSignInClient(this);

        googlePlusSignIn();
    }


    /**
     * Starting Google - Login
     **/
    private void googlePlusSignIn() {
        Intent intentGooglePlus;

        // After onCreate the client is already cached, so this call returns the same instance; it
        // keeps the method usable when it is entered from the permission callback.
        mGoogleSignInClient = getGoogleSignInClient(this);

        intentGooglePlus = mGoogleSignInClient.getSignInIntent();
        // The chosen account comes back through onActivityResult under GOOGLE_REQUEST_CODE.
        startActivityForResult(intentGooglePlus, GOOGLE_REQUEST_CODE);


    }

    /**
     * Receive needed permission status for login with Google
     *
     * @param code        request code of the permission request
     * @param permissions permission needed to run special pieces of code or user can interact at runtime.
     * @param results      permission would granted and denied from
     **/
    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] results) {

        switch (code) {
            case GOOGLE_PERMISSION_CODE:
                // The arrays are empty when the request was interrupted, and then nothing happens;
                // only the first permission's result is read.
                if (permissions.length > 0) {
                    if (results[0] == PackageManager.PERMISSION_GRANTED) {
                        // start Google Plus login
                        googlePlusSignIn();
                    } else if (results[0] == PackageManager.PERMISSION_DENIED) {

                        // A false rationale flag after a denial usually means the user chose not
                        // to be asked again, so a toast points them to app info; the activity
                        // finishes either way.
                        if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS))) {
                            Toast.makeText(this, "Need to grant Account Permission from app info for sign in with Google.", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(code, permissions, results);
        }

    }


    public GoogleSignInOptions getGoogleSignInOptions() {
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Adding requestEmail is what fills account.getEmail(), which handleSignInResult requires
        // before it returns a result.
        gso = builder.requestEmail().build();
        return gso;
    }

    public GoogleSignInClient getGoogleSignInClient(GoogleApiClient.OnConnectionFailedListener googleApiClient) {

        // Built lazily on first use and then reused by sign-in and sign-out.
        if (googleSignInClient == null) {
            googleSignInClient = GoogleSignIn.getClient(this, getGoogleSignInOptions());
        }

        return googleSignInClient;

    }

    /**
     * Get Immediate Activity Result for requestCode for GooglePlus
     **/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GOOGLE_REQUEST_CODE:
                // Both success and failure are wrapped in the task; a failure surfaces as an
                // ApiException in handleSignInResult.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
                break;
            default:
                // Any other request code ends the activity.
                finish();
                break;
        }
    }

    /**
     * Handles the result of the Google sign-in
     *
     * @param completedTask
     **/
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        try {
            // getResult throws ApiException when sign-in failed or was cancelled, and control then
            // jumps to the catch block.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {

                // With a null or empty email a toast is shown, the activity stays open and no
                // result is set.
                if (account.getEmail() != null && !account.getEmail().equalsIgnoreCase("")) {
                    setResultForGoogle(account);
                } else {
                    Toast.makeText(this, "Please grant EmailID permission from gmail for login.", Toast.LENGTH_SHORT).show();
                }
            } else {
                finish();
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            finish();
        }
    }


    /**
     * Signs out from Google
     **/
    public void signOutFromGoogle() {
        // Signing out clears the account held by the client; the account already placed in the
        // result intent is not affected.
        getGoogleSignInClient(this).signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Logs the failure message to logcat and stdout, then ends the activity.
        Log.d(TAG, connectionResult.getErrorMessage());
        System.out.println(TAG + connectionResult.getErrorMessage());
        finish();
    }


    private void setResultForGoogle(GoogleSignInAccount account) {
        Intent intent = new Intent();
        // GoogleSignInAccount is Parcelable, so the whole account object travels in the extras.
        intent.putExtra(KEY_GOOGLE_SIGNIN_ACCOUNT, account);

        setResult(GOOGLE_REQUEST_CODE, intent);

        // Sign-out runs asynchronously, and finish follows without waiting for it to complete.
        signOutFromGoogle();
        finish();
    }

}
