/*
 * Checks two display screens: the article page loads a stored article by id into its title and web
 * view, and the image viewer pages through a list of URLs, shows a position counter and closes
 * when tapped.
 */
package com.jalbetia.tubeassistantManage;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jalbetia.tubeassistantManage.activity.CustomWebActivity;
import com.jalbetia.tubeassistantManage.activity.ImgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleAndImagesTest {

    @Test
    public void readCustomArticle() {
        TestBackend.get();
        // The expected title is read from the store, so the test does not depend on the seeded
        // text.
        String title = TestBackend.get().store.one("customArticle", "id", "21").get("title").getAsString();
        CustomWebActivity a = Robolectric.buildActivity(CustomWebActivity.class,
                new Intent().putExtra("article_id", "21")).setup().get();
        TestBackend.settle();
        assertEquals(title, ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        String html = shadowOf((android.webkit.WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        // The page must be a full HTML document with no %u escapes left in it.
        assertTrue(html.contains("<body>") && !html.contains("%u"));
    }

    @Test
    public void viewImagesFullScreen() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("http://203.0.113.1:81/Upload/a.png", "http://203.0.113.1:81/Upload/b.png"));
        ImgActivity a = Robolectric.buildActivity(ImgActivity.class, new Intent().putStringArrayListExtra("img_list", images)).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_img);
        assertEquals(2, pager.getAdapter().getCount());
        // The counter is one-based: page index 0 of 2 shows 1/2, and index 1 shows 2/2.
        assertEquals("1/2", ((TextView) a.findViewById(R.id.tv_index)).getText().toString());
        pager.setCurrentItem(1);
        assertEquals("2/2", ((TextView) a.findViewById(R.id.tv_index)).getText().toString());
        // Tapping a page finishes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
    }
}
