/*
 * Shows a list of reviews for one user, whose id and earner flag arrive as intent extras. onCreate
 * sets up the toolbar and a vertical RecyclerView backed by the inner adapter. It then picks the
 * earner or spender reviews endpoint and enqueues the request with the stored auth token. The
 * progress bar stays visible until the callback fires. On success the reviews are appended to the
 * adapter; the no-content text appears when the list is empty or the request fails.
 */
package shop.development.app.mobilehero.moduls.map;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Call;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ReviewListItemBinding;
import shop.development.app.mobilehero.moduls.http.BackendServiceApi;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseReviews;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.RecyclerItemClickListener;
import shop.development.app.mobilehero.utils.Utils;
import shop.development.app.mobilehero.view.DividerItemDecoration;

public class ReviewsActivity extends AppCompatActivity {

    /**
     * Intent extra key for the reviewed user's id; onCreate reads it back as a boxed int.
     */
    public static String UID = "uid";
    /**
     * Intent extra key that chooses which reviews endpoint is queried.
     */
    public static String IS_EARNER = "is_earner";
    private TextView mNoContentView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mNoContentView = (TextView) findViewById(R.id.no_content_text);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        final RecyclerViewAdapter adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, adapter));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // The extra must be stored as an Integer, which the cast unboxes; the id is then sent to
        // the server as a decimal string.
        int uid = (int) getIntent().getExtras().get(UID);
        // getBoolean returns false when the extra is missing, which routes the request to the
        // spender endpoint below.
        boolean isEarner = getIntent().getExtras().getBoolean(IS_EARNER);


        BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
        Call<ResponseReviews> call;

        if(isEarner) {
            call = backendServiceApi.getReviews(Auth.getToken(this), String.valueOf(uid));
        } else {

            call = backendServiceApi.getReviewsSpender(Auth.getToken(this), String.valueOf(uid));
        }

        // Shown before enqueueing; both callbacks hide it again with GONE.
        mProgressBar.setVisibility(View.VISIBLE);
        call.enqueue(new MHCallback<ResponseReviews>() {
            @Override
            public void onSuccess(ResponseReviews response) {
                ResponseReviews.Review[] reviews = response.getData().reviews;
                adapter.addAll(reviews);
                // INVISIBLE hides the empty-state text but keeps its space in the layout; the text
                // is shown only when the server returned zero reviews.
                mNoContentView.setVisibility(((reviews.length == 0))? View.VISIBLE : View.INVISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFail(ResponseErrorPOJO pojo) {
                // A failed request looks the same as an empty list, with no error message shown.
                mNoContentView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    /**
     * Keeps the reviews in memory and binds each one to a row through data binding; it is created
     * once in onCreate and filled only through addAll.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements RecyclerItemClickListener.OnItemClickListener {

        private List<ResponseReviews.Review> reviews  = new ArrayList<>();

        /**
         * Appends rather than replaces, so a second call would show both batches;
         * notifyDataSetChanged redraws every row because the inserted positions are not tracked.
         */
        public void addAll(ResponseReviews.Review[] reviews) {
            this.reviews.addAll(Arrays.asList(reviews));
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates through the generated binding class so the row's binding variables exist;
            // only the root view is handed to the holder, which binds it again.
            ReviewListItemBinding binding = ReviewListItemBinding.inflate(getLayoutInflater(), parent, false);
            return new ViewHolder(binding.getRoot());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.binding.setReview(reviews.get(position));
        }

        @Override
        public int getItemCount() {
            return reviews.size();
        }

        @Override
        public void onItemClick(View childView, int position) {

        }

        @Override
        public void onItemLongPress(View childView, int position) {

        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ReviewListItemBinding binding;
            public ViewHolder(View itemView) {
                super(itemView);
                // DataBindingUtil.bind gives back the binding for the inflated row, so
                // onBindViewHolder can set the review on it.
                binding = DataBindingUtil.bind(itemView);
            }
        }
    }

}
