/*
 * Lets an earner set a price for each category chosen on an earlier screen, then submits those
 * prices. onCreate reads the user and the selected categories from the launching intent and turns
 * each category into one SkillModel row in the adapter. Each row's text watcher writes the typed
 * price back into its SkillModel. On submit, validateInput requires every price to be above zero
 * before the same list is sent through the user; a successful send clears the
 * registration-in-progress flag and opens the map screen in place of the whole task.
 */
package shop.development.app.mobilehero.moduls.earner_select_skill;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ItemListSkillPriceBinding;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.RequestSetEarnersSkillPOJO;
import shop.development.app.mobilehero.moduls.map.EarnerBaseMapActivity;
import shop.development.app.mobilehero.moduls.models.EarnersPickCategoryModel;
import shop.development.app.mobilehero.moduls.models.SkillModel;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.AccompanimentRegistrationHelper;
import shop.development.app.mobilehero.utils.RequestCallback;
import shop.development.app.mobilehero.utils.Utils;
import shop.development.app.mobilehero.view.LoadingButton;

public class PickPriceSkillActivity extends AppCompatActivity {

    /**
     * Intent key for the parcelable ArrayList of EarnersPickCategoryModel that the launching code
     * must supply.
     */
    public static final String EXTRA_LIST_OF_SELECTED_CATEGORY = "list_of_selected_category";
    public static final String TAG = PickPriceSkillActivity.class.getSimpleName();

    private RecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Submit button; the submit handler also sets its success and failed states and uses it as the
     * snackbar anchor.
     */
    LoadingButton mLoadingButton;
    private User mUser;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.button_submit:
                    onSubmitButtonClick();
                    break;
            }
        }
    };

    private void onSubmitButtonClick() {

        // Prices are sent only when each row holds a price above zero; otherwise a snackbar asks
        // for all prices and the button shows its failed state.
        if (validateInput()) {
            mUser.sendEarnersSkill(
                    new RequestSetEarnersSkillPOJO(mRecyclerViewAdapter.getSkillList()),
                    new RequestCallback<Object>() {
                        @Override
                        public void onSuccess(Object response) {
                            // Skills are saved, so the registration flag is cleared before moving
                            // on; the map screen gets the same user under user_data, and
                            // finishAffinity then closes this activity and those below it in the
                            // task, so back does not return to this flow.
                            AccompanimentRegistrationHelper.setRegistrationGoing(PickPriceSkillActivity.this, false);
                            Intent intent = new Intent(PickPriceSkillActivity.this, EarnerBaseMapActivity.class);
                            intent.putExtra("user_data", mUser);
                            startActivity(intent);
                            mLoadingButton.setSuccess(2000L);
                            finishAffinity();
                        }

                        @Override
                        public void onFail(ResponseErrorPOJO pojo) {
                            Utils.showSnackBarLong(pojo.getFirstError(), mLoadingButton);
                        }
                    });
        } else {
            showSnackBar("Enter all price");
            mLoadingButton.setFailed(3200L);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_price_skill);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The user must arrive under user_data, because submitting goes through it; without it the
        // screen stops at once.
        mUser = (User) getIntent().getExtras().get("user_data");
        if (mUser == null) throw  new IllegalStateException("User is null");

        ArrayList<EarnersPickCategoryModel> categoryList =  getIntent().getParcelableArrayListExtra(EXTRA_LIST_OF_SELECTED_CATEGORY);

        mRecyclerViewAdapter = new RecyclerViewAdapter();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        // Each selected category becomes one price row.
        mRecyclerViewAdapter.setCategoryList(categoryList);

        mLoadingButton = (LoadingButton) findViewById(R.id.button_submit);
        mLoadingButton.setOnClickListener(onClickListener);

    }

    /**
     * Returns false at the first SkillModel priced at zero or below, including rows whose text
     * would not parse, since the watcher stores 0 for them. An empty list passes. Rows nobody
     * typed into keep the price the SkillModel constructor gave them.
     */
    private boolean validateInput() {
        for (SkillModel skillModel : mRecyclerViewAdapter.skillList) {
            if (skillModel.getPrice() <= 0){
                return false;
            }
        }
      return true;
    }

    /**
     * Inner class so it can use the activity's layout inflater; it owns the SkillModel list that
     * both the rows and the submit request read.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {


        /**
         * This same list object goes into the request, so the prices edited in the rows are the
         * ones sent.
         */
        public List<SkillModel> skillList = new ArrayList<>();

        /**
         * Appends one SkillModel per category to the existing list, then redraws all rows.
         */
        public void setCategoryList(List<EarnersPickCategoryModel> selectedCategoryModelList) {
            for (EarnersPickCategoryModel earnersPickCategoryModel : selectedCategoryModelList) {

                skillList.add(new SkillModel(earnersPickCategoryModel));
            }
            notifyDataSetChanged();
        }

        public List<SkillModel> getSkillList() {

            return skillList;
        }

        public class ViewHolder extends  RecyclerView.ViewHolder{

            ItemListSkillPriceBinding mBinding;

            public ViewHolder(View itemView) {
                super(itemView);
                mBinding = DataBindingUtil.bind(itemView);
            }
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The watcher is attached once per created view, not on each bind. It reads
            // binding.getSkill() at edit time, so after recycling it updates whichever SkillModel
            // onBindViewHolder set last.
            final ItemListSkillPriceBinding binding = ItemListSkillPriceBinding.inflate( getLayoutInflater(), parent, false);

            binding.editTextPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clamp the entered price to the range 1..5000; unparsable input resets it to 0
                    try{
                        String text =  s.toString();
                        // Worked cases: 7000 stores 5000 and rewrites the text to 5000, which
                        // fires this watcher again, parses 5000 and stores it unchanged. 0 or -3
                        // store 1 and rewrite the text to 1. 12.5 is stored as is. Empty or
                        // non-numeric text throws and stores 0, which validateInput then rejects.
                        float prise = Float.parseFloat(text);

                        if (prise > 5000.0F){
                            binding.getSkill().setPrice(5000.0F);
                            binding.editTextPrice.setText("5000");
                        }
                        else if (prise <= 0){
                            binding.getSkill().setPrice(1.0F);
                            binding.editTextPrice.setText("1");
                        }
                         else binding.getSkill().setPrice(prise);
                    }catch (NumberFormatException e) { binding.getSkill().setPrice(0);}
                }
            });



            return new ViewHolder(binding.getRoot());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Setting the row's SkillModel on the binding gives that row's watcher its target.
            SkillModel currSkill = skillList.get(position);
            holder.mBinding.setSkill(currSkill);

        }

        @Override
        public int getItemCount() {
            return skillList.size();
        }
    }

    /**
     * Long snackbar anchored to the submit button with a primary dark background, used for the
     * local validation message.
     */
    private void showSnackBar(String msg) {
        Snackbar snackbar = Snackbar.make(mLoadingButton, msg, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ActivityCompat.getColor(this, R.color.colorPrimaryDark));
        snackbar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow enabled in onCreate acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
