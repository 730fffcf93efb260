package com.daltaria.orangeparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.daltaria.orangeparent.activity.MainActivity;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.dao.DaoSchema;
import com.daltaria.orangeshare.model.dao.DaoSessionProvider;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.status.StatusAdapter;
import com.daltaria.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.greenrobot.greendao.database.Database;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs each test against a freshly seeded replacement server, with nobody signed in and empty local tables.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start();
        UserProvider.getInstance().getUser().logout();
        // The greenDAO database stays open from test to test (opened once per class loader): empty it, as on a new install.
        Database db = DaoSessionProvider.getSession().getDatabase();
        DaoSchema.dropAllTables(db, true);
        DaoSchema.createAllTables(db, false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds; server answers arrive on other threads.
     */
    protected void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the next activity start and brings that activity up.
     */
    protected <T extends Activity> T next(final Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /**
     * Signs the seeded parent in through the user model.
     */
    protected void signIn() throws Exception {
        signIn(PHONE);
    }

    /**
     * Signs the seeded parent with this phone in through the user model.
     */
    protected void signIn(String phone) throws Exception {
        UserProvider.getInstance().getUser().signIn(phone, PASSWORD, "P", new UserModel.UserLoadedCallback() {
            @Override public void onUserLoaded(UserEntity userEntity) {
            }

            @Override public void onError(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return UserProvider.getInstance().getUser().getCurrentUser() != null;
            }
        });
    }

    /** The statuses of the home feed. */
    @SuppressWarnings("unchecked")
    protected static List<StatusEntity> statuses(MainActivity home) throws Exception {
        Field field = MainActivity.class.getDeclaredField("statusAdapter");
        field.setAccessible(true);
        return ((StatusAdapter) field.get(home)).getData();
    }

    /** Measures and lays the view out on a 1080 x 1920 screen. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view as a user can: only when it is shown on the screen. */
    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
    }
}
