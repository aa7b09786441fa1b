// Stand-in for the bulletnoid StaggeredGridView's OnLoadmoreListener, shortened name o kept
// (top-level in the package com.bulletnoid.android.widget.StaggeredGridView).
package com.bulletnoid.android.widget.StaggeredGridView;

public interface o {
	/** onLoadmore: the user reached the bottom; called once on the UI thread until the data changes. */
	void a();
}
