/*
 * Screen that lists earners for the main category passed in the intent, sorted by distance or by
 * price and showing only online ones. onCreate validates the user and category, wires the two
 * filter labels, and starts the first query by distance. Every query goes through the inner
 * adapter's queryEarners: it clears the list, shows the progress bar and disables both filters
 * until HeroListProvider calls back. When a custom-job model arrives in the extras, its price
 * overrides each shown earner's price, and its icon, name and model are copied onto the tapped
 * earner before EarnerProfileActivity opens.
 */
package shop.development.app.mobilehero.moduls.heropick;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ItemHeroListBinding;
import shop.development.app.mobilehero.moduls.customjob.CustomJobModel;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.heropick.Earner;
import shop.development.app.mobilehero.moduls.http.pojo.heropick.ResponseHeroList;
import shop.development.app.mobilehero.moduls.map.EarnerProfileActivity;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.LocalPersistence;
import shop.development.app.mobilehero.utils.RecyclerItemClickListener;
import shop.development.app.mobilehero.utils.RequestCallback;

public class HeroPickActivity extends AppCompatActivity {
    public static final String TAG = HeroPickActivity.class.getSimpleName();
    public static final String EXTRA_MAIN_CATEGORY_ID = "extra_main_category_id";
    public static final String EXTRA_SUB_CATEGORY_ID = "sub_category_id";
    /**
     * Sent to the backend as the orderBy argument of the hero-list request.
     */
    private static final String ORDER_BY_DISTANCE = "location";
    private static final String ORDER_BY_PRICE = "price";
    private static final int OFFSET = 50;
    /**
     * True only when a CustomJobModel arrived under "extra_custom_job_model"; it changes both
     * binding (price) and click handling.
     */
    boolean isCustomJob;
    CustomJobModel mCustomJobModel;
    private int mMainCategoryId;
    private User mUser;


    private RecyclerViewAdapter mAdapter = new RecyclerViewAdapter();
    private TextView mNoContentView;

    private TextView mLocationFilter;
    private TextView mPriceFilter;
    private ProgressBar mProgressBar;


