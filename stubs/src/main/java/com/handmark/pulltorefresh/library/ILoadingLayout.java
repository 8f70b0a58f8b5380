// Stand-in for the pull-to-refresh library: only what this app calls.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
