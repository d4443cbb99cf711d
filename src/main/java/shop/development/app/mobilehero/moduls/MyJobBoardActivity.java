/*
 * Shows the current user's jobs, fetched from the backend for the user's category, as a
 * pull-to-refresh list of data-bound cards. onCreate sets the title by role and wires the
 * RecyclerView to the inner adapter, which also receives row taps. It then shows the progress bar
 * and calls fetchJobList, whose callback hands the jobs to the adapter. A pull-to-refresh clears
 * the list and fetches again. Row taps and back navigation lead to different screens depending on
 * whether the stored user is an earner.
 */
package shop.development.app.mobilehero.moduls;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.Call;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ItemJobBoardBinding;
import shop.development.app.mobilehero.moduls.http.BackendServiceApi;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.jobalert.JobAlertActivity;
import shop.development.app.mobilehero.moduls.jobalert.ResponseJobBoard;
import shop.development.app.mobilehero.moduls.map.EarnerBaseMapActivity;
import shop.development.app.mobilehero.moduls.map.EarnerJobMapActivity;
import shop.development.app.mobilehero.moduls.map.SpenderJobMapActivity;
import shop.development.app.mobilehero.moduls.models.Job;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.LocalPersistence;
import shop.development.app.mobilehero.utils.RecyclerItemClickListener;
import shop.development.app.mobilehero.utils.Utils;

public class MyJobBoardActivity extends AppCompatActivity {

    public static final String TAG = MyJobBoardActivity.class.getSimpleName();

