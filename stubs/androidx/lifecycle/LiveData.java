// Stand-in for the lifecycle library's LiveData as the code calls it (a_5, e, a); built on the
// served lifecycle-runtime.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

/** An observable value; observers get it while their owner is started, until it is destroyed. */
public class LiveData<T> {
    /** The value of a LiveData that was never set. */
    public static final Object a_5 = new Object();
    public Object e = a_5;
    private final Map<Observer<? super T>, LifecycleOwner> observers = new HashMap<>();

    public void a(LifecycleOwner owner, Observer<? super T> observer) {
        observers.put(observer, owner);
        owner.getLifecycle().addObserver((GenericLifecycleObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY)
                observers.remove(observer);
            else if (event == Lifecycle.Event.ON_START)
                deliver(observer, owner);
        });
    }

    protected void b(T value) {
        e = value;
        for (Map.Entry<Observer<? super T>, LifecycleOwner> entry : new HashMap<>(observers).entrySet())
            deliver(entry.getKey(), entry.getValue());
    }

    @SuppressWarnings("unchecked")
    private void deliver(Observer<? super T> observer, LifecycleOwner owner) {
        if (e != a_5 && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
            observer.onChanged((T) e);
    }
}
