/*
 * Home screen where a spender chooses a main job category. onCreate loads the stored user, fills a
 * horizontal RecyclerView asynchronously from CategoryProvider.getListCategory, and starts
 * RegistrationIntentService when Google Play services are usable. Taps on a category go through
 * MainCategoryItemListener: the category with id CUSTOM_JOB_ID opens PickCustomJobActivity, and
 * any other opens SpenderPickSubCategoryActivity with the user and the category id. The header
 * views share one click listener that dispatches on view id.
 */
package shop.development.app.mobilehero.moduls.spender_pick_category;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ActivitySelectMainCategoryBinding;
import shop.development.app.mobilehero.databinding.ViewSpenderMainCategoryPickItemBinding;
import shop.development.app.mobilehero.moduls.MyJobBoardActivity;
import shop.development.app.mobilehero.moduls.customjob.PickCustomJobActivity;
import shop.development.app.mobilehero.moduls.gsm.RegistrationIntentService;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseCategoriesList;
import shop.development.app.mobilehero.moduls.map.PickUpAddressActivity;
import shop.development.app.mobilehero.moduls.models.MainCategoryModel;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.LocalPersistence;
import shop.development.app.mobilehero.utils.RecyclerItemClickListener;
import shop.development.app.mobilehero.utils.RequestCallback;

public class SpenderPickMainCategoryActivity extends AppCompatActivity {
    public static final String TAG = SpenderPickMainCategoryActivity.class.getSimpleName();
    private RecyclerViewAdapter mRecyclerViewAdapter;
    private User mUser;
    private ActivitySelectMainCategoryBinding mBinding;
    /**
     * Created when the activity object is constructed, before onCreate, so it is ready when
     * registered on the RecyclerView.
     */
    private RecyclerItemClickListener.OnItemClickListener mainCategoryItemListener = new MainCategoryItemListener();

    /**
     * Request code handed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Main category id that opens the custom-job screen instead of sub-categories;
     * CategoryProvider also uses it to drop this category from earners' lists.
     */
    public static final int CUSTOM_JOB_ID = 49;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_main_category);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);

        // All three header views share one listener that switches on v.getId(), so a view added
        // here also needs a case there.
        mBinding.settingImageButton.setOnClickListener(onClickListener);

        mBinding.locationLayout.setOnClickListener(onClickListener);
        mBinding.avatarView.setOnClickListener(onClickListener);



        mRecyclerViewAdapter = new RecyclerViewAdapter();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.main_category_recyclerView);
        recyclerView.setAdapter(mRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // Clicks are detected by a touch listener on the RecyclerView, which reports adapter
        // positions, rather than by listeners on each item view.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, mainCategoryItemListener));

        mUser = LocalPersistence.loadCurrentUser(this);
        // The screen cannot work without a stored user, because the request below needs its token;
        // a missing user fails here rather than later.
        if(mUser == null) throw new IllegalStateException("User is null");
        mBinding.setUser(mUser);

        // Until this callback arrives, the adapter list is empty and the carousel shows nothing;
        // onSuccess swaps in the full list of main categories.
        CategoryProvider.getListCategory(mUser.getToken(), new RequestCallback<ResponseCategoriesList>() {
            @Override
            public void onSuccess(ResponseCategoriesList response) {
                mRecyclerViewAdapter.setCategoryList(CategoryProvider.getArrayListOfMainCategory(response));
            }

            @Override
            public void onFail(ResponseErrorPOJO pojo) {

            }
        });


        // Registration is skipped whenever Play services are not ready, and checkPlayServices may
        // also show a dialog or close this activity.
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);

        }
    }


    /**
     * Returns true only for ConnectionResult.SUCCESS. An error the user can resolve shows the Play
     * services error dialog; any other error logs that the device is unsupported and finishes the
     * activity. Both failure cases return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * The extra keys user_data and main_category_id are plain string literals rather than
     * constants, so a receiver has to read them back with the same literals.
     */
    private void startSelectSubSkillActivity(int mainCategoryId){
        Intent intent = new Intent(this, SpenderPickSubCategoryActivity.class);
        intent.putExtra("user_data",mUser);
        intent.putExtra("main_category_id", mainCategoryId);
        startActivity(intent);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.settingImageButton:
                    intent = new Intent(SpenderPickMainCategoryActivity.this, MyJobBoardActivity.class);
                    startActivity(intent);
                    break;
                case R.id.locationLayout:
                    intent = new Intent(SpenderPickMainCategoryActivity.this, PickUpAddressActivity.class);
                    intent.putExtra("user_data", mUser);
                    startActivity(intent);
                    break;

                // Opens the profile screen without extras; MySpenderProfileActivity loads the user
                // itself from LocalPersistence.
                case R.id.avatar_view:
                    Intent profileIntent = new Intent(SpenderPickMainCategoryActivity.this, MySpenderProfileActivity.class);
                    startActivity(profileIntent);
                    break;
            }

        }
    };

    private class MainCategoryItemListener implements RecyclerItemClickListener.OnItemClickListener {
        @Override
        public void onItemClick(View childView, int position) {
            // position indexes the adapter's current list directly, so a tap can resolve only
            // after setCategoryList has supplied the items being shown.
            MainCategoryModel mainCategoryModel = mRecyclerViewAdapter.mMainCategoryModelList.get(position);
            Log.d(TAG, "onItemClick: id" + mainCategoryModel.getId() );
            // For the custom-job category, the icon URL and name go to PickCustomJobActivity
            // instead of opening sub-categories.
            if(mainCategoryModel.getId() == CUSTOM_JOB_ID){
                Intent intent = new Intent(SpenderPickMainCategoryActivity.this, PickCustomJobActivity.class);
                intent.putExtra("extra_custom_job_icon_url",mainCategoryModel.getImageUrl());
                intent.putExtra("extra_custom_job_name", mainCategoryModel.getName());
                startActivity(intent);
            }else {
                startSelectSubSkillActivity(mainCategoryModel.getId());
            }
        }

        @Override
        public void onItemLongPress(View childView, int position) {
            // Long presses are only logged.
            Log.d(TAG, "onItemLongPress: " + position);
        }
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{
        public List<MainCategoryModel> mMainCategoryModelList = new ArrayList<MainCategoryModel>();

        public class ViewHolder extends RecyclerView.ViewHolder {
            ViewSpenderMainCategoryPickItemBinding mBinding;
            public ViewHolder(View itemView) {
                super(itemView);
                mBinding = DataBindingUtil.bind(itemView);
            }
        }

        /**
         * Replaces the list reference rather than copying it, then redraws all items, so the
         * caller's list becomes the adapter's backing list.
         */
        public void setCategoryList(List<MainCategoryModel> mainCategoryModelList){
            this.mMainCategoryModelList = mainCategoryModelList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewSpenderMainCategoryPickItemBinding binding = ViewSpenderMainCategoryPickItemBinding.inflate(getLayoutInflater(), parent, false);
            return new ViewHolder(binding.getRoot());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MainCategoryModel currMainCategoryModel = mMainCategoryModelList.get(position);
            // Binding the model to the row lets the layout read the category's fields through data
            // binding.
            holder.mBinding.setCategory(currMainCategoryModel);

        }

        @Override
        public int getItemCount() {
            return mMainCategoryModelList.size();
        }
    }
}