    /**
     * Loaded from local persistence in onCreate before anything else. The title, row binding, card
     * colours, tap routing and back navigation all read it, so it must be set before fetchJobList
     * runs or any row is bound.
     */
    private User mCurrUser;
    /**
     * Created along with the activity, before any view exists. Its setJobList writes to
     * mNoContentView, so it may only be called once onCreate has found that view.
     */
    private RecyclerViewAdapter mAdapter = new RecyclerViewAdapter();
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mNoContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_job_board);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCurrUser = LocalPersistence.loadCurrentUser(MyJobBoardActivity.this);
        if (mCurrUser.isEarner()) {
            getSupportActionBar().setTitle("My Jobs");
        } else {
            getSupportActionBar().setTitle("My Heroes");
        }

        mNoContentView = (TextView) findViewById(R.id.no_content_text);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.recyclerRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryOld, R.color.colorPrimary);
        // A pull hands off to adapter.refresh, which empties the list and fetches again; the
        // spinner is stopped by the fetch callbacks, not here.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.refresh();
            }
        });

        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is passed as the tap listener, so taps arrive in its onItemClick and
        // onItemLongPress with the adapter position.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, mAdapter));

        // The centre progress bar is shown only for the first load; later refreshes show only the
        // swipe spinner.
        mProgressBar.setVisibility(View.VISIBLE);
        fetchJobList();
    }

    /**
     * Sends getJobBoard with the user's category text and auth token, and handles the reply
     * asynchronously. Both outcomes hide the progress bar and stop the swipe spinner, so neither
     * indicator stays up after a reply. Only success touches the list, so after a failed refresh
     * the list stays empty, because refresh cleared it first.
     */
    void fetchJobList() {
        BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
        Call<ResponseJobBoard> call = backendServiceApi.getJobBoard(mCurrUser.getTextUserCategory(), Auth.getToken(MyJobBoardActivity.this));
        call.enqueue(new MHCallback<ResponseJobBoard>() {
            @Override
            public void onSuccess(ResponseJobBoard response) {
                mProgressBar.setVisibility(View.INVISIBLE);
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mAdapter.setJobList(response.data.jobs);
            }

            @Override
            public void onFail(ResponseErrorPOJO pojo) {
                mProgressBar.setVisibility(View.INVISIBLE);
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // The progress bar only serves as the view the snackbar is anchored to.
                Utils.showSnackBarLong(pojo.getFirstError(), mProgressBar);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Back and Up do not return to the previous screen. They start the role's home screen with
     * CLEAR_TOP, which removes activities above that screen if it is already in the task, and then
     * finish this one.
     */
    @Override
    public void onBackPressed() {
        if (mCurrUser.isEarner()) {
            Intent intent = new Intent(this, EarnerBaseMapActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, SpenderPickMainCategoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Holds the job list, binds each job to a card and routes row taps to the next screen.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>
            implements RecyclerItemClickListener.OnItemClickListener{

        List<Job> jobList = new ArrayList<>();

        /**
         * The list reference is stored, not copied, so a later refresh clears the very list object
         * taken from the response. INVISIBLE keeps the label's layout space, unlike GONE.
         */
        public void setJobList(List<Job> jobs) {
            jobList = jobs;
            mNoContentView.setVisibility(jobList.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemJobBoardBinding binding = ItemJobBoardBinding.inflate(getLayoutInflater(), parent, false);
            return new ViewHolder(binding.getRoot());
        }

        @Override
        public void onBindViewHolder(MyJobBoardActivity.RecyclerViewAdapter.ViewHolder holder, int position) {
            final Job currModel = jobList.get(position);
            holder.mBinding.setJob(currModel);
            holder.mBinding.setMCurrUser(mCurrUser);

            CardView cardView = holder.mBinding.cardView;
            // View holders are reused, so opacity and background are reset on every bind. Without
            // this, a reused card would keep the dimming or pay colour of an earlier job.
            cardView.setAlpha(1f);
            cardView.setCardBackgroundColor(ContextCompat.getColor(MyJobBoardActivity.this, R.color.colorForeground));
            // For a spender, an unpaid job takes precedence. For example, needToPay true and
            // notDemand true gives the pay colour at full opacity. Otherwise, a job that is not in
            // demand is shown at half opacity.
            if (!mCurrUser.isEarner() && currModel.isNeedToPay()) {
                cardView.setCardBackgroundColor(ContextCompat.getColor(MyJobBoardActivity.this, R.color.bg_need_pay));
            } else if (currModel.isJobNotDemand()) {
                cardView.setAlpha(0.5f);
            }
        }

        @Override
        public int getItemCount() {
            return jobList.size();
        }

        @Override
        public void onItemClick(View childView, int position) {
            Job jobModel = jobList.get(position);
            if (mCurrUser.isEarner()) {
                // An earner's tap on a job that is not in demand does nothing.
                if (!jobModel.isJobNotDemand()) {
                    // An accepted job opens the earner job map; any other job opens the job alert
                    // screen. Both pass the job id and finish this board.
                    if (jobModel.getAccepted() == 1) {
                        Intent intent = new Intent(MyJobBoardActivity.this, EarnerJobMapActivity.class);
                        intent.putExtra("extra_job_id", jobModel.getId());
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(MyJobBoardActivity.this, JobAlertActivity.class);
                        intent.putExtra("extra_job_id", jobModel.getId());
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                // A spender can open an unpaid job even when it is not in demand.
                if (!jobModel.isJobNotDemand() || jobModel.isNeedToPay()) {
                    if (jobModel.isNeedToPay()) {
                        // The review screen is started without finish, so Back returns to this
                        // board. The map path below finishes the board.
                        Intent intent = new Intent(MyJobBoardActivity.this, CreateReviewActivity.class);
                        intent.putExtra("extra_job_id", jobModel.getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MyJobBoardActivity.this, SpenderJobMapActivity.class);
                        intent.putExtra("extra_job_id", jobModel.getId());
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }

        @Override
        public void onItemLongPress(View childView, int position) {

        }

        /**
         * Clearing and notifying first makes the old rows disappear while the new request is in
         * flight.
         */
        public void refresh() {
            jobList.clear();
            notifyDataSetChanged();
            fetchJobList();
        }

        private List<Job> dellFinishedAndCanceled(List<Job> list) {
            Iterator<Job> it = list.iterator();
            while (it.hasNext()) {
                Job job = it.next();
                if (!mCurrUser.isEarner() && job.isNeedToPay()) {
                    continue;
                }
                Log.d(TAG, "dellFinishedAndCanceled: is charged " + job.getIsCharged());
                if (job.getIsFinished() == 1 || job.getWasCancelled() == 1 || job.getRejected() == 1) {
                    it.remove();
                }
            }

            return list;
        }

        /**
         * The binding is obtained once, when the holder is created, and onBindViewHolder reuses it
         * for every job.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            ItemJobBoardBinding mBinding;

            public ViewHolder(View itemView) {
                super(itemView);
                mBinding = DataBindingUtil.bind(itemView);
            }
        }

    }
}
