/*
 * Checks the tile data MipmapUtil builds from string arrays. reboot_item must give six tiles, each
 * with an icon. Each tile's anotherName names a top array and a _bottom array holding three
 * entries per item, every item with an icon. Every route name ProjectGroupActivity compares with
 * anotherName, read from its source by regex, must match some item. So no route is left
 * unreachable from the tiles.
 */
package com.fenrebex.tunneltraffic.utils;

import android.content.Context;
import android.content.res.Resources;

import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MipmapUtilTest {

    @Test
    public void everyTileReadsAsTriplesAndEveryRouteIsOnATile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        List<PicAndFigures> tiles = MipmapUtil.getMipmapData(context, R.array.reboot_item);
        assertEquals(6, tiles.size());
        assertEquals("合约部", tiles.get(4).getName());
        assertEquals(R.mipmap.ic_heyuebu, tiles.get(4).getPic());
        // An unknown array name gives an empty list, not an exception.
        assertTrue(MipmapUtil.getMipmapData(context, "no_such_tile").isEmpty());

        // Each tile's top (by name) and bottom arrays: whole triples, every icon found.
        Set<String> reachable = new HashSet<>();
        for (PicAndFigures tile : tiles) {
            assertNotEquals(tile.getName(), 0, tile.getPic());
            String name = tile.getAnotherName();
            for (String array : new String[]{name, name + "_bottom"}) {
                // getIdentifier returns 0 for a missing array, and getStringArray(0) throws
                // Resources.NotFoundException, so a missing top or _bottom array fails here.
                int length = res.getStringArray(res.getIdentifier(array, "array", context.getPackageName())).length;
                List<PicAndFigures> items = array.equals(name)
                        ? MipmapUtil.getMipmapData(context, name) : MipmapUtil.getMipmapDataBottom(context, name);
                // Each item uses three entries: a 12-entry array must give 4 items. length > 0
                // stops an empty array from passing as 0 == 0.
                assertTrue(array, length > 0 && items.size() * 3 == length);
                for (PicAndFigures item : items) {
                    assertNotEquals(array + " " + item.getName(), 0, item.getPic());
                    reachable.add(item.getAnotherName());
                }
            }
        }

        // The routes ProjectGroupActivity compares anotherName with (from its source).
        String source = new String(Files.readAllBytes(Paths.get(
                "src/main/java/com/fenrebex/tunneltraffic/all_activitys/ProjectGroupActivity.java")), "UTF-8");
        // Matches getName(R.string.X).equals(anotherName); group 1 is X, resolved below to its
        // string value.
        Matcher route = Pattern.compile("getName\\(R\\.string\\.(\\w+)\\)\\.equals\\(anotherName\\)").matcher(source);
        int routes = 0;
        for (; route.find(); routes++) {
            String value = res.getString(res.getIdentifier(route.group(1), "string", context.getPackageName()));
            assertTrue(route.group(1) + " is on no tile", reachable.contains(value));
        }
        // Pins the match count, so a change in the source's wording that hides routes from the
        // regex fails the test instead of checking fewer.
        assertEquals(46, routes);
    }
}
