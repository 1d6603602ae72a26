package base;

import android.app.Application;
import android.content.Context;

/**
 * The application base of the app's libraries: keeps the application context where they can
 * reach it.
 */
public class CustomApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
