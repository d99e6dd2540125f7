/*
 * Binds the crew member list content and sets the visibility of its list, empty-state and progress
 * views from a CrewMemberListActivity. setViewWrapper marks bit 0x2 dirty and invalidateAll marks
 * bit 0x4. executeBindings snapshots and clears the flags, reads the wrapper's three visibility
 * getters and applies them. The included network-error layout is invalidated, checked and rebound
 * alongside this binding.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.View;

import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public class ContentCrewMemberListBindingImpl extends ContentCrewMemberListBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root RelativeLayout, includes network_error_layout, placed at slot 6. Slots
        // 7 and 8 come from the id table, and slots 1 to 5 are the other views the constructor
        // reads.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"network_error_layout"},
            new int[] {6},
            new int[] {R.layout.network_error_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flag, 7);
        sViewsWithIds.put(R.id.errMsg, 8);
    }
    private final android.widget.RelativeLayout rootLayout;
    private final ChatPopupLayoutBinding chatPopup;

    public ContentCrewMemberListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ContentCrewMemberListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count. The casts follow the superclass parameter order, so slot 2
        // becomes memberList and slot 1 becomes wrapperForRecyclerView.
        super(bindingComponent, root, 1
            , (com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding) bindings[6]
            , (com.ixvilix.uilib.components.SparkFontTextView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            );
        setContainedBinding(this.errLayout);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 5 is a plain view wrapped with ChatPopupLayoutBinding.bind. If the slot is empty,
        // chatPopup stays null; if the popup lacks one of its child ids, bind throws.
        this.chatPopup = bindings[5] != null ? ChatPopupLayoutBinding.bind((android.view.View) bindings[5]) : null;
        // Clears the tags left on the views mapped without ids, then tags the root with this
        // binding.
        this.memberList.setTag(null);
        this.noRecordsLayout.setTag(null);
        this.progressBar.setTag(null);
        this.wrapperForRecyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        errLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (errLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewWrapper(com.ixvilix.crewmobile.CrewMemberListActivity ViewWrapper) {
        // Only the flag update is inside the lock. notifyPropertyChanged informs observers, but
        // the views change only in the later pass that requestRebind schedules.
        this.mViewWrapper = ViewWrapper;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a setViewWrapper call during this pass
        // sets 0x2 again and causes another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so all three getters use the same wrapper for this pass.
        com.ixvilix.crewmobile.CrewMemberListActivity viewWrapper = mViewWrapper;
        int viewWrapperVisibilityOfProgressBar = 0;
        int viewWrapperVisibilityOfEmptyView = 0;
        int viewWrapperVisibilityOfCrewList = 0;

        // 0x6L: the view wrapper changed or a full rebind is pending
        if ((dirtyFlags & 0x6L) != 0) {
                // With no wrapper every visibility stays 0, which is View.VISIBLE, so all four
                // views are shown.
                if (viewWrapper != null) {
                    // read viewWrapper.visibilityOfProgressBar
                    viewWrapperVisibilityOfProgressBar = viewWrapper.getVisibilityOfProgressBar();
                    // read viewWrapper.visibilityOfEmptyView
                    viewWrapperVisibilityOfEmptyView = viewWrapper.getVisibilityOfEmptyView();
                    // read viewWrapper.visibilityOfCrewList
                    viewWrapperVisibilityOfCrewList = viewWrapper.getVisibilityOfCrewList();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // memberList and wrapperForRecyclerView take the same crew-list visibility, so hiding
            // the list also hides its container.
            this.memberList.setVisibility(viewWrapperVisibilityOfCrewList);
            this.noRecordsLayout.setVisibility(viewWrapperVisibilityOfEmptyView);
            this.progressBar.setVisibility(viewWrapperVisibilityOfProgressBar);
            this.wrapperForRecyclerView.setVisibility(viewWrapperVisibilityOfCrewList);
        }
        // The included layout is rebound on every pass, whether or not this binding's own bits
        // were set.
        executeBindingsOn(errLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
