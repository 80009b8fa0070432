/*
 * Exercises the DAOs of the shared DatabaseManager. One test inserts three records and checks the
 * type and function queries, their newest-first order, and that inserting an edited entity again
 * replaces its row. Another test checks that a download row is found by its URL alone. Every test
 * starts from cleared tables.
 */
package com.sollevik.edit.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.test.core.app.ApplicationProvider;

import com.sollevik.edit.entitys.MusicDownEntity;
import com.sollevik.edit.entitys.RecordEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private final DatabaseManager db = DatabaseManager.getInstance(ApplicationProvider.getApplicationContext());

    @Before
    public void clear() {
        // the instance lives as long as the test JVM
        db.clearAllTables();
    }

    /**
     * Builds a record of type "type_audio" whose name is the text after the last '/', so
     * "/s/a.m4a" gives "a.m4a". Every record shares the duration "00:03".
     */
    private static RecordEntity record(String function, String path, long createTime) {
        RecordEntity entity = new RecordEntity();
        entity.setType("type_audio");
        entity.setFunction(function);
        entity.setPath(path);
        entity.setName(path.substring(path.lastIndexOf('/') + 1));
        entity.setDuration("00:03");
        entity.setCreateTime(createTime);
        return entity;
    }

    @Test
    public void recordsComeBackByTypeAndFunctionNewestFirstAndRenameReplacesTheRow() {
        RecordDao dao = db.getRecordDao();
        // createTime is 100, 300 and 200 for a, b and c, so newest first reads b, c, a, which the
        // next asserts check.
        dao.insert(record("type_establish", "/s/a.m4a", 100), record("type_cropping", "/s/b.wav", 300),
                record("type_establish", "/s/c.m4a", 200));

        List<RecordEntity> all = dao.findByType("type_audio");
        assertEquals("/s/b.wav", all.get(0).getPath());
        assertEquals("/s/c.m4a", all.get(1).getPath());
        assertEquals("/s/a.m4a", all.get(2).getPath());
        // Only a and c have the function "type_establish", and c (200) comes before a (100).
        List<RecordEntity> recorded = dao.findByFunction("type_establish");
        assertEquals(2, recorded.size());
        assertEquals("c.m4a", recorded.get(0).getName());
        assertEquals("00:03", recorded.get(0).getDuration());
        assertEquals(200, recorded.get(0).getCreateTime());

        RecordEntity renamed = recorded.get(1);
        renamed.setPath("/s/d.m4a");
        // a's entity, read back from the database, is inserted again with a new path. The total
        // staying at 3 shows the row was replaced, not duplicated, and the older record keeps its
        // place second.
        dao.insert(renamed);
        assertEquals(3, dao.findByType("type_audio").size());
        assertEquals("/s/d.m4a", dao.findByFunction("type_establish").get(1).getPath());
        // Deleting the same entity leaves only c under "type_establish".
        dao.delete(renamed);
        assertEquals(1, dao.findByFunction("type_establish").size());
    }

    @Test
    public void downloadRecordIsFoundByItsUrlOnly() {
        MusicDownDao dao = db.getMusicDownDao();
        MusicDownEntity down = new MusicDownEntity();
        down.setDownUrl("https://host/a.mp3");
        down.setSavePath("/s/a.mp3");
        down.setName("门铃");
        down.setTime(3000);
        dao.insert(down);

        MusicDownEntity hit = dao.query("https://host/a.mp3");
        assertEquals("/s/a.mp3", hit.getSavePath());
        assertEquals("门铃", hit.getName());
        assertEquals(3000, hit.getTime());
        // A URL with no row gives null rather than an exception.
        assertNull(dao.query("https://host/b.mp3"));
    }
}
