// Stand-in for the lifecycle library's application ViewModel factory, called here by its short name.
package b.m;

import android.app.Application;

/** Creates view models through their constructor that takes the Application. */
public class y implements z {
    public static y a;
    private final Application application;

    public y(Application application) {
        this.application = application;
    }

    @Override
    public <T extends x> T a(Class<T> modelClass) {
        try {
            return modelClass.getConstructor(Application.class).newInstance(application);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
