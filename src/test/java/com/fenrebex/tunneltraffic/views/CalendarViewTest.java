/*
 * Checks CalendarView's month grid. updateDay(year, month, days) shows a header, blanks up to the
 * first weekday (weeks start on Sunday), then one cell per day, padded to whole weeks. Only listed
 * days that exist in the month get a background. A tapped cell reaches the listener as a DateBean
 * whose isEdit tells whether that day was listed. The static helpers read the view tree by
 * position: child 0 is the header, child 1 the grid whose first row holds weekday names.
 */
package com.fenrebex.tunneltraffic.views;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.beans.DateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    @Test
    public void marksExactlyTheListedDaysAndTellsWhetherATappedDayHasARecord() {
        CalendarView cal = new CalendarView(RuntimeEnvironment.getApplication());
        final List<DateBean> taps = new ArrayList<>();
        cal.setOnClickItemListener(new CalendarView.OnClickItemListener() {
            @Override
            public void onItemListener(DateBean bean) {
                taps.add(bean);
            }

            @Override
            public void onYearListener() {
            }
        });
        // Months are 1-based, so 4 is April. April has 30 days, so the listed 31 is dropped and
        // only 3 and 30 are marked.
        cal.updateDay(2024, 4, Arrays.asList(3, 30, 31));
        assertEquals(Arrays.asList(3, 30), marked(cal));
        cell(cal, 30).performClick();
        // Day 4 is not listed, so its DateBean must have isEdit false.
        cell(cal, 4).performClick();
        assertEquals(Arrays.asList(2024, 4, 30), Arrays.asList(taps.get(0).getYear(), taps.get(0).getMonth(), taps.get(0).getDay()));
        assertTrue(taps.get(0).isEdit());
        assertFalse(taps.get(1).isEdit());
        // A null list marks nothing. Day 3, listed for April, now reports false, so the earlier
        // list is not kept.
        cal.updateDay(2024, 5, null);
        assertEquals(Collections.emptyList(), marked(cal));
        cell(cal, 3).performClick();
        assertFalse(taps.get(2).isEdit());
    }

    @Test
    public void showsEachMonthsLengthAfterBlanksUpToItsFirstWeekday() {
        CalendarView cal = new CalendarView(RuntimeEnvironment.getApplication());
        // year, month, days, blanks before the 1st (the week starts on Sunday)
        int[][] cases = {{2024, 2, 29, 4}, {2023, 2, 28, 3}, {2024, 12, 31, 0}, {2023, 4, 30, 6}};
        for (int[] c : cases) {
            cal.updateDay(c[0], c[1], null);
            assertEquals(c[0] + "年" + c[1] + "月", header(cal).getText().toString());
            List<TextView> cells = cells(cal);
            for (int i = 0; i < c[3]; i++) {
                assertEquals("", cells.get(i).getText().toString());
            }
            assertEquals("1", cells.get(c[3]).getText().toString());
            // The last day sits at index blanks + days − 1: for Feb 2024, 4 + 29 − 1 = 32.
            assertEquals(String.valueOf(c[2]), cells.get(c[3] + c[2] - 1).getText().toString());
            // The grid holds whole weeks, with fewer than 7 trailing blanks. For Apr 2023, 6 + 30
            // = 36 cells, padded to 42.
            assertEquals(0, cells.size() % 7);
            assertTrue(cells.size() - c[3] - c[2] < 7);
        }
    }

    public static TextView header(CalendarView cal) {
        return (TextView) cal.getChildAt(0);
    }

    /** The day cells in order, blanks included (the weekday row left out). */
    public static List<TextView> cells(CalendarView cal) {
        ViewGroup grid = (ViewGroup) cal.getChildAt(1);
        List<TextView> out = new ArrayList<>();
        // Starting r at 1 skips the grid's weekday-name row.
        for (int r = 1; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                out.add((TextView) row.getChildAt(i));
            }
        }
        return out;
    }

    /**
     * Returns the first cell whose text is the day number. Blank cells ("") never match, and the
     * test fails if no cell does.
     */
    public static TextView cell(CalendarView cal, int day) {
        for (TextView t : cells(cal)) {
            if (t.getText().toString().equals(String.valueOf(day))) {
                return t;
            }
        }
        throw new AssertionError("no day " + day);
    }

    /**
     * Returns the day numbers of cells with a background. Integer.valueOf would throw on a blank
     * cell that had one.
     */
    public static List<Integer> marked(CalendarView cal) {
        List<Integer> out = new ArrayList<>();
        for (TextView t : cells(cal)) {
            if (t.getBackground() != null) {
                out.add(Integer.valueOf(t.getText().toString()));
            }
        }
        return out;
    }
}
