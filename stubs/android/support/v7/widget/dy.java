package android.support.v7.widget;

import android.view.ViewGroup;

/**
 * Stand-in for the support library's RecyclerView.Adapter under its short name dy: a() is
 * getItemCount, a(int) getItemViewType, a(ViewGroup, int) onCreateViewHolder, a(ew, int)
 * onBindViewHolder and c() notifyDataSetChanged, which the app also calls by that name. A change
 * makes the RecyclerView showing the adapter bind its rows again.
 */
public abstract class dy {

    private RecyclerView recyclerView;

    public abstract int a();

    public int a(int position) {
        return 0;
    }

    public abstract ew a(ViewGroup parent, int viewType);

    public abstract void a(ew holder, int position);

    public final void c() {
        notifyDataSetChanged();
    }

    public final void notifyDataSetChanged() {
        if (recyclerView != null) {
            recyclerView.onDataSetChanged();
        }
    }

    void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
