/*
 * Covers the custom job form. It checks the form's errors field by field, then sends a filled form
 * on to the hero list. Text typed for one check stays in place for the next, so submit walks the
 * form from its first field to its last. The filled form opens HeroPickActivity for main category
 * 49, the id CheckoutActivityTest also uses to list heroes for a custom job. There the heroes are
 * listed at the typed job price.
 */
package shop.development.app.mobilehero.moduls.customjob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;

import shop.development.app.mobilehero.*;
import shop.development.app.mobilehero.moduls.heropick.*;

@RunWith(RobolectricTestRunner.class)
public class PickCustomJobActivityTest extends BackendTest {
    /**
     * The form is built when the test instance is constructed, with the job name and icon URL as
     * extras; each test gets a new form.
     */
    private final PickCustomJobActivity form = Robolectric.buildActivity(PickCustomJobActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), PickCustomJobActivity.class)
                    .putExtra(PickCustomJobActivity.EXTRA_CUSTOM_JOB_NAME, "Custom job")
                    .putExtra(PickCustomJobActivity.EXTRA_CUSTOM_JOB_ICON_URL, "http://127.0.0.1:1/custom.png")).setup().get();

    private EditText field(int id) {
        return (EditText) form.findViewById(id);
    }

    /** Types into one field, submits, and returns the error another field shows; nothing may open. */
    private CharSequence submit(int fieldId, String text, int errorFieldId) {
        field(fieldId).setText(text);
        TestSupport.tap(form.findViewById(R.id.submit_button));
        assertNull(shadowOf(form).getNextStartedActivity());
        // Advances the main looper's clock by 1.6 seconds, so delayed work posted by the tap runs
        // before the error is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return field(errorFieldId).getError();
    }

    @Test
    public void eachEmptyOrZeroFieldSaysWhatIsMissing() {
        // The calls build on one another. An empty name fails first. With a name but no price, the
        // price field errors. A lone "." still counts as no price, and "0" gets its own message.
        // With price 45, only the empty details are left.
        assertEquals("Write job name", submit(R.id.job_name_editText, "", R.id.job_name_editText));
        assertEquals("Set prise", submit(R.id.job_name_editText, "Paint fence", R.id.job_prise_editText));
        assertEquals("Set prise", submit(R.id.job_prise_editText, ".", R.id.job_prise_editText));
        assertEquals("Prise cannot be 0", submit(R.id.job_prise_editText, "0", R.id.job_prise_editText));
        assertEquals("Write details", submit(R.id.job_prise_editText, "45", R.id.details_editText));
    }

    @Test
    public void filledFormListsHeroesAtTheJobPrice() {
        TestSupport.registerHero(backend, "ann", "+15550011", 1, 30, 40.71, true);
        TestSupport.registerHero(backend, "bob", "+15550012", 2, 20, 40.80, true);
        // A spender must be signed in for HeroPickActivity to fetch heroes once the form opens it.
        TestSupport.signedInSpender(backend);
        field(R.id.job_name_editText).setText("Paint fence");
        field(R.id.job_prise_editText).setText("45");
        field(R.id.details_editText).setText("White paint");
        TestSupport.tap(form.findViewById(R.id.submit_button));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(49, next.getIntExtra(HeroPickActivity.EXTRA_MAIN_CATEGORY_ID, -1));

        // The intent the form started is used to build HeroPickActivity directly, the way Android
        // would launch it.
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(HeroPickActivity.class, next).setup().get().findViewById(R.id.recycler);
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        // Each hero row shows the job's price of 45 in place of a rate of its own.
        assertEquals("45$", TestSupport.rowText(list, 0, R.id.priseTextView));
        assertEquals("45$", TestSupport.rowText(list, 1, R.id.priseTextView));
    }
}
