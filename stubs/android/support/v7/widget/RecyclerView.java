// Stand-in for the support library's RecyclerView (recyclerview-v7 21.0.3 is not served): only the types that
// the floating action button's classes need to load.
package android.support.v7.widget;

public class RecyclerView {

	public abstract static class OnScrollListener {
	}
}