    /**
     * Shared by both filter labels: highlights the tapped one, greys the other and re-queries with
     * the matching sort key. Both labels are disabled while a query runs, so a second tap cannot
     * start an overlapping request.
     */
    private View.OnClickListener mFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.location_filter:
                    enable(mLocationFilter);
                    disable(mPriceFilter);
                    mAdapter.queryEarners(ORDER_BY_DISTANCE);
                    break;
                case R.id.price_filter:
                    enable(mPriceFilter);
                    disable(mLocationFilter);
                    mAdapter.queryEarners(ORDER_BY_PRICE);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hero_pick);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mUser = LocalPersistence.loadCurrentUser(this);
        int mainCategoryId = getIntent().getIntExtra(EXTRA_MAIN_CATEGORY_ID, -1);
        // getExtras() is dereferenced directly, so the starting intent must carry extras, which it
        // does when it holds the required category id; the custom-job model itself is optional.
        mCustomJobModel = (CustomJobModel) getIntent().getExtras().get("extra_custom_job_model");
        isCustomJob = mCustomJobModel != null;
        // Both checks fail fast because every query needs the user's token and coordinates and a
        // valid category id.
        if (mUser == null) {
            throw new IllegalStateException("User is null");
        }
        if (mainCategoryId == -1) {
            throw new IllegalStateException("Main category id = -1");
        }
        Log.d(TAG, "onCreate: main category id " + mainCategoryId);
        mMainCategoryId = mainCategoryId;

        mNoContentView = (TextView) findViewById(R.id.no_content_text);


        mLocationFilter = (TextView) findViewById(R.id.location_filter);
        mPriceFilter = (TextView) findViewById(R.id.price_filter);
        mLocationFilter.setOnClickListener(mFilterClickListener);
        mPriceFilter.setOnClickListener(mFilterClickListener);
        // Initial highlight matches the first query below, which sorts by distance.
        enable(mLocationFilter);
        disable(mPriceFilter);


        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Taps on rows are routed to the adapter's onItemClick and long presses to
        // onItemLongPress.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, mAdapter));
        mAdapter.queryEarners(ORDER_BY_DISTANCE);
    }

    /**
     * Paired with finishLoading, which both the success and the failure callback call, so the
     * filters are re-enabled after every request.
     */
    private void startLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mLocationFilter.setEnabled(false);
        mPriceFilter.setEnabled(false);
    }


    private void finishLoading() {
        mProgressBar.setVisibility(View.GONE);
        mLocationFilter.setEnabled(true);
        mPriceFilter.setEnabled(true);
    }

    private void enable(TextView tv) {
        changeDrawableColor(tv, R.color.colorPrimary);
        tv.setTextColor(ActivityCompat.getColor(this, R.color.colorPrimary));
    }

    private void disable(TextView tv) {
        changeDrawableColor(tv, R.color.smallTextColor);
        tv.setTextColor(ActivityCompat.getColor(this, R.color.smallTextColor));
    }

    /**
     * getCompoundDrawables returns the left, top, right and bottom slots, and unset slots are null
     * and skipped; MULTIPLY tints each icon with the resolved color.
     */
    private void changeDrawableColor(TextView tv, @ColorRes int color) {
        for (Drawable drawable : tv.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(ActivityCompat.getColor(this, color), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed = false;
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                isConsumed = true;
                break;
            default:
                isConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return isConsumed;
    }


    /**
     * Holds the earners being shown and also handles row clicks; list is replaced on each query
     * and on each successful response.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements RecyclerItemClickListener.OnItemClickListener {

        List<Earner> list = new ArrayList<>();

        public void setHeroList(List<Earner> heroList) {
            list = heroList;
            notifyDataSetChanged();
        }

        /**
         * The list is cleared and the view refreshed before the request, so results from the other
         * sort order are not shown during loading, and a failure leaves an empty list.
         */
        public void queryEarners(String orderBy) {
            list = new ArrayList<>();
            notifyDataSetChanged();
            startLoading();
            Log.d(TAG, "queryEarners: maincategoryId - " + mMainCategoryId);
            Log.d(TAG, "queryEarners: Latitude - " + mUser.getLatitude());
            Log.d(TAG, "queryEarners: Longitude - " + mUser.getLongitude());
            Log.d(TAG, "queryEarners: order by - " + orderBy);
            HeroListProvider.getHeroList(mUser.getToken(), mMainCategoryId, mUser.getLatitude(), mUser.getLongitude(), orderBy, new RequestCallback<ResponseHeroList>() {
                @Override
                public void onSuccess(ResponseHeroList response) {
                    finishLoading();
                    List<Earner> listEarners = response.getEarners();
                    Log.d(TAG, "onSuccess: number of geting earners = " + listEarners.size());
                    // Offline earners are removed in place from the response's own list. For
                    // example, 5 earners with 2 offline leave 3 rows.
                    list = getOnlyOnlineEarners(listEarners);
                    // The empty message is based on the count after filtering, so a response with
                    // only offline earners still shows it; otherwise it is hidden with INVISIBLE.
                    mNoContentView.setVisibility(list.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                    notifyDataSetChanged();
                }

                @Override
                public void onFail(ResponseErrorPOJO pojo) {
                    Log.d(TAG, "onFail: " + pojo.getFirstError());
                    // The list was already emptied in queryEarners, so showing the empty message
                    // matches what is on screen.
                    mNoContentView.setVisibility(View.VISIBLE);
                    finishLoading();
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemHeroListBinding binding = ItemHeroListBinding.inflate(getLayoutInflater(), parent, false);
            return new ViewHolder(binding.getRoot());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Earner currModel = list.get(position);
            // The custom job's price is written into the earner model itself at bind time, so the
            // earner later passed to the profile screen also carries that price.
            if (isCustomJob) currModel.setPrice(mCustomJobModel.getJobPrise());
            holder.mBinding.setEarner(currModel);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onItemClick(View childView, int position) {
            Earner earnerModel = list.get(position);
            Gson gson = new Gson();
            String json = gson.toJson(earnerModel);
            Log.d(TAG, "earner model: json is - " + json);
            Log.d(TAG, "onItemClick: id " + earnerModel.getId());
            // For a custom job, the earner gets the job's icon, category name and model so the
            // profile screen can present it as that job.
            if (isCustomJob) {
                earnerModel.setCustomJob(true);
                earnerModel.setCategoryIconUrl(mCustomJobModel.getCustomJobIconUrl());
                earnerModel.setCategoryName(mCustomJobModel.getCustomJobCategoryName());
                earnerModel.setCustomJobModel(mCustomJobModel);
            }
            Intent intent = new Intent(HeroPickActivity.this, EarnerProfileActivity.class);
            intent.putExtra("earner_model", earnerModel);
            intent.putExtra("user_data", mUser);
            // Forwards the sub-category id received by this screen, or -90 when it was not
            // supplied.
            intent.putExtra(EXTRA_SUB_CATEGORY_ID, getIntent().getIntExtra(EXTRA_SUB_CATEGORY_ID, -90));
            startActivity(intent);

        }

        @Override
        public void onItemLongPress(View childView, int position) {
        }

        /**
         * Removing through the iterator avoids a ConcurrentModificationException during the loop;
         * the input list must be mutable, and the same list instance is returned.
         */
        private List<Earner> getOnlyOnlineEarners(List<Earner> earners) {
            Iterator<Earner> iterator = earners.iterator();
            while (iterator.hasNext()) {
                Earner earner = iterator.next();
                if (!earner.isOnline()) {
                    iterator.remove();
                }
            }
            return earners;
        }

        /**
         * onCreateViewHolder inflates through ItemHeroListBinding and passes only the root view;
         * DataBindingUtil.bind here gives back the binding for that view, and onBindViewHolder
         * sets the earner on it.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ItemHeroListBinding mBinding;


            public ViewHolder(View itemView) {
                super(itemView);
                mBinding = DataBindingUtil.bind(itemView);
            }
        }
    }
}
