/*
 * Fragment that holds only a root LinearLayout field, filled in by
 * ShopInfoListFragment_ViewBinding.
 */
package cn.weltanor.linlitravel.ui;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.weltanor.linlitravel.R;

public class ShopInfoListFragment extends Fragment {
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
}
