// Stand-in for the lifecycle library's ViewModel, called here by its short name.
package b.m;

public abstract class x {
    /** Clean-up, called when the store drops this model. */
    public void a() {
    }
}
