/*
 * Shows an earner's public profile from an Earner object passed in the intent under EARNER_MODEL.
 * onCreate binds the earner to the layout and wires three sections: reviews, skills, and a next
 * button that goes to checkout. The earner's location appears as one avatar marker on a map with
 * gestures turned off. Checkout receives the earner again, along with the "user_data" and
 * "sub_category_id" extras copied from the incoming intent.
 */
package shop.development.app.mobilehero.moduls.map;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ActivityEarnerProfileBinding;
import shop.development.app.mobilehero.moduls.checkout.activity.CheckoutActivity;
import shop.development.app.mobilehero.moduls.earner_select_skill.EarnerSelectCategoryActivity;
import shop.development.app.mobilehero.moduls.http.pojo.heropick.Earner;
import shop.development.app.mobilehero.moduls.models.User;

public class EarnerProfileActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Intent key for the Earner, used both when reading this screen's extras and when forwarding
     * the earner to checkout.
     */
    public static final String EARNER_MODEL = "earner_model";

    private Earner earner;
    private MapAdapter mMapAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityEarnerProfileBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_earner_profile);

        Toolbar appbarToolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(appbarToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // The Earner is read from the extras Bundle and cast, so the caller must put a value of
        // that type under EARNER_MODEL.
        earner = (Earner) getIntent().getExtras().get(EARNER_MODEL);
        binding.setUser(earner);

        binding.reviewsSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EarnerProfileActivity.this, ReviewsActivity.class);
                // Reviews are requested by the earner's id, with IS_EARNER set to true.
                intent.putExtra(ReviewsActivity.UID, earner.getId());
                intent.putExtra(ReviewsActivity.IS_EARNER, true);
                startActivity(intent);
            }
        });

        binding.skillsSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(EarnerProfileActivity.this, EarnerSelectCategoryActivity.class);
                // The category screen receives this action string and the earner id under
                // "extra_earner_id".
                intent.setAction("action_show_earner_skill");
                intent.putExtra("extra_earner_id", earner.getId());
                startActivity(intent);
            }
        });

        binding.buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EarnerProfileActivity.this, CheckoutActivity.class);
                intent.putExtra(EARNER_MODEL, earner);
                // Copies the caller's "user_data" and "sub_category_id" extras unchanged. A
                // missing sub category id becomes -90 and is forwarded as-is.
                intent.putExtra("user_data", (User)getIntent().getExtras().get("user_data"));
                intent.putExtra("sub_category_id",
                        getIntent().getIntExtra("sub_category_id", -90));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Rotation is disabled on the map itself and all other gestures through the adapter, which
        // turns the map into a fixed preview of the earner's location.
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        mMapAdapter = new MapAdapter(googleMap, this);
        mMapAdapter.setAllGesturesEnabled(false);
        // The earner's avatar and coordinates are copied into a User because setAvatarMarker takes
        // a User.
        User user = new User();
        user.setAvatarUrl(earner.getAvatarUrl());
        user.setLatitude(earner.getLocationLatitude());
        user.setLongitude(earner.getLocationLongitude());

        mMapAdapter.setAvatarMarker(user);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow, enabled in onCreate, acts the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
