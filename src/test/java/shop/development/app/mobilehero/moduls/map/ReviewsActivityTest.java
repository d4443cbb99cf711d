/*
 * Drives the reviews screen against the test backend for one hired job. The test relies on
 * hired[0] being the spender's token, hired[1] the earner's token and hired[2] the job id. It
 * first sees the no-content text, then finishes two jobs, posts reviews in both directions and
 * reads the rows back. open builds the screen from the user's backend id and role flag and waits
 * until its progress bar is gone. row waits for the list to hold exactly the expected number of
 * children before taking one, and assertRow compares that row's texts and smile.
 */
package shop.development.app.mobilehero.moduls.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;

/** Reviews of an earner and of a spender, one row per review, or the no-content text. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsActivityTest extends BackendTest {
    /** Opens the reviews of the user with this email; returns the screen once loaded. */
    private ReviewsActivity open(String email, boolean ofEarner) {
        // The id is read from the backend's record for the email, so the extra matches whatever id
        // registration assigned.
        Intent intent = new Intent().putExtra(ReviewsActivity.UID, backend.user(email).get("id").getAsInt()).putExtra(ReviewsActivity.IS_EARNER, ofEarner);
        ReviewsActivity activity = Robolectric.buildActivity(ReviewsActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return activity;
    }

    private static View row(ReviewsActivity activity, int rows, int row) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        // Waiting for an exact count rather than any children keeps the check from reading a list
        // that is still being filled.
        TestSupport.waitUntil(() -> list.getChildCount() == rows);
        return list.getChildAt(row);
    }

    /** Checks a row: reviewer's name, rating text, smile and the job's subcategory. */
    private static void assertRow(View row, String name, String rating, int smile) {
        assertEquals(name, TestSupport.text(row, R.id.name));
        assertEquals(rating, TestSupport.text(row, R.id.rateText));
        // The smile is compared by the resource id its drawable was created from, so a wrong
        // rating-to-icon mapping fails here even when the rating text is right.
        assertEquals(smile, shadowOf(((ImageView) row.findViewById(R.id.reviewSmile)).getDrawable()).getCreatedFromResId());
        assertEquals("House cleaning", TestSupport.text(row, R.id.reviewText));
    }

    @Test
    public void showsEachReviewByItsRatingOrNoContent() {
        String[] hired = TestSupport.hire(backend);
        TestSupport.signIn(hired[0]);
        // Before any review exists, the earner's screen must show the no-content text.
        assertEquals(View.VISIBLE, open("ella@example.com", true).findViewById(R.id.no_content_text).getVisibility());
        String[] jobs = {hired[2], TestSupport.createJob(backend, hired[0], "Kitchen")};
        TestSupport.addCard(hired[0], "4242424242424242");
        for (int i = 0; i < 2; i++) {
            for (String s : new String[]{"accept", "start", "finish"}) TestSupport.step(hired[1], s, jobs[i]);
            // The spender rates the first job 1 and the second 4; further down these must read
            // "Horrible" with the awful smile and "Awesome!" with the awesome smile.
            TestSupport.post("spender/review/create", TestSupport.json("{message:'Coming soon',tips:0,job_id:" + jobs[i] + ",rating:" + (i == 0 ? 1 : 4) + "}"), hired[0]);
        }
        // The earner reviews only the first job, rating 3, so the spender's screen below has
        // exactly one row, read as "Good".
        TestSupport.post("earner/review/create", TestSupport.json("{message:'Coming soon',rating:3,job_id:" + jobs[0] + "}"), hired[1]);

        ReviewsActivity ofEarner = open("ella@example.com", true);
        // Rows follow posting order: the rating-1 review at index 0 and the rating-4 review at
        // index 1.
        assertRow(row(ofEarner, 2, 0), "Sam T.", "Horrible", R.drawable.rate_awful_24dp);
        assertRow(row(ofEarner, 2, 1), "Sam T.", "Awesome!", R.drawable.rate_awesome_24dp);
        assertRow(row(open("sam@example.com", false), 1, 0), "Ella T.", "Good", R.drawable.rate_good_24dp);
    }
}
