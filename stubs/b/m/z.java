// Stand-in for the lifecycle library's ViewModel factory, called here by its short name.
package b.m;

public interface z {
    <T extends x> T a(Class<T> modelClass);
}
