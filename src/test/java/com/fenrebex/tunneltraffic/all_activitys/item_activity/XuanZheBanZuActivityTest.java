/*
 * Checks the team chooser. Its six buttons show the six team names in order, and each starts the
 * next screen with the tapped team under tean_name and the column's PicAndFigures under title.
 * Sheet columns such as pricing and outgoing lead to WPSBiaoActivity, while the briefing column
 * leads to TuPianZiLiaoActivity.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Intent;

import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class XuanZheBanZuActivityTest extends InTunnel {
    /**
     * TEAMS and NAMES are parallel arrays: index i in one matches index i in the other.
     */
    private static final int[] TEAMS = {R.id.tv_group1, R.id.tv_group2, R.id.tv_group3, R.id.tv_group4, R.id.tv_group5, R.id.tv_group6};
    private static final String[] NAMES = {"开挖班组", "立架班组", "喷浆班组", "二衬班组", "出渣班组", "临时班组"};

    /**
     * Checks in one place the target class, the team extra and the column's anotherName.
     */
    private static void assertOpens(Class<?> cls, String team, String column, Intent next) {
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(team, next.getStringExtra("tean_name"));
        assertEquals(column, ((PicAndFigures) next.getParcelableExtra("title")).getAnotherName());
    }

    @Test
    public void sheetColumnsOpenTheTableAndTheOthersTheImagesOfTheTeam() throws Exception {
        // The pricing shortcut is checked for all six teams; the other two columns are checked
        // with one team each.
        XuanZheBanZuActivity teams = shortcut("班组记价单");
        for (int i = 0; i < TEAMS.length; i++) {
            assertEquals(NAMES[i], text(teams, TEAMS[i]).getText().toString());
            teams.findViewById(TEAMS[i]).performClick();
            assertOpens(WPSBiaoActivity.class, NAMES[i], "banzujijiadan", nextStarted(teams));
        }
        XuanZheBanZuActivity outgoing = openTile(XuanZheBanZuActivity.class, "出库单", "chukudan");
        outgoing.findViewById(R.id.tv_group5).performClick();
        assertOpens(WPSBiaoActivity.class, "出渣班组", "chukudan", nextStarted(outgoing));
        XuanZheBanZuActivity briefing = openTile(XuanZheBanZuActivity.class, "技术交底", "jishujiaodi");
        briefing.findViewById(R.id.tv_group2).performClick();
        assertOpens(TuPianZiLiaoActivity.class, "立架班组", "jishujiaodi", nextStarted(briefing));
    }
}
