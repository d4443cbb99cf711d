/*
 * Loads the whole category list with the user's token, then keeps only the main category whose id
 * came in the intent. That category is bound for display, and its subcategories fill a
 * three-column grid. Until the answer arrives the grid is empty and the progress bar shows; a
 * failure shows the first error. A tap reads the item at the tapped position from the adapter's
 * list, so that list and the grid rows must stay in step.
 */
package shop.development.app.mobilehero.moduls.spender_pick_category;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ActivitySelectSubCategoryBinding;
import shop.development.app.mobilehero.databinding.ViewSpenderSubCategoryPickItemBinding;
import shop.development.app.mobilehero.moduls.heropick.HeroPickActivity;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseCategoriesList;
import shop.development.app.mobilehero.moduls.models.SubCategoryModel;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.RecyclerItemClickListener;
import shop.development.app.mobilehero.utils.RequestCallback;
import shop.development.app.mobilehero.utils.Utils;

/**
 * Shows the main category picked on the spender home screen and lists its subcategories. A tap
 * on a subcategory opens the hero list for that main category and subcategory.
 */
public class SpenderPickSubCategoryActivity extends AppCompatActivity {
    public static final String TAG = SpenderPickSubCategoryActivity.class.getSimpleName();
    /**
     * Number of columns in the grid.
     */
    private static final int SPAN_COUNT = 3;
    private ActivitySelectSubCategoryBinding mBinding;
    private RecyclerViewAdapter mRecyclerViewAdapter;
    private User mUser;
    /**
     * -1 when the intent has no "main_category_id" extra.
     */
    private int mMainCategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_sub_category);

        setSupportActionBar(mBinding.toolbarLayout);
        // Enables the up arrow, which onOptionsItemSelected handles as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both extras are put by SpenderPickMainCategoryActivity.startSelectSubSkillActivity.
        mUser = (User) getIntent().getSerializableExtra("user_data");
        mMainCategoryId = getIntent().getIntExtra("main_category_id", -1);

        // The adapter starts with an empty list, so the grid shows no items until setCategoryList
        // runs.
        mRecyclerViewAdapter = new RecyclerViewAdapter();
        RecyclerView recyclerView = mBinding.subCategoryRecyclerView;
        recyclerView.setAdapter(mRecyclerViewAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        // Taps are caught by one touch listener on the RecyclerView rather than on each row, so
        // the handler receives a position, not a model.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new SubCategoryItemListener()));

        mBinding.progressBar.setVisibility(View.VISIBLE);
        // The whole category list is requested; narrowing it to one main category happens in the
        // success callback.
        CategoryProvider.getListCategory(mUser.getToken(), new RequestCallback<ResponseCategoriesList>() {
            @Override
            public void onSuccess(ResponseCategoriesList response) {
                mBinding.progressBar.setVisibility(View.GONE);
                // The main category goes to the layout variable and its subcategories go to the
                // grid. Both are found by mMainCategoryId in the same answer.
                mBinding.setMainCategory(CategoryProvider.getMainCategoryById(response, mMainCategoryId));
                mRecyclerViewAdapter.setCategoryList(CategoryProvider.getArrayListOfSubCategory(response, mMainCategoryId));
            }

            @Override
            public void onFail(ResponseErrorPOJO pojo) {
                mBinding.progressBar.setVisibility(View.GONE);
                // The grid keeps its empty list, so the snackbar is the only sign of the failure.
                Utils.showSnackBarLong(pojo.getFirstError(), mBinding.subCategoryRecyclerView);
            }
        });
    }

    /**
     * The main category id is passed along with the tapped subcategory id; the user object is not
     * passed.
     */
    private void startHeroPickActivity(int subCategoryId) {
        Intent intent = new Intent(this, HeroPickActivity.class);
        intent.putExtra(HeroPickActivity.EXTRA_MAIN_CATEGORY_ID, mMainCategoryId);
        intent.putExtra(HeroPickActivity.EXTRA_SUB_CATEGORY_ID, subCategoryId);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        // android.R.id.home is the up arrow enabled in onCreate. It acts like the back key, so
        // this screen is finished rather than its parent being started.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private class SubCategoryItemListener implements RecyclerItemClickListener.OnItemClickListener {
        @Override
        public void onItemClick(View childView, int position) {
            // The position comes from the tapped row, so it indexes the same list that
            // onBindViewHolder used for that row.
            SubCategoryModel subCategoryModel = mRecyclerViewAdapter.mSubCategoryModelList.get(position);
            Log.d(TAG, "onItemClick: id " + subCategoryModel.getId());
            startHeroPickActivity(subCategoryModel.getId());
        }

        @Override
        public void onItemLongPress(View childView, int position) {
            // Long presses are only logged.
            Log.d(TAG, "onItemLongPress: " + position);
        }
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        /**
         * Public because SubCategoryItemListener reads it directly. It starts empty rather than
         * null, so getItemCount works before loading.
         */
        public List<SubCategoryModel> mSubCategoryModelList = new ArrayList<SubCategoryModel>();

        public class ViewHolder extends RecyclerView.ViewHolder {
            ViewSpenderSubCategoryPickItemBinding mBinding;

            public ViewHolder(View itemView) {
                super(itemView);
                // The view was already bound in onCreateViewHolder, so this returns that binding
                // and keeps it for onBindViewHolder.
                mBinding = DataBindingUtil.bind(itemView);
            }
        }

        public void setCategoryList(List<SubCategoryModel> subCategoryModelList) {
            // Replaces the list reference rather than its contents, so the caller's list becomes
            // the one that taps read from. notifyDataSetChanged redraws every row.
            this.mSubCategoryModelList = subCategoryModelList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; the parent only
            // supplies the layout params.
            ViewSpenderSubCategoryPickItemBinding binding = ViewSpenderSubCategoryPickItemBinding.inflate(getLayoutInflater(), parent, false);
            return new ViewHolder(binding.getRoot());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Setting the variable rebinds a recycled row to the model at its new position.
            holder.mBinding.setCategory(mSubCategoryModelList.get(position));
        }

        @Override
        public int getItemCount() {
            return mSubCategoryModelList.size();
        }
    }
}
