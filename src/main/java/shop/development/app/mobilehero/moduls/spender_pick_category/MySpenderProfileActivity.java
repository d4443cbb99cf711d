/*
 * Shows the signed-in spender's own profile. The stored user is bound to the layout and a map with
 * gestures disabled marks their position. Taps open their reviews, log them out, or start picking
 * a new avatar. mCurrUser is loaded in onCreate before the map is requested, so onMapReady and the
 * click handlers can read it.
 */
package shop.development.app.mobilehero.moduls.spender_pick_category;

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
import shop.development.app.mobilehero.databinding.ActivityMySpenderProfileBinding;
import shop.development.app.mobilehero.moduls.map.MapAdapter;
import shop.development.app.mobilehero.moduls.map.ReviewsActivity;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.moduls.welcome.SelfieActivity;
import shop.development.app.mobilehero.moduls.welcome.WelcomeActivity;
import shop.development.app.mobilehero.utils.LocalPersistence;

public class MySpenderProfileActivity extends AppCompatActivity implements OnMapReadyCallback{
  public static final String EARNER_MODEL  = "earner_model" ;
  private MapAdapter mMapAdapter;
  private User mCurrUser;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActivityMySpenderProfileBinding binding = DataBindingUtil.setContentView(this, R
        .layout.activity_my_spender_profile);


    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    mCurrUser = LocalPersistence.loadCurrentUser(this);
    binding.setUser(mCurrUser);

    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
        .findFragmentById(R.id.map);
    // The map arrives later through onMapReady on this activity, which is registered as the
    // OnMapReadyCallback.
    mapFragment.getMapAsync(this);

    binding.reviewsSection.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(MySpenderProfileActivity.this, ReviewsActivity.class);
        // ReviewsActivity receives the user's id and an IS_EARNER flag of false as extras.
        intent.putExtra(ReviewsActivity.UID, mCurrUser.getUserId());
        intent.putExtra(ReviewsActivity.IS_EARNER,false);
        startActivity(intent);
      }
    });

    binding.buttonLogout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The user is logged out before WelcomeActivity starts. finishAffinity then closes this
        // activity and those below it in the task that share its affinity, so Back does not return
        // to these screens.
        mCurrUser.logOut(MySpenderProfileActivity.this);
        Intent intent = new Intent(MySpenderProfileActivity.this, WelcomeActivity.class);
        startActivity(intent);
        finishAffinity();
      }
    });

    binding.avatarView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(MySpenderProfileActivity.this, SelfieActivity.class);
        // SelfieActivity is started with this custom action string and no extras.
        intent.setAction("action_pick_new_avatar");
        startActivity(intent);
      }
    });
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    // Rotation is switched off on the map itself, and all other gestures through MapAdapter, so
    // the map only displays.
    googleMap.getUiSettings().setRotateGesturesEnabled(false);
    mMapAdapter = new MapAdapter(googleMap, this);
    mMapAdapter.setAllGesturesEnabled(false);

    // A user without a stored position gets no avatar marker.
    if(mCurrUser.getPosition() != null){
      mMapAdapter.setAvatarMarker(mCurrUser);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      // android.R.id.home is the Up arrow enabled in onCreate; it behaves like the Back button.
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

}
