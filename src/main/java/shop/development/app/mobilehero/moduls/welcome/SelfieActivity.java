/*
 * Lets a user set an avatar photo, either by taking one with the camera or by picking one from the
 * gallery, then uploads it and moves on to the next screen. The launching intent's action picks
 * the mode: ACTION_PICK_NEW_AVATAR edits the saved current user and shows a Save button with an up
 * arrow, while any other action, or none, works on the user held by the registration flow. A
 * camera capture or gallery pick is stored on mUser and sets isPhotoTaken, and the Next button
 * uploads only once that flag is set. After a successful upload the returned URL is saved on the
 * user, and startNextActivity chooses the next screen from the mode and from whether the user is
 * an earner.
 */
package shop.development.app.mobilehero.moduls.welcome;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ActivitySelfieBinding;
import shop.development.app.mobilehero.moduls.earner_select_skill.EarnerSelectCategoryActivity;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.ResponseUploadAvatar;
import shop.development.app.mobilehero.moduls.map.PickUpAddressActivity;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;
import shop.development.app.mobilehero.utils.AccompanimentRegistrationHelper;
import shop.development.app.mobilehero.utils.LocalPersistence;
import shop.development.app.mobilehero.utils.PermissionUtils;
import shop.development.app.mobilehero.utils.RequestCallback;
import shop.development.app.mobilehero.utils.Utils;

