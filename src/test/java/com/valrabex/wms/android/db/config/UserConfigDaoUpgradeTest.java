package com.valrabex.wms.android.db.config;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;


import com.valrabex.wms.android.model.storage.Area;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A user's pick areas, kept in the column that schema version 146 adds, are saved and read back
 * through UserConfigDao on a database that the DAO first upgrades from version 145.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserConfigDaoUpgradeTest {

    private Context context;

    private static void forgetDao() throws Exception {
        Field instance = UserConfigDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The DAO is a process-wide singleton; start from a DAO that has not opened a database yet.
        forgetDao();
        context.deleteDatabase("wms.db");
    }

    @After
    public void tearDown() throws Exception {
        // Later tests open the DAO on their own application.
        forgetDao();
    }

    /**
     * Builds the database as an install at schema version 145 holds it: the current schema without
     * the columns that steps 146 and 147 add.
     */
    private void createVersion145Database() {
        SchemaUpgradeHelper helper = new SchemaUpgradeHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("ALTER TABLE USER_PICK_CONFIG DROP COLUMN PICK_AREAS");
        db.execSQL("ALTER TABLE STORAGE_POLICY DROP COLUMN INV_IN_REGISTER_SN_BILL_TYPES");
        db.execSQL("ALTER TABLE STORAGE_POLICY DROP COLUMN ENABLE_OUT_VERIFY_SN_PREFIX");
        db.execSQL("ALTER TABLE USER DROP COLUMN ENABLE_MEDICAL_INDUSTRY");
        db.setVersion(145);
        helper.close();
    }

    @Test
    public void pickAreasSavedAfterUpgradeFrom145AreReadBack() {
        createVersion145Database();

        UserConfigDao.init(context);
        UserConfigDao dao = UserConfigDao.getInstance();

        Area area = new Area();
        area.setAreaId("area-7");
        area.setAreaCode("A7");
        dao.savePickAreas("user-1", "storage-1", Collections.singletonList(area));

        List<Area> areas = dao.getPickAreas("user-1", "storage-1");
        assertNotNull(areas);
        assertEquals(1, areas.size());
        assertEquals("area-7", areas.get(0).getAreaId());
        assertEquals("A7", areas.get(0).getAreaCode());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("wms.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        assertEquals(147, db.getVersion());
        db.close();
    }
}
