/*
 * One test of the 名师微课 entry on the services tab. It opens VideoIndexActivity and checks its
 * toolbar title, then waits for a lesson of the kept grade and subject, which VideoCase's reset
 * puts back at their defaults. lihua does not own product 1, so the VIP bar appears, and tapping
 * its tip starts ProductsActivity.
 */
package com.welmerel.smartclass.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.ProductsActivity;
import com.welmerel.smartclass.ui.presenter.activity.VideoIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Job 6: "名师微课" on the services tab: its videos of the kept grade and subject, and the VIP bar while product 1 is not owned. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = VideoJobs.SCREEN)
public class VideoIndexTest extends VideoCase {

    @Test
    public void microLessonsOfTheGradeAndSubjectWithTheVipBar() {
        HomeActivity home = Harness.logIn("lihua", "Spring2024");
        Harness.click(home.findViewById(R.id.material));
        Harness.click(home.findViewById(R.id.mswk));
        VideoIndexActivity index = Harness.next(home, VideoJobs.WAIT);
        assertEquals("名师微课", ((Toolbar) index.findViewById(R.id.toolbar)).getTitle().toString());
        VideoJobs.waitShows(index, "名师微课：现在进行时");
        // The bar shows only after ownership is known, so its visibility is waited on rather than
        // asserted at once.
        Harness.waitFor("the VIP bar", () -> index.findViewById(R.id.vip_tip_container).getVisibility() == View.VISIBLE, VideoJobs.WAIT);
        Harness.click(index.findViewById(R.id.vip_tip));
        // Harness.started gives the intent started last; only its target class is checked.
        assertEquals(ProductsActivity.class.getName(), Harness.started().getComponent().getClassName());
    }
}
