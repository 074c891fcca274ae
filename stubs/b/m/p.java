// Stand-in for the lifecycle library's MutableLiveData, called here by its short name.
package b.m;

import androidx.lifecycle.LiveData;

public class p<T> extends LiveData<T> {
    @Override
    public void b(T value) {
        super.b(value);
    }
}
