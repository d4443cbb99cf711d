/*
 * Routes the user on start and shows no layout of its own. If a registration is unfinished, it
 * reopens the screen for the saved step. Otherwise a signed-in user goes to the earner map or the
 * spender category picker while the stored profile is refreshed from the server in the background.
 * With no login, it opens the welcome screen. Both branches call finish, so this activity does not
 * stay on the back stack.
 */
package shop.development.app.mobilehero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import shop.development.app.mobilehero.moduls.earner_select_skill.EarnerSelectCategoryActivity;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.map.EarnerBaseMapActivity;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;
import shop.development.app.mobilehero.moduls.welcome.BackgroundCheckActivity;
import shop.development.app.mobilehero.moduls.welcome.SelfieActivity;
import shop.development.app.mobilehero.moduls.welcome.SmsCodeVerificationActivity;
import shop.development.app.mobilehero.moduls.welcome.WelcomeActivity;
import shop.development.app.mobilehero.utils.AccompanimentRegistrationHelper;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.LocalPersistence;
import shop.development.app.mobilehero.utils.RequestCallback;

public class MainActivity extends Activity {
    public static final String TAG = MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // An unfinished registration takes precedence over a saved login: it is checked first, so
        // a user who is also authenticated is still sent back to the pending step.
        if (AccompanimentRegistrationHelper.isRegistrationGoing(this)) {
           String currStep = AccompanimentRegistrationHelper.getSpCurrentStep(this);
            Intent intent;

            // resume the registration at the step it was left on
            switch (currStep){
                case "step_sms_confirm":
                    intent = new Intent(this, SmsCodeVerificationActivity.class);
                    startActivity(intent);
                    break;
                case "step_background_check":
                    intent = new Intent(this, BackgroundCheckActivity.class);
                    startActivity(intent);
                    break;
                // currStep must not be null, because a switch on a null String throws
                // NullPointerException. A step that matches none of the four keys starts no
                // screen, and finish below still closes this activity.
                case "step_selfie_":
                    intent = new Intent(this, SelfieActivity.class);
                    startActivity(intent);

                    break;

                case "step_pick_skills":
                    intent = new Intent(this, EarnerSelectCategoryActivity.class);
                    startActivity(intent);
                    break;
            }
            finish();
        } else {
            if (Auth.isAuthenticated(this)) {
                // The stored user decides the home screen: earners go to the map, and every other
                // user goes to the category picker.
                User user = LocalPersistence.loadCurrentUser(this);

                if (user.isEarner()) {
                    startEarnerDefaultActivity(user);
                } else {
                    startSpenderDefaultActivity(user);
                }

                // The refresh starts after the home screen has been launched, so it never delays
                // navigation. On success the server's copy goes to LocalPersistence.saveUser; on
                // failure only the first error is logged and the stored copy is left as it was.
                User.updateUserProfile(this, new RequestCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        Log.d(MainActivity.TAG, "onSuccess: update user info success");
                        LocalPersistence.saveUser(MainActivity.this, user);
                    }

                    @Override
                    public void onFail(ResponseErrorPOJO errorPOJO) {
                        Log.d(MainActivity.TAG, "onFail: " + errorPOJO.getFirstError());

                    }
                });
            } else {
                Log.d(TAG, "onCreate: no user in SP");
                Intent intent = new Intent(this, WelcomeActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * The user is sent to the next screen as the user_data extra. putExtra accepts it only if User
     * is Serializable or Parcelable, and the receiving activity must read that same key.
     */
    private void startSpenderDefaultActivity(User user) {
        Intent intent = new Intent(this, SpenderPickMainCategoryActivity.class);
        intent.putExtra("user_data", user);
        startActivity(intent);
        finish();
    }

    private void startEarnerDefaultActivity(User user) {
        Intent intent = new Intent(this, EarnerBaseMapActivity.class);
        intent.putExtra("user_data", user);
        startActivity(intent);
        finish();
    }

}
