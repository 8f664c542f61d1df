package com.easemob.easeui.ui;

/**
 * The local videos to choose from; the same grid as ImageGridFragment.
 */
public class LocalVideoGridFragment extends ImageGridFragment {
}
