/*
 * Shows the job board as a pull-to-refresh list. onCreate sets up the recycler with the nested
 * adapter and calls fetchJobList. That method asks the backend for the board under the spender
 * category; on success it replaces the adapter's rows with the returned jobs, and a failure is
 * only logged. A refresh clears the rows and fetches again. The adapter keeps its jobs in a plain
 * list and redraws the whole list after every change, binding each row layout to one job.
 */
package shop.development.app.mobilehero.moduls;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.JobListItemBinding;
import shop.development.app.mobilehero.moduls.http.BackendServiceApi;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.jobalert.ResponseJobBoard;
import shop.development.app.mobilehero.moduls.models.Job;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.RecyclerItemClickListener;
import shop.development.app.mobilehero.utils.Utils;

/**
 * The activity registers itself as both the refresh listener and the more-listener of its
 * recycler.
 */
public class JobBoardActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    final String TAG = "JobBoardActivity";
    private JobListAdapter mAdapter;
    private SuperRecyclerView mRecycler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_board);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        // onOptionsItemSelected handles the up arrow enabled here as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAdapter = new JobListAdapter();
        mRecycler = (SuperRecyclerView) findViewById(R.id.list);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setRefreshListener(this);
        mRecycler.setRefreshingColorResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);

        mRecycler.setupMoreListener(this, 1);
        // Row taps and long presses reach the adapter through this touch listener.
        mRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, mAdapter));
        mRecycler.setAdapter(mAdapter);

        fetchJobList();
    }

    void fetchJobList() {
        final BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
        // The category sent here is always spender, whatever the current user is.
        backendServiceApi.getJobBoard("spender", Auth.getToken(this)).enqueue(new MHCallback<ResponseJobBoard>() {
            @Override
            public void onSuccess(final ResponseJobBoard response) {
                // The answer replaces the rows, so two requests in flight cannot both append.
                mAdapter.clear();
                // An empty answer leaves the board cleared.
                if (response.data.jobs.size() > 0) {
                    mAdapter.addAll(response.data.jobs);
                }
            }

            @Override
            public void onFail(final ResponseErrorPOJO pojo) {
                // A failure is only logged; the user sees no message, and the rows are left as
                // they are.
                Log.e(TAG, "onFail: " + pojo.getFirstError());
            }
        });

    }

    @Override
    public void onRefresh() {
        // The rows are dropped at once, so the list is empty while the new request runs.
        mAdapter.clear();
        fetchJobList();
    }

    @Override
    public void onMoreAsked(final int numberOfItems, final int numberBeforeMore, final int currentItemPos) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Holds the jobs shown by the list. Every change calls notifyDataSetChanged, so all visible
     * rows are rebound instead of animated one by one.
     */
    class JobListAdapter extends RecyclerView.Adapter<JobListAdapter.ViewHolder> implements RecyclerItemClickListener.OnItemClickListener {
        public ArrayList<Job> data = new ArrayList<Job>();

        public JobListAdapter() {

        }

        /**
         * Copies the given jobs into the adapter's own list, so later changes to the argument list
         * do not reach the adapter.
         */
        public JobListAdapter(final ArrayList<Job> data) {
            this.data.addAll(data);
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Row views are inflated through the generated binding for the job item layout,
            // unattached to the parent.
            JobListItemBinding binding = JobListItemBinding.inflate(getLayoutInflater(), parent, false);
            return new ViewHolder(binding.getRoot());
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.mBinding.setJob(data.get(position));
        }

        @Override
        public int getItemCount() {
            return this.data.size();
        }

        @Override
        public long getItemId(final int position) {
            // The id is the row index, so it follows position and not which job the row shows.
            return position;
        }

        public void add(final Job job) {
            insert(job, data.size());
        }

        /**
         * The position must lie between 0 and the current size, as ArrayList.add requires; add
         * passes the size to append.
         */
        public void insert(final Job job, final int position) {
            data.add(position, job);
            notifyDataSetChanged();
        }

        public void remove(final int position) {
            // The position must be an existing row index, or ArrayList.remove throws.
            data.remove(position);
            notifyDataSetChanged();
        }

        public void clear() {
            data.clear();
            notifyDataSetChanged();
        }

        @Override
        public void onItemClick(final View childView, final int position) {

        }

        @Override
        public void onItemLongPress(final View childView, final int position) {

        }

        public void addAll(final List<Job> entries) {
            // Adding at the current size appends the entries after the existing rows.
            final int startIndex = data.size();
            data.addAll(startIndex, entries);
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            JobListItemBinding mBinding;

            public ViewHolder(final View itemView) {
                super(itemView);

                // The binding is fetched from the root view and kept, so onBindViewHolder can set
                // the job on it.
                mBinding = DataBindingUtil.bind(itemView);
            }
        }

    }
}
