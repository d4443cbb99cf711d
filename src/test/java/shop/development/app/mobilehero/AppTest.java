/*
 * Checks under Robolectric that the running application is an App and that App.fonts holds exactly
 * four entries, one for each of the named font keys.
 */
package shop.development.app.mobilehero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startFillsTheFourFontFaces() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(app);
        assertEquals(4, App.fonts.size());
        // Each key is passed as the assertion message, so a failure names the face that is
        // missing.
        for (String key : new String[]{"gr_light", "gr_book", "gr_medium", "gr_bold"}) {
            assertNotNull(key, App.fonts.get(key));
        }
    }
}