public class SelfieActivity extends AppCompatActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
     * camera result from a gallery result.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_GALLERY = 2;
    /**
     * Intent action that switches the screen from the registration step to changing an existing
     * user's avatar; onCreate and startNextActivity both check for it.
     */
    public static final String ACTION_PICK_NEW_AVATAR = "action_pick_new_avatar";
    private static final String TAG = SelfieActivity.class.getSimpleName();

    private ActivitySelfieBinding mBinding;
    private User mUser;
    private String mTempFilePath;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.button_next:
                    onNextButtonClick();
                    break;
                case R.id.button_take_new:
                    onTakeNewButtonClick();
                    break;
                case R.id.button_choose:
                    onChooseButtonClick();
                    break;
            }

        }
    };
    /**
     * Passed to PermissionUtils when asking for the camera, and matched in
     * onRequestPermissionsResult so other permission results are ignored.
     */
    int CAMERA_PERMISSION_REQUEST_CODE = 92;
    /**
     * Set to true only when a camera or gallery result comes back with RESULT_OK;
     * onNextButtonClick will not upload until then.
     */
    boolean isPhotoTaken = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_selfie);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);

        // A null action falls through to the registration user, the same as any action other than
        // ACTION_PICK_NEW_AVATAR.
        if (getIntent().getAction() != null){
            if (getIntent().getAction().equals(ACTION_PICK_NEW_AVATAR)){
                mUser = LocalPersistence.loadCurrentUser(this);
                mBinding.buttonNext.setText(R.string.save);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }else {
                mUser = AccompanimentRegistrationHelper.getCurrentRegistrationUser(this);
            }
        }else {
            mUser = AccompanimentRegistrationHelper.getCurrentRegistrationUser(this);
        }

        // Logs only whether a token exists, never the token itself.
        Log.d(TAG, "onCreate: token present " + (mUser.getToken() != null));


        mBinding.buttonNext.setOnClickListener(onClickListener);
        mBinding.buttonTakeNew.setOnClickListener(onClickListener);
        mBinding.buttonChoose.setOnClickListener(onClickListener);

        mBinding.setUser(mUser);

    }

    private void onTakeNewButtonClick() {
        // Without the permission, the request is made and nothing else happens here;
        // onRequestPermissionsResult calls this method again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestCameraPermission(this,
                    CAMERA_PERMISSION_REQUEST_CODE,
                    Manifest.permission.CAMERA, true);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no app can handle ACTION_IMAGE_CAPTURE, resolveActivity returns null and the
            // click does nothing.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: permision");
        if (requestCode != CAMERA_PERMISSION_REQUEST_CODE) {
            return;
        }

        if (PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.CAMERA)) {
            // Retry taking the photo once the camera permission has been granted.
            onTakeNewButtonClick();
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp +  "myhero_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path of the created image
        mTempFilePath = "file:" + image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result other than RESULT_OK, such as a cancel, leaves the user's avatar and
        // isPhotoTaken unchanged.
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                if (resultCode == RESULT_OK) {
                    if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
                        // With no output location set, ACTION_IMAGE_CAPTURE returns a small
                        // thumbnail Bitmap under the "data" extra, and that thumbnail becomes the
                        // avatar.
                        Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                        mBinding.imageViewAvatar.setImageBitmap(imageBitmap);
                        mUser.setAvatarBitmap(imageBitmap);
                        // Clearing the URI here, and the bitmap in the gallery case, means the
                        // user holds only the most recent choice.
                        mUser.setAvatarUri(null);
                    }
                    isPhotoTaken = true;
                }

                break;

            case REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();

                    mUser.setAvatarUri(selectedImage);
                    mUser.setAvatarBitmap(null);

                    isPhotoTaken = true;
                }

                break;


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        switch (item.getItemId()) {
            // The toolbar's up arrow, shown only in ACTION_PICK_NEW_AVATAR mode, acts as the back
            // button.
            case android.R.id.home:

                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);

        }
        return handled;
    }

    private void onChooseButtonClick() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_GALLERY);


    }

    private void onNextButtonClick() {
        if(!isPhotoTaken) {
            // The button shows its failed state for 2000 ms, and no upload is attempted.
            Utils.showSnackBarLong("You should chose avatar", mBinding.imageViewAvatar);
            mBinding.buttonNext.setFailed(2000);
        } else {
            mUser.uploadPhoto(this, new RequestCallback<ResponseUploadAvatar>(){


                @Override
                public void onSuccess(ResponseUploadAvatar response) {
                    mBinding.buttonNext.setSuccess(2000);
                    // The URL the server returns via getOriginal replaces the avatar URL, and the
                    // whole user is then saved so later screens load the new avatar.
                    mUser.setAvatarUrl(response.getOriginal());
                    LocalPersistence.saveUser(SelfieActivity.this, mUser);
                    startNextActivity();
                }

                @Override
                public void onFail(ResponseErrorPOJO pojo) {

                    mBinding.buttonNext.setFailed(2000);
                }
            });


        }
    }

    private void startEarnerPickSkillActivity() {
        Intent intent = new Intent(this, EarnerSelectCategoryActivity.class);
        intent.putExtra("user_data", mUser);
        startActivity(intent);
    }

    private void startAddressPickActivity() {
        Intent intent = new Intent(this, PickUpAddressActivity.class);
        intent.putExtra("user_data", mUser);
        startActivity(intent);
        // finishAffinity closes this activity and those below it in the task, so pressing back
        // from the address screen leaves the app instead of returning to the selfie.
        finishAffinity();
    }


    private void startNextActivity(){

        // In the edit-avatar mode the registration steps are skipped entirely; the user goes to
        // the spender category screen and the early return stops the code below from running.
        if (getIntent().getAction() != null){
            if (getIntent().getAction().equals(ACTION_PICK_NEW_AVATAR)){

                Intent intent = new Intent(this, SpenderPickMainCategoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // To clean up all activities
                startActivity(intent);
                finishAffinity();
                return;
            }
        }

        // Earners still have a skills step, so the step name and the user are stored for the
        // registration flow. Everyone else ends registration here, is saved as the current user
        // and goes on to pick an address.
        if(mUser.isEarner()) {

            AccompanimentRegistrationHelper.setCurrentRegistrationStep(this, "step_pick_skills");
            AccompanimentRegistrationHelper.saveCurrentRegistrationUser(this, mUser);
            startEarnerPickSkillActivity();

        } else {

            AccompanimentRegistrationHelper.setRegistrationGoing(this, false);
            LocalPersistence.saveUser(this, mUser);
            startAddressPickActivity();

        }

    }

}
