/*
 * Checks the home screen. The slider must fill from the server's slider reply with one page per
 * entry. Each service button must open its own screen, and going back must return home.
 */
package com.brisadex.ansejamedicallabs;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void homeShowsTheSlidesAndOpensEachService() {
        // The second slide has an empty picture, yet it must still count as a page.
        server.reply("slider", "[{\"picture\":\"" + server.base + "slide1.png\",\"title\":\"Fast results\","
                + "\"subtitle\":\"Within a day\"},{\"picture\":\"\",\"title\":\"Home visits\",\"subtitle\":\"We come to you\"}]");
        launch();
        assertEquals(R.id.home, screen());
        ViewPager slider = view(R.id.slider);
        waitFor(() -> slider.getAdapter() != null && slider.getChildCount() > 0);
        assertEquals(2, slider.getAdapter().getCount());
        TextView title = slider.getChildAt(0).findViewById(R.id.sliderhead);
        TextView subtitle = slider.getChildAt(0).findViewById(R.id.slidersubhead);
        assertEquals("Fast results", title.getText().toString());
        assertEquals("Within a day", subtitle.getText().toString());

        // Each pair is a home button and the screen it should open.
        int[][] buttons = {{R.id.testresults, R.id.testResults}, {R.id.reservedoctor, R.id.reserveDoctor},
                {R.id.homeservice, R.id.homeService}};
        for (int[] button : buttons) {
            click(button[0]);
            assertEquals(button[1], screen());
            // Popping back and waiting for home before the next click keeps each pair starting
            // from the home screen.
            nav().popBackStack();
            waitFor(() -> screen() == R.id.home);
        }
    }
}
