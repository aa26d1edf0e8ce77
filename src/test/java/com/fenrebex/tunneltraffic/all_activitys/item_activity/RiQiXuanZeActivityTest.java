/*
 * Tests the date screen opened from a project tile. Its CalendarView marks days that have records
 * and follows a month picked through the header's wheel dialog. A day tap starts the diary or
 * files screen with an ObjectBean in "object_date", and a future date is refused with a toast.
 * Helpers open the screen from the same tile list the app builds, move the calendar to a date's
 * month, and work the wheel dialog by collecting its views.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.ObjectBean;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;
import com.fenrebex.tunneltraffic.utils.MipmapUtil;
import com.fenrebex.tunneltraffic.views.CalendarView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.fenrebex.tunneltraffic.views.CalendarViewTest.cell;
import static com.fenrebex.tunneltraffic.views.CalendarViewTest.header;
import static com.fenrebex.tunneltraffic.views.CalendarViewTest.marked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RiQiXuanZeActivityTest extends AppTestBase {

    @Test
    public void diaryCalendarMarksDaysWithRecordsReasksForThePickedMonthAndOpensTheDiary() throws Exception {
        RiQiXuanZeActivity screen = open("gongchengbu", "sigongriji");
        for (String day : new String[]{"2023-2-10", "2023-2-28", "2023-3-1"}) {
            // None of these days falls in the current month, so the first view still marks only
            // today; February 2023 later shows 10 and 28 marked, while 2023-3-1 stays out.
            api("Diary/add", "token", MyApplication.PERSONAL_TYPE_LOGIN_TOKEN, "weather", "1", "time", day);
        }
        final CalendarView cal = (CalendarView) screen.findViewById(R.id.calendar);
        final int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        waitFor("today's diary marked", () -> marked(cal).equals(Arrays.asList(today)));

        header(cal).performClick();
        idle();
        // After the wheels are confirmed, the header must read 2023年2月 and the screen must fetch
        // that month's records again.
        pickMonth(2023, 2);
        assertEquals("2023年2月", header(cal).getText().toString());
        waitFor("the February diaries marked", () -> marked(cal).equals(Arrays.asList(10, 28)));

        cell(cal, 28).performClick();
        Intent diary = shadowOf(screen).getNextStartedActivity();
        assertEquals(SiGongRiJiActivity.class.getName(), diary.getComponent().getClassName());
        ObjectBean bean = diary.getParcelableExtra("object_date");
        // The day arrives as "2023 - 2 - 28" with spaced dashes, the same form
        // SiGongRiJiActivityTest passes to that screen.
        assertEquals("2023 - 2 - 28", bean.getTime());
        assertEquals("施工日记", bean.getName());
        assertEquals(0, bean.getType());
        assertTrue(bean.isEdit());
    }

    @Test
    public void todayAndEarlierDaysOpenTheFilesScreenButAFutureDayIsRefused() throws Exception {
        RiQiXuanZeActivity screen = open("zongheban", "xiangmuwenjian");
        final CalendarView cal = (CalendarView) screen.findViewById(R.id.calendar);
        final Calendar date = Calendar.getInstance();
        // Uses contains, not equals: here only today's mark is required, whatever else is marked.
        waitFor("today's file marked", () -> marked(cal).contains(date.get(Calendar.DAY_OF_MONTH)));

        Intent files = tapDay(screen, date);
        assertNotNull("today", files);
        assertEquals(XiangMuWenJianActivity.class.getName(), files.getComponent().getClassName());
        ObjectBean bean = files.getParcelableExtra("object_date");
        assertEquals(1, bean.getType());
        assertTrue(bean.isEdit());

        // Past dates must open the files screen even across month and year boundaries.
        assertNotNull("a day of the last month", tapDay(screen, shifted(Calendar.MONTH, -1)));
        assertNotNull("this day a year ago", tapDay(screen, shifted(Calendar.YEAR, -1)));
        assertNull("tomorrow", tapDay(screen, shifted(Calendar.DAY_OF_MONTH, 1)));
        // The toast is checked only after the tomorrow tap; the later refusals are shown only by
        // their null intent.
        assertEquals("不能记录未来的时间", ShadowToast.getTextOfLatestToast());
        assertNull("next month", tapDay(screen, shifted(Calendar.MONTH, 1)));
        assertNull("next year", tapDay(screen, shifted(Calendar.YEAR, 1)));
    }

    /**
     * Returns now moved by amount in field; Calendar.add carries over, so MONTH -1 in January
     * gives December of the previous year.
     */
    private static Calendar shifted(int field, int amount) {
        Calendar date = Calendar.getInstance();
        date.add(field, amount);
        return date;
    }

    /** Opens the calendar for the tile as ProjectGroupActivity does, after entering tunnel 1. */
    private RiQiXuanZeActivity open(String group, String tile) throws Exception {
        enterTunnel("13800000001", "1", "龙泉山一号隧道");
        // Scans the group's tiles for the one whose getAnotherName equals tile and launches with
        // it as "title"; if nothing matches, the test fails with the tile's name.
        for (Object o : MipmapUtil.getMipmapData(RuntimeEnvironment.getApplication(), group)) {
            if (tile.equals(((PicAndFigures) o).getAnotherName())) {
                return launch(RiQiXuanZeActivity.class, new Intent().putExtra("title", (PicAndFigures) o));
            }
        }
        throw new AssertionError(tile);
    }

    /** Shows the date's month if needed, taps its day and returns what the screen opened (or null). */
    private static Intent tapDay(RiQiXuanZeActivity screen, Calendar date) {
        CalendarView cal = (CalendarView) screen.findViewById(R.id.calendar);
        // Calendar months are zero-based, so +1 turns March's 2 into 3 to match a header such as
        // "2023年3月".
        int year = date.get(Calendar.YEAR), month = date.get(Calendar.MONTH) + 1;
        if (!header(cal).getText().toString().equals(year + "年" + month + "月")) {
            // Redraws only when the header shows a different month, so a day in the month already
            // shown is tapped as displayed.
            cal.updateDay(year, month, null);
        }
        cell(cal, date.get(Calendar.DAY_OF_MONTH)).performClick();
        idle();
        // Gives null when the tap started nothing, which is how a refused future day shows up.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Sets the year and month wheels of the shown TimePickerView and confirms. */
    private static void pickMonth(int year, int month) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        InTunnel.assertButtonsReadable(dialog.getWindow().getDecorView());
        List<View> views = new ArrayList<>();
        // collect walks the tree depth first, so the code relies on the year wheel being found
        // before the month wheel.
        collect(dialog.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        TextView submit = null;
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            } else if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                submit = (TextView) v;
            }
        }
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        // If no 确定 text was found, submit is still null and this click throws.
        submit.performClick();
        idle();
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        // Does not descend into a NumberPicker, so its inner views are neither collected nor
        // mistaken for wheels or buttons.
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
