/*
 * Builds an older xt_user table directly in app_data.db with one stored user, then runs
 * DatabaseUpgrader.upgrade. Afterwards it reads and updates that user through TableUser. Passing
 * means the upgrade kept the row's values and added the columns the current TableUser writes, such
 * as email.
 */
package com.peldavan.mobile.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.peldavan.mobile.bean.newtable.TableUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import base.CustomApplication;
import config.bean.AppInitializer;
import db.utils.DBUtils;

/**
 * After an app update the start-up upgrade brings an older user table to the current columns,
 * and the logged-in user stored by the older version is still there and can be updated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseUpgraderTest {

    @Test
    public void anOlderUserTableGainsTheNewColumnsAndKeepsTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        // The static context and AppInitializer.init set up the app's database helpers before
        // anything uses them.
        CustomApplication.context = app;
        AppInitializer.init(app, "test");
        // Closes the helpers' connection before the file is edited directly with
        // openOrCreateDatabase.
        DBUtils.dbClose();
        SQLiteDatabase old = app.openOrCreateDatabase("app_data.db", Context.MODE_PRIVATE, null);
        // Only five columns and no email, so the email update succeeding below shows that the
        // upgrade added the column.
        old.execSQL("CREATE TABLE xt_user (_id INTEGER PRIMARY KEY AUTOINCREMENT, unionKey TEXT UNIQUE,"
                + " userID TEXT UNIQUE, userName TEXT, accessToken TEXT)");
        ContentValues row = new ContentValues();
        row.put("unionKey", "u42");
        row.put("userID", "u42");
        row.put("userName", "ana");
        row.put("accessToken", "token-42");
        old.insert("xt_user", null, row);
        // Closed before the upgrade, so the upgrader opens a file that already holds the committed
        // row.
        old.close();

        new DatabaseUpgrader().upgrade(app);

        // getUser returns the stored user, here the single row u42.
        TableUser user = new TableUser().getUser();
        assertEquals("ana", user.userName);
        assertEquals("token-42", user.accessToken);
        user.email = "ana@example.org";
        assertTrue(user.update());
        assertEquals("ana@example.org", new TableUser().getUser().email);
    }
}
