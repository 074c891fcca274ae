// Stand-in for the lifecycle library's LiveData observer, kept with the LiveData stand-in beside it.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
