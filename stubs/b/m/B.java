// Stand-in for the lifecycle library's ViewModelStore, called here by its short name.
package b.m;

import java.util.HashMap;

public class B {
    public final HashMap<String, x> a = new HashMap<>();
}
