/*
 * Checks RecyclerViewUtils.onBottom on a real RecyclerView laid out by hand. Twenty rows of 100
 * pixels sit in an 800-pixel viewport, so the list is taller than the screen until it is scrolled
 * to its end.
 */
package com.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecyclerViewUtilsTest {

    @Test
    public void bottomIsReachedOnlyWhenTheLastRowShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is never attached to the activity, so measure and layout below are called
        // directly to create its rows.
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // A fixed row height of 100 px gives 20 * 100 = 2000 px of content against 800
                // visible, so at first only rows 0 to 7 fit.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);

        // Row 19 is off screen at the top, so the bottom is not reached.
        assertFalse(RecyclerViewUtils.onBottom(recycler));
        // LinearLayoutManager limits the 2000 px scroll to the 1200 px that remain, leaving rows
        // 12 to 19 visible.
        recycler.scrollBy(0, 20 * 100);
        assertTrue(RecyclerViewUtils.onBottom(recycler));
        // A null view gives false instead of throwing.
        assertFalse(RecyclerViewUtils.onBottom(null));
    }
}
