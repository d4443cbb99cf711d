/*
 * Lets an earner pick skill categories from a grid, or shows skills read-only depending on the
 * intent action. onCreate takes the user from an ongoing registration or from local storage and
 * resets the static selection counter in EarnersPickCategoryModel. It then fetches skills for a
 * given earner id, skills through getMySkill, or the full category list. Each successful reply is
 * converted by CategoryProvider into models shown through SkillsAdapter; a failure shows a
 * snackbar. In pick mode the next button checks the counter and sends the picked models and the
 * user on to PickPriceSkillActivity.
 */
package shop.development.app.mobilehero.moduls.earner_select_skill;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ItemGridSubcategoryBinding;
import shop.development.app.mobilehero.moduls.http.BackendServiceApi;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseCategoriesList;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseSkillOfEarner;
import shop.development.app.mobilehero.moduls.models.EarnersPickCategoryModel;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.moduls.spender_pick_category.CategoryProvider;
import shop.development.app.mobilehero.utils.AccompanimentRegistrationHelper;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.LocalPersistence;
import shop.development.app.mobilehero.utils.RequestCallback;
import shop.development.app.mobilehero.utils.Utils;
import shop.development.app.mobilehero.view.LoadingButton;

public class EarnerSelectCategoryActivity extends AppCompatActivity {
    public final static String TAG = EarnerSelectCategoryActivity.class.getSimpleName();
    /**
     * These two actions switch the screen to read-only display; any other action, or none, gives
     * the selectable category list.
     */
    public final static String ACTION_SHOW_EARNER_SKILL = "action_show_earner_skill";
    public final static String ACTION_SHOW_MY_SKILL = "action_show_my_skill";
    /**
     * Required with ACTION_SHOW_EARNER_SKILL; onCreate throws if it is absent.
     */
    public static final String EXTRA_EARNER_ID = "extra_earner_id";
    /**
     * Passed on unchanged to PickPriceSkillActivity from onNextClick.
     */
    private User mUser;
    /**
     * Stays null until one of the requests in onCreate succeeds; each success replaces both this
     * adapter and the grid's adapter.
     */
    private SkillsAdapter mSkillsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earner_select_category);

        // A registration in progress takes precedence, so the locally stored user is read only
        // when no registration is going on.
        if (AccompanimentRegistrationHelper.isRegistrationGoing(this)) {
            mUser = AccompanimentRegistrationHelper.getCurrentRegistrationUser(this);
        } else {
            mUser = LocalPersistence.loadCurrentUser(this);
        }

        // A missing user stops the activity here with an exception, rather than later when the
        // user is put into the next intent.
        if(mUser==null){
            throw new IllegalStateException("User is null");
        }

        TextView skills_left_textView = (TextView) findViewById(R.id.skills_left);

        // The label and the shared counter start at 5, the value onNextClick treats as nothing selected.
        EarnersPickCategoryModel.sAllowSkillSelected = 5;
        skills_left_textView.setText("5");
        // The label is stored as static state on the model class, so it is shared by all model
        // instances.
        EarnersPickCategoryModel.textView = skills_left_textView;

        findViewById(R.id.button_next).setOnClickListener(onClickListener);
        final GridView gridView = (GridView) findViewById(R.id.gridView);

        // Both read-only actions call setUIActionShowEarnersSkill; the action string then decides
        // which request runs.
        if( getIntent().getAction()!=null && (getIntent().getAction().equals(ACTION_SHOW_EARNER_SKILL) ||  getIntent().getAction().equals(ACTION_SHOW_MY_SKILL))) {

            if(getIntent().getAction().equals(ACTION_SHOW_EARNER_SKILL)){
                setUIActionShowEarnersSkill();
                // -12 is the default returned when the extra is absent, so any intent without
                // EXTRA_EARNER_ID is rejected here. An id actually equal to -12 would be rejected
                // too.
                int earnerId = getIntent().getIntExtra(EarnerSelectCategoryActivity.EXTRA_EARNER_ID, -12);
                if( earnerId==-12 ){
                    throw new IllegalStateException("Earner id is null when action is ACTION_SHOW_EARNER_SKILL");
                }
                // The reply arrives through RequestCallback; on success, CategoryProvider turns
                // the earner's skills into grid models.
                CategoryProvider.getEarnersSelectedCategoryById(Auth.getToken(this), earnerId, new RequestCallback<ResponseSkillOfEarner>() {
                    @Override
                    public void onSuccess(ResponseSkillOfEarner response) {

                        Log.d(TAG, "onSuccess: name " + response.getMessage());
                        mSkillsAdapter = new SkillsAdapter(EarnerSelectCategoryActivity.this, CategoryProvider.getArrayListOfEarnersMainCategoryModel(response));
                        gridView.setAdapter(mSkillsAdapter);
                    }

                    @Override
                    public void onFail(ResponseErrorPOJO response) {
                        Log.e(TAG, "onFail: " + response.getFirstError());
                        showSnackBar(getResources().getString(R.string.check_internet_connection));

                    }
                });
            }
            // This is a separate if rather than an else, but the action cannot equal both strings,
            // so only one of the two branches runs.
            if(getIntent().getAction().equals(ACTION_SHOW_MY_SKILL)){
                setUIActionShowEarnersSkill();
                // This path calls the backend API directly with an MHCallback instead of going
                // through CategoryProvider, yet builds the grid the same way.
                BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
                backendServiceApi.getMySkill(Auth.getToken(this)).enqueue(new MHCallback<ResponseSkillOfEarner>(){
                    @Override
                    public void onSuccess(ResponseSkillOfEarner response) {
                        Log.d(TAG, "onSuccess: name " + response.getMessage());
                        mSkillsAdapter = new SkillsAdapter(EarnerSelectCategoryActivity.this,CategoryProvider.getArrayListOfEarnersMainCategoryModel(response));
                        gridView.setAdapter(mSkillsAdapter);
                    }

                    @Override
                    public void onFail(ResponseErrorPOJO response) {
                        Log.e(TAG, "onFail: "+response.getFirstError() );
                        showSnackBar(getResources().getString(R.string.check_internet_connection));
                    }
                });
            }
        }else{
            // Default path: the full category list, shown selectable with the next button visible.
            CategoryProvider.getListCategory(Auth.getToken(this), new RequestCallback<ResponseCategoriesList>() {
                @Override
                public void onSuccess(ResponseCategoriesList response) {
                    Log.d(TAG, "getListCategory: " + response.getMainCategories().size());
                    mSkillsAdapter = new SkillsAdapter(EarnerSelectCategoryActivity.this, CategoryProvider.getArrayListOfEarnersMainCategoryModel(response));
                    gridView.setAdapter(mSkillsAdapter);
                }

                @Override
                public void onFail(ResponseErrorPOJO response) {
                    Log.e(TAG, "onFail: " + response.getFirstError());
                    showSnackBar(getResources().getString(R.string.check_internet_connection));
                }
            });
        }
    }

    /**
     * Read-only mode hides the next button and toolbar_layout, disables the grid, and shows
     * appbar_toolbar with an up arrow that onOptionsItemSelected handles.
     */
    public void setUIActionShowEarnersSkill() {
        findViewById(R.id.button_next).setVisibility(View.INVISIBLE);
        findViewById(R.id.toolbar_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.gridView).setEnabled(false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.appbar_toolbar).setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches clicks by view id; only the next button is given this listener in onCreate.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_next: {
                    LoadingButton loadingButton = (LoadingButton) view;
                    onNextClick(loadingButton);
                }
                break;
                default:
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id)
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Adapts category models to grid cells; selection state lives in the models themselves, and
     * getPickedCategory reads it back.
     */
    public class SkillsAdapter extends BaseAdapter {
        private Context context;
        private List<EarnersPickCategoryModel> categorys;

        public SkillsAdapter(Context context, List<EarnersPickCategoryModel> skills) {
            this.context = context;
            this.categorys = skills;
        }

        public int getCount() {
            return categorys.size();
        }

        public Object getItem(int position) {
            return categorys.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        // inflates a grid cell and binds its category model; recycled cells are bound to this position's model
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated and gets a fresh binding, while a recycled cell reuses the
            // binding it already has and only receives this position's model.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View grid;
            if (convertView == null) {

                grid = new View(context);
                grid = layoutInflater.inflate(R.layout.item_grid_subcategory, null);
                ItemGridSubcategoryBinding itemGridSubcategoryBinding =  DataBindingUtil.bind(grid);
                itemGridSubcategoryBinding.setModel(categorys.get(position));

            } else {
                grid = convertView;
                DataBindingUtil.<ItemGridSubcategoryBinding>getBinding(grid).setModel(categorys.get(position));
            }
            return grid;
        }

        /**
         * Returns a new list of the models whose isSelected is true, in grid order, or an empty
         * list if none are.
         */
        public ArrayList<EarnersPickCategoryModel> getPickedCategory(){
            ArrayList<EarnersPickCategoryModel> list = new ArrayList<>();
            for(EarnersPickCategoryModel curr : categorys){
                if(curr.isSelected()){
                    list.add(curr);
                }
            }
            return list;
        }
    }

    /**
     * With the counter still at its starting 5, the button shows failure for 1500 ms and a
     * snackbar appears. Any other value sends the picked models and the user on.
     */
    private void onNextClick(LoadingButton loadingButton) {

        if (EarnersPickCategoryModel.sAllowSkillSelected == 5) {
            loadingButton.setFailed(1500);
            showSnackBar("You should select at least one category");
        } else {
            loadingButton.setSuccess(1500);
            Intent intent = new Intent(EarnerSelectCategoryActivity.this, PickPriceSkillActivity.class);
            // The extra keys are literal strings shared with the receiving activity;
            // putParcelableArrayListExtra requires the models to be Parcelable.
            intent.putParcelableArrayListExtra("list_of_selected_category", mSkillsAdapter.getPickedCategory());
            intent.putExtra("user_data", mUser);
            startActivity(intent);
        }
    }

    /**
     * Shows a long snackbar anchored to the next button's view, with a colorPrimaryDark
     * background. It is also used for request failures in read-only modes, where that button is
     * invisible.
     */
    private void showSnackBar( String msg){
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.button_next), msg, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ActivityCompat.getColor(
                this, R.color.colorPrimaryDark));
        snackbar.show();
    }
}
